/*
 * Gathers a title, a message, two button texts and two listeners through chained setters, and
 * attaches the buttons to an AlertDialog.Builder only when show is called. Each button reports
 * back with this wrapper, not with the platform dialog.
 */
package com.smart.scan.widget;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A dialog with a title, a message and two buttons; a button closes the dialog and calls its
 * listener.
 */
public class TwoButtonDialog {

    public interface NegativeClickListener {
        void onButtonClicked(TwoButtonDialog dialog);
    }

    public interface PositiveClickListener {
        void onButtonClicked(TwoButtonDialog dialog);
    }

    /**
     * Title, message and cancelable go straight to the builder; button texts and listeners are
     * held in fields until show.
     */
    private final AlertDialog.Builder builder;
    private String negativeText;
    private String positiveText;
    private NegativeClickListener negativeListener;
    private PositiveClickListener positiveListener;

    /**
     * Private, so instances come only from create.
     */
    private TwoButtonDialog(Activity activity) {
        builder = new AlertDialog.Builder(activity);
    }

    public static TwoButtonDialog create(Activity activity) {
        return new TwoButtonDialog(activity);
    }

    public TwoButtonDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public TwoButtonDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public TwoButtonDialog setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public TwoButtonDialog setNegativeText(String text) {
        negativeText = text;
        return this;
    }

    public TwoButtonDialog setPositiveText(String text) {
        positiveText = text;
        return this;
    }

    public TwoButtonDialog setNegativeClickListener(NegativeClickListener listener) {
        negativeListener = listener;
        return this;
    }

    public TwoButtonDialog setPositiveClickListener(PositiveClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public void show() {
        // Button texts are read when show runs, while the listener fields are read at click time,
        // so a listener set after show still applies. AlertDialog closes itself after a button
        // press, so listeners do not need to.
        builder.setNegativeButton(negativeText, (dialog, which) -> {
            if (negativeListener != null) {
                negativeListener.onButtonClicked(this);
            }
        });
        builder.setPositiveButton(positiveText, (dialog, which) -> {
            if (positiveListener != null) {
                positiveListener.onButtonClicked(this);
            }
        });
        // Each call builds and shows a new dialog from the same builder.
        builder.show();
    }
}
