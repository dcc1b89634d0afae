package com.huawei.hms.mlsdk.text;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.internal.client.CloudTextAnalyzer;
import com.huawei.hms.mlsdk.text.internal.client.LocalTextAnalyzer;

/**
 * Recognises text in a frame, on the device (the text module) or in the cloud (the text service).
 */
public class MLTextAnalyzer {
    private final LocalTextAnalyzer local;

    private final CloudTextAnalyzer cloud;

    private MLTextAnalyzer(LocalTextAnalyzer local, CloudTextAnalyzer cloud) {
        this.local = local;
        this.cloud = cloud;
    }

    /**
     * On the device (isLocal) with the local setting's mode and language, else in the cloud with
     * the remote setting's languages and corner-point kind (text service, version 1).
     */
    public static MLTextAnalyzer createAnalyzer(MLApplication app, MLTextAnalyzerSetting localSetting,
            MLRemoteTextSetting remoteSetting, boolean isLocal) {
        if (isLocal) {
            MLTextAnalyzerConfig config = new MLTextAnalyzerConfig.Builder()
                    .setOcrMode(localSetting.getOcrMode())
                    .setLanguage(localSetting.getLanguage())
                    .build();
            return new MLTextAnalyzer(LocalTextAnalyzer.getInstance(app, config), null);
        }
        MLTextAnalyzerSetting cloudSetting = new MLTextAnalyzerSetting.Builder()
                .setVersion(1)
                .setLanguageList(remoteSetting.getLanguageList())
                .setCoordsType(remoteSetting.getCoordsType())
                .create();
        return new MLTextAnalyzer(null, CloudTextAnalyzer.getInstance(app, cloudSetting));
    }

    /**
     * On the device the frame is first prepared as the other analyzers do (its buffer copied, its
     * data converted to NV21 or a bitmap with its property).
     */
    public Task<MLText> asyncAnalyseFrame(MLFrame frame) {
        if (local == null) {
            return cloud.detectAsync(frame);
        }
        frame.copyByteBuffer();
        return local.recognizeAsync(frame.convertFormat(false, true));
    }

    /**
     * Releases the on-device recognizer's model; nothing to release in the cloud.
     */
    public void stop() {
        if (local != null) {
            local.release();
        }
    }
}
