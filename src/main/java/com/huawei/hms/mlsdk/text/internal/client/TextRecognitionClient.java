package com.huawei.hms.mlsdk.text.internal.client;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.huawei.hms.ml.common.ocr.TextDetectorOptionsParcel;
import com.huawei.hms.ml.common.ocr.TextParcel;
import com.huawei.hms.mlsdk.common.OooO_2;
import com.huawei.hms.mlsdk.common.OooOOO_2;
import com.huawei.hms.mlsdk.text.MLText;
import com.huawei.hms.mlsdk.text.OooO00o_2;

/**
 * Every instance delegates to the shared RemoteTextRecognizerManager singleton, so the loaded
 * model and its release are shared by all clients.
 */
public class TextRecognitionClient {

    private final Context context;

    private final OooO_2 environment;

    private final OooO00o_2 options;

    public TextRecognitionClient(Context context, OooO00o_2 options) {
        this.context = context;
        this.environment = OooO_2.OooOOO(context);
        if (options == null) {
            // A null options argument falls back to the builder's defaults.
            this.options = new OooO00o_2.OooO0O0_2().OooO00o();// default option
        } else {
            this.options = options;
        }
        initialize(context);
    }

    public SparseArray<MLText.OooO0OO_2> recognize(OooOOO_2 frame) {
        // Availability is checked before the frame, so a null frame with no service returns an
        // empty result instead of throwing.
        if (!isAvailable()) {
            // not available
            return new SparseArray();
        }
        if (frame == null) {
            throw new IllegalArgumentException("No frame supplied.");
        }
        Bundle metadata = environment.OooOo();
        TextDetectorOptionsParcel parcelOptions = new TextDetectorOptionsParcel(options.OooO00o(), options.OooO0O0(), metadata);
        TextParcel result;
        try {
            result = RemoteTextRecognizerManager.getInstance().recognize(context, metadata, TextParcelConverter.toFrameParcel(frame), parcelOptions);
            SparseArray<MLText.OooO0OO_2> jsonText = TextParcelConverter.toBlockMap(result);
            return jsonText;
        } catch (Exception e) {
            return new SparseArray();
        }
    }

    public boolean isAvailable() {
        return RemoteTextRecognizerManager.getInstance().isAvailable2(environment.OooO0o0());
    }

    public void initialize(Context context) {
        RemoteTextRecognizerManager.getInstance().initializeDelegate(context);
    }

    /**
     * Unloads the shared model for every client, not just this one.
     */
    public void release() {
        RemoteTextRecognizerManager.getInstance().release2(environment.OooO0o0());
    }
}
