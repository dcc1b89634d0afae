/*
 * Pairs an app context and analyzer config with the shared recognizer manager. Construction
 * initialises the application environment, falls back to a default config when none is given, and
 * binds the remote delegate at once. recognize builds parcel options from the config's OCR mode,
 * language and app metadata, sends the frame through the manager, and converts the result into
 * blocks keyed by block id. release frees the shared manager instance, not a per-client one.
 */
package com.huawei.hms.mlsdk.text.internal.client;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hms.ml.common.ocr.TextDetectorOptionsParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.MLTextAnalyzerConfig;

public class TextRecognitionClient {

    private final Context context;

    private final MLApplication environment;

    private final MLTextAnalyzerConfig options;

    public TextRecognitionClient(Context context, MLTextAnalyzerConfig options) {
        this.context = context;
        this.environment = MLApplication.initialize(context);
        if (options == null) {
            this.options = new MLTextAnalyzerConfig.Builder().build();// default option
        } else {
            this.options = options;
        }
        initialize(context);
    }

    public SparseArray<MLText.Block> recognize(MLFrame frame) {
        // An unavailable module returns an empty result before the frame is checked, so a null
        // frame throws only when recognition is possible.
        if (!isAvailable()) {
            // not available
            return new SparseArray();
        }
        if (frame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }
        Bundle metadata = environment.getMetaData();
        TextDetectorOptionsParcel parcelOptions = new TextDetectorOptionsParcel(options.getOcrMode(), options.getLanguage(), metadata);
        TextParcel result;
        // Any exception from the manager or the conversion becomes an empty result, and a null
        // TextParcel also converts to an empty map.
        try {
            result = RemoteTextRecognizerManager.getInstance().recognize(context, metadata, TextParcelConverter.toFrameParcel(frame), parcelOptions);
            SparseArray<MLText.Block> jsonText = TextParcelConverter.toBlockMap(result);
            return jsonText;
        } catch (Exception e) {
            return new SparseArray();
        }
    }

    public boolean isAvailable() {
        // Availability is checked against the environment's context, not the context given to the
        // constructor.
        return RemoteTextRecognizerManager.getInstance().isAvailable(environment.getContext());
    }

    public void initialize(Context context) {
        RemoteTextRecognizerManager.getInstance().initializeDelegate(context);
    }

    public void release() {
        RemoteTextRecognizerManager.getInstance().release(environment.getContext());
    }
}
