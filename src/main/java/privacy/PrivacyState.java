package privacy;

import com.smart.scan.library.util.Prefs;

/**
 * Whether the user has agreed to the privacy policy.
 */
public class PrivacyState {

    private static final String KEY_AGREED = "key_privacy_agreed";

    public static boolean isAgreed() {
        return Prefs.getBoolean(KEY_AGREED, false);
    }

    public static void setAgreed(boolean agreed) {
        Prefs.putBoolean(KEY_AGREED, agreed);
    }
}
