/*
 * Reports whether the current user is unlocked through one shared instance that caches a true
 * answer, so later calls skip the system query.
 */
package analytics.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.UserManager;

/**
 * UserUnlockChecker
 */
public class UserUnlockChecker {
    public static UserUnlockChecker instance = new UserUnlockChecker();

    public boolean unlocked = false;

    /**
     * Read at class load; while it is null, isUnlocked returns false without querying.
     */
    public Context context = IdStorage.getContext();

    public static UserUnlockChecker getInstance() {
        return instance;
    }

    /**
     * Method is used to query whether user is unlocked
     *
     * @return whether user is unlocked
     */
    @TargetApi(24)
    public boolean isUnlocked() {
        if (!unlocked) {
            if (context == null) {
                return false;
            }
            UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
            if (userManager != null) {
                unlocked = userManager.isUserUnlocked();
            } else {
                // A missing UserManager counts as locked, so the next call tries again.
                unlocked = false;
            }
        }
        return unlocked;
    }
}
