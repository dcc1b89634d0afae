/*
 * Keeps an in-memory guide tip state and reads and writes a persisted agreement flag through
 * PreferencesUtil. The state is a plain static int, so it resets when the process restarts. The
 * flag is read from the "persist_never_restore" store under one key whose values are "-1", "0" and
 * "1".
 */
package com.lib.hwar.utils;

public class GuideTipStore {

    private static final String LOG_TAG = "OSGI_NCAM_" + GuideTipStore.class.getSimpleName();

    /**
     * Not synchronized; reads and writes from different threads are not ordered against each
     * other.
     */
    private static int guideTipState = 49;

    /**
     * Get the stored guide tip state.
     * @return guide tip state
     */
    public static int getGuideTipState() {
        return guideTipState;
    }

    /**
     * Returns true only while the stored value reads as "-1", including when the key is missing;
     * it then writes "0", so every later call returns false.
     */
    public static boolean consumeFirstRunGuideTip() {
        if ("-1".equals(PreferencesUtil.readString("persist_never_restore", "persist_never_restore_agree_guide_tips_or_not", "-1"))) {
            PreferencesUtil.writeString("persist_never_restore_agree_guide_tips_or_not", "0");
            return true;
        } else {
            return false;
        }
    }

    /**
     * A missing key reads as "0" and returns false. Any other value, such as "-1", is rewritten to
     * "1" and returns true, so calling this before consumeFirstRunGuideTip makes that method
     * return false.
     */
    public static boolean isAgreedToGuideTips() {
        if ("0".equals(PreferencesUtil.readString("persist_never_restore", "persist_never_restore_agree_guide_tips_or_not", "0"))) {
            PreferencesUtil.writeString("persist_never_restore_agree_guide_tips_or_not", "0");
            return false;
        }
        PreferencesUtil.writeString("persist_never_restore_agree_guide_tips_or_not", "1");
        return true;
    }

    /**
     * Set the stored guide tip state.
     */
    public static void setGuideTipState(int state) {
        guideTipState = state;
    }
}
