/*
 * Shows at most one modal alert dialog at a time over an Activity, keeping it in one static slot
 * that show and dismiss share. show builds the dialog from a DialogText of string resource ids and
 * wires a ButtonActions into the click, cancel and key listeners. It then shows the dialog and
 * tints its buttons from a ButtonColors. dismiss cancels whatever is in the slot and empties it so
 * a later show can build a new dialog.
 */
package com.lib.hwar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.util.Optional;

public class PromptDialog {

    private static final String TAG = "PromptDialogUtil";

    /**
     * Holds the last dialog shown; show checks it to refuse a second dialog while one is visible,
     * and dismiss clears it.
     */
    private static Optional<AlertDialog> dialog = Optional.empty();

    private PromptDialog() {
    }

    /**
     * Cancels the held dialog if it is still visible, which also fires its cancel listener and so
     * runs the caller's cancel action. The slot is emptied even when the dialog was already hidden
     * or cancel failed.
     */
    public static void dismiss() {
        if (dialog.isPresent()) {
            // cancel can throw IllegalArgumentException when the dialog's window is no longer
            // attached, for example after its Activity is gone; that is logged and ignored.
            try {
                if (dialog.get().isShowing()) {
                    dialog.get().cancel();
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "cancelPromptDialog IllegalArgumentException");
            }
            dialog = Optional.empty();
        }
    }

    /**
     * Each button click runs its action and then calls cancel, and cancel fires the cancel
     * listener. So pressing OK runs runPositive followed by runCancel, and a cancel action must
     * tolerate running after either button.
     */
    private static void setButtons(AlertDialog.Builder builder, DialogText dialogText, final ButtonActions actions){
        // A positive label of 0 or NO_VALUE fails hasPositiveRes, so the platform's OK string is
        // used instead.
        builder.setPositiveButton(dialogText.hasPositiveRes() ? dialogText.getPositiveRes() : android.R.string.ok ,
                new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (dialog != null) {
                        actions.runPositive();
                        dialog.cancel();
                    }
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                actions.runCancel();
            }
        }).setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes volume up and down while the dialog has focus; other
                // keys, back included, get default handling, which setCancelable(false) stops from
                // closing the dialog.
                return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP;
            }
        });
        // The negative button is added only when a negative runnable was given; a negative label
        // alone does not add it, and without a label it reads as the platform's Cancel.
        if(actions.hasNegativeAction()){
            builder.setNegativeButton(dialogText.hasNegativeRes() ? dialogText.getNegativeRes() : android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (dialog != null) {
                                actions.runNegative();
                                dialog.cancel();
                            }
                        }
                    });
        }
    }

    /**
     * Must run after the dialog is shown, because AlertDialog.getButton only returns the buttons
     * once the dialog exists. A null ButtonColors, or a color equal to NO_COLOR, leaves that
     * button's default text color.
     */
    private static void applyButtonColors(Optional<AlertDialog> dialogWeak, ButtonColors buttonColors){
        if(dialog.isPresent() && buttonColors != null){
            if(buttonColors.hasPositiveColor()){
                dialogWeak.get().getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(buttonColors.getPositiveColor());
            }
            if(buttonColors.hasNegativeColor()){
                dialogWeak.get().getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(buttonColors.getNegativeColor());
            }
            if(buttonColors.hasNeutralColor()){
                dialogWeak.get().getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(buttonColors.getNeutralColor());
            }
        }
    }

    /**
     * Only ids above zero are applied, so a DialogText from the two- or three-argument constructor
     * gives an untitled dialog.
     */
    private static void applyTitleAndMessage(AlertDialog.Builder builder, DialogText dialogText){
        if(dialogText.hasTitleRes()){
            builder.setTitle(dialogText.getTitleRes());
        }
        if(dialogText.hasMessageRes()){
            builder.setMessage(dialogText.getMessageRes());
        }
    }

    /**
     * Only logs when the activity is null or finishing or the held dialog is still visible; in the
     * last case the new texts and actions are dropped, not queued.
     */
    public static void show(Activity activity, DialogText dialogText, final ButtonActions actions,  ButtonColors colors) {
        if (activity == null) {
            Log.w(TAG, "show dialog activity invalid");
        } else if (activity.isFinishing()) {
            Log.i(TAG, "show dialog activity finishing");
        } else if (dialog.isPresent() && dialog.get().isShowing()) {
            Log.i(TAG, "dialog is showing");
        } else {
            // BadTokenException is thrown when the activity's window can no longer host a dialog;
            // the slot then keeps its previous value.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(false);
                applyTitleAndMessage(builder, dialogText);
                setButtons(builder, dialogText, actions);
                dialog = Optional.of(builder.show());
                applyButtonColors(dialog, colors);
            }catch (WindowManager.BadTokenException e){
                Log.w(TAG, "cause BadTokenException when show dialog");
            }
        }
    }

    /**
     * Any action may be null, and its run method then does nothing; ButtonActions(ok) gives a
     * single-button dialog with no cancel callback.
     */
    public static class ButtonActions{
        private Runnable positiveAction;
        private Runnable negativeAction;
        private Runnable cancelAction;

        public ButtonActions(Runnable positiveAction) {
            this(positiveAction, null);
        }

        public ButtonActions(Runnable positiveAction, Runnable negativeAction) {
            this(positiveAction, negativeAction, null);
        }

        public ButtonActions(Runnable positiveAction, Runnable negativeAction, Runnable cancelAction) {
            this.positiveAction = positiveAction;
            this.negativeAction = negativeAction;
            this.cancelAction = cancelAction;
        }


        public boolean hasNegativeAction(){
            return negativeAction != null;
        }

        public void runCancel() {
            if (cancelAction != null) {
                cancelAction.run();
            }
        }

        public void runNegative() {
            if (negativeAction != null) {
                negativeAction.run();
            }
        }

        public void runPositive() {
            if (positiveAction != null) {
                positiveAction.run();
            }
        }

    }

    public static class ButtonColors{
        /**
         * This sentinel equals the ARGB int of opaque white, so that exact color is treated as
         * unset.
         */
        public static final int NO_COLOR = -1;

        private int positiveColor;
        private int negativeColor;
        private int neutralColor;

        public ButtonColors(int positiveColor, int negativeColor, int neutralColor) {
            this.positiveColor = positiveColor;
            this.negativeColor = negativeColor;
            this.neutralColor = neutralColor;
        }

        private void setPositiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
        }

        private void setNegativeColor(int negativeColor) {
            this.negativeColor = negativeColor;
        }

        private void setNeutralColor(int neutralColor) {
            this.neutralColor = neutralColor;
        }

        public int getNegativeColor() {
            return negativeColor;
        }

        public int getNeutralColor() {
            return neutralColor;
        }

        public int getPositiveColor() {
            return positiveColor;
        }

        public boolean hasNegativeColor(){
            return negativeColor != NO_COLOR;
        }

        public boolean hasPositiveColor(){
            return positiveColor != NO_COLOR;
        }

        public boolean hasNeutralColor(){
            return neutralColor != NO_COLOR;
        }
    }

    public static class DialogText{
        /**
         * The has methods test for ids above zero, so 0 also counts as absent.
         */
        public static final int NO_VALUE = -1;

        private int positiveRes;
        private int negativeRes;
        private int titleRes;
        private int messageRes;

        public DialogText(int positiveRes, int messageRes) {
            this(positiveRes, NO_VALUE, messageRes);
        }

        public DialogText(int positiveRes, int negativeRes, int messageRes) {
            this(positiveRes, negativeRes, NO_VALUE, messageRes);
        }

        public DialogText(int positiveRes, int negativeRes, int titleRes, int messageRes) {
            this.positiveRes = positiveRes;
            this.negativeRes = negativeRes;
            this.titleRes = titleRes;
            this.messageRes = messageRes;
        }

        public int getMessageRes() {
            return messageRes;
        }

        public int getNegativeRes() {
            return negativeRes;
        }

        public int getPositiveRes() {
            return positiveRes;
        }

        public int getTitleRes() {
            return titleRes;
        }

        public boolean hasNegativeRes(){
            return negativeRes > 0;
        }

        public boolean hasMessageRes(){
            return messageRes > 0;
        }

        public boolean hasPositiveRes(){
            return positiveRes > 0;
        }

        public boolean hasTitleRes(){
            return titleRes > 0;
        }
    }

}
