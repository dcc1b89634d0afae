/*
 * Stand-in for the privacy/permission SDK's base of a custom prompt dialog: it holds the app's
 * button listener, so that the SDK can hear which button was pressed.
 */
package permissionui;

import androidx.fragment.app.DialogFragment;

import com.mobile2345.permissionsdk.listener.OnConfirmClickListener;

/**
 * A custom retention dialog: calls the listener when one of its two buttons is pressed.
 */
public abstract class BasePermissionDialog extends DialogFragment {

    protected OnConfirmClickListener onConfirmClickListener;

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.onConfirmClickListener = listener;
    }

    public OnConfirmClickListener getOnConfirmClickListener() {
        return onConfirmClickListener;
    }
}
