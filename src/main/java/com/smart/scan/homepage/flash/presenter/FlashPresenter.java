/*
 * Drives the launch screen. It asks FlashModel to prepare, supplies guide data from
 * PlatformFeatures, and sends the attached IFlashView to the main screen once the model calls back
 * through runWhenReady.
 */
package com.smart.scan.homepage.flash.presenter;

import com.smart.scan.homepage.flash.model.FlashModel;
import com.smart.scan.homepage.flash.model.GuideItem;
import com.smart.scan.homepage.flash.view.IFlashView;
import com.smart.scan.platform.PlatformFeatures;

import java.util.List;

public class FlashPresenter extends BasePresenter<IFlashView> {

    private final FlashModel model = new FlashModel();

    /**
     * 让模型做启动准备
     */
    public void startFlow() {
        model.prepare();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    /**
     * @return 引导页数据
     */
    public List<GuideItem> getGuideItems() {
        return PlatformFeatures.getGuidanceItems();
    }

    /**
     * 模型回调后前往主页
     */
    public void proceed() {
        model.runWhenReady(this::navigateToMain);
    }

    /**
     * 前往主页
     */
    private void navigateToMain() {
        // Navigation only happens while a view is attached, so a model callback that arrives with
        // no view does nothing.
        if (isViewAttached()) {
            view.gotoMainActivity();
        }
    }
}
