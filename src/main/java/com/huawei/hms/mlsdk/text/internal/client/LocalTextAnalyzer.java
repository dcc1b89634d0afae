/*
 * Runs text recognition on the device through the shared RemoteTextRecognizerManager. getInstance
 * caches one analyzer per app key, replaces its settings, sets up the manager's delegate and asks
 * the manager to load a model for the OCR mode, language and app metadata. recognizeAsync builds
 * the same options from the stored settings, converts the frame to a parcel and turns the result
 * into an MLText. When the manager is not available, or nothing is found, an empty MLText is
 * returned instead of an error.
 */
package com.huawei.hms.mlsdk.text.internal.client;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hmf.tasks.Tasks;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ml.common.ocr.TextDetectorOptionsParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;
import com.huawei.hms.ml.common.utils.SmartLog;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.MLTextAnalyzerConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class LocalTextAnalyzer {
    private static String logTag = "LocalTextAnalyzer";
    /**
     * Keyed by app key only, so calls with different configs for one app share an instance, which
     * keeps the MLApplication from its first creation.
     */
    private static Map<String, LocalTextAnalyzer> analyzerCache = new HashMap<>();
    private MLApplication config;
    private  MLTextAnalyzerConfig textSettings;

    public LocalTextAnalyzer(MLApplication config, MLTextAnalyzerConfig textAnalyzerConfig){
        this.config = config;
        // A null config falls back to the builder's defaults.
        if (textAnalyzerConfig == null){
            this.textSettings = new MLTextAnalyzerConfig.Builder().build();
        }else{
            this.textSettings = textAnalyzerConfig;
        }
    }

    public boolean isInitialized() {
        return RemoteTextRecognizerManager.getInstance().isAvailable(this.config.getContext());
    }

    public static synchronized LocalTextAnalyzer getInstance(MLApplication mlApplication,
                                                             MLTextAnalyzerConfig textAnalyzerConfig){
        if (mlApplication == null || mlApplication.getAppKey() == null)
        {
            throw new NullPointerException();
        }
        if (textAnalyzerConfig == null) {
            textAnalyzerConfig = new MLTextAnalyzerConfig.Builder().build();
        }
        LocalTextAnalyzer analyzer = analyzerCache.get(mlApplication.getAppKey());
        if (analyzer == null)
        {
            analyzer = new LocalTextAnalyzer(mlApplication, textAnalyzerConfig);
            analyzerCache.put(mlApplication.getAppKey(), analyzer);
        }
        // The settings are replaced even for a cached instance, so the last getInstance call
        // decides the mode and language for every holder.
        analyzer.setTextSettings(textAnalyzerConfig);
        analyzer.initContext(mlApplication.getContext());

        TextDetectorOptionsParcel options = new TextDetectorOptionsParcel(
                textAnalyzerConfig.getOcrMode(), textAnalyzerConfig.getLanguage(), mlApplication.getMetaData());
        // A model load failure is only logged; recognizeAsync later checks isInitialized and
        // returns an empty result if the manager is not available.
        try {
            RemoteTextRecognizerManager.getInstance().initializeModel(
                    mlApplication.getContext(), options);
        }catch (Exception e){
            SmartLog.e(logTag, "Initial failed.");
        }
        return analyzer;
    }

    public void release() {
        RemoteTextRecognizerManager.getInstance().release(this.config.getContext());
    }

    private void initContext(Context context){
        RemoteTextRecognizerManager.getInstance().initializeDelegate(context);
    }

    private void setTextSettings(MLTextAnalyzerConfig textAnalyzerConfig) {
        this.textSettings = textAnalyzerConfig;
    }

    public Task<MLText> recognizeAsync(final MLFrame mlFrame){
        return Tasks.callInBackground(new Callable<MLText>() {
            @Override
            public MLText call() throws Exception {
                // Checked on each call, because model setup in getInstance can fail silently.
                if (!isInitialized()) {
                    return new MLText();
                }
                Bundle bundle =  config.getMetaData();
                TextDetectorOptionsParcel options = new TextDetectorOptionsParcel(
                        textSettings.getOcrMode(), textSettings.getLanguage(), config.getMetaData());
                TextParcel result = RemoteTextRecognizerManager.getInstance().recognize(config.getContext(), bundle,
                        TextParcelConverter.toFrameParcel(mlFrame), options);
                // A null result, or one with no blocks, is reported as an empty MLText.
                if (result == null || result.getBlocks() == null || result.getBlocks().size() == 0) {
                    return new MLText();
                }
                return new MLText(result.getText(), TextParcelConverter.toBlockMap(result));
            }
        });
    }
}
