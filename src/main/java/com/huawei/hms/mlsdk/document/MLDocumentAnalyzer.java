/*
 * Turns document settings into a version-2 cloud text setting and hands frames to the cloud text
 * analyzer built from it. Only createAnalyzer builds an analyzer, since the constructor is
 * private.
 */
package com.huawei.hms.mlsdk.document;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.MLTextAnalyzerSetting;
import com.huawei.hms.mlsdk.text.internal.client.CloudTextAnalyzer;

/**
 * Recognises the text of a document page through the cloud document service (the cloud text
 * analyzer, version 2).
 */
public class MLDocumentAnalyzer {
    private final CloudTextAnalyzer cloud;

    private MLDocumentAnalyzer(CloudTextAnalyzer cloud) {
        this.cloud = cloud;
    }

    public static MLDocumentAnalyzer createAnalyzer(MLApplication app, MLDocumentAnalyzerSetting setting) {
        // Only the language list and corner-point type carry over from the document setting; the
        // version is fixed at 2 whatever that setting holds.
        MLTextAnalyzerSetting cloudSetting = new MLTextAnalyzerSetting.Builder()
                .setVersion(2)
                .setLanguageList(setting.getLanguageList())
                .setCoordsType(setting.getCoordsType())
                .create();
        return new MLDocumentAnalyzer(CloudTextAnalyzer.getInstance(app, cloudSetting));
    }

    public Task<MLText> asyncAnalyseFrame(MLFrame frame) {
        // Nothing is checked or converted here: the frame goes as it is to the cloud analyzer, and
        // the result comes back through its task.
        return cloud.detectAsync(frame);
    }
}
