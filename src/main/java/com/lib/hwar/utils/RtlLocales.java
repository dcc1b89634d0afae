/*
 * Tells whether a language code is Arabic, Persian, Hebrew under its legacy code iw, or Urdu.
 */
package com.lib.hwar.utils;

public class RtlLocales {
    private static final String LANG_AR = "ar";
    private static final String LANG_FA = "fa";
    private static final String LANG_IW = "iw";
    private static final String LANG_UR = "ur";

    /**
     * The match is exact and case-sensitive, so "AR" or "ar-EG" gives false.
     */
    static boolean isRtlLanguage(String lang) {
        if (lang == null) {
            return false;
        }

        return LANG_AR.equals(lang) ||
                LANG_FA.equals(lang) ||
                LANG_IW.equals(lang) ||
                LANG_UR.equals(lang);
    }
}
