/*
 * Receiver base that drops a broadcast when its context or intent is null, its extras cannot be
 * read, or it has no action, and hands every other broadcast to the subclass wrapped in a
 * SafeIntent.
 */
package app.net.ssl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.secure.android.common.SafeIntent;

/**
 * Handle broadcasts safely
 */
@Deprecated
public abstract class SafeBroadcastReceiver extends BroadcastReceiver {

    private boolean isValidIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        try {
            // The result is discarded: reading an extra makes Android unparcel the extras, so a
            // malformed bundle throws here and the intent is rejected.
            intent.getStringExtra("TestIntent");
        } catch (Exception e) {
            return false;
        }
        return intent.getAction() != null;
    }

    @Override
    @Deprecated
    public final void onReceive(final Context context, final Intent intent) {
        if (!isValidIntent(context, intent)) {
            return;
        }
        onSafeReceive(context, new SafeIntent(intent));
    }

    @Deprecated
    public abstract void onSafeReceive(Context context, Intent safeIntent);
}
