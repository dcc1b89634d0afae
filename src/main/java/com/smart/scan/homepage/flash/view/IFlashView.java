package com.smart.scan.homepage.flash.view;

public interface IFlashView {

    /**
     * Shows the first-launch guide; false when it was shown before.
     */
    boolean addSampleGuide();

    void gotoMainActivity();
}
