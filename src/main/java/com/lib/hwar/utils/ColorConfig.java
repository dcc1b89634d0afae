package com.lib.hwar.utils;

/**
 * Colours of the measuring screen.
 */
public final class ColorConfig {
    private ColorConfig() {
    }

    /** Highlight colour of selected measures: the app's main blue. */
    public static int getHighlightColor() {
        return ArAppUtils.getMainBlueColor();
    }
}
