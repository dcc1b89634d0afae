/*
 * Launch screen that goes full screen and, on its first onResume, shows the privacy dialog. Once
 * permission is granted it starts the presenter flow and checks login. On the first run it covers
 * the container with a one-time guide whose click goes to the main screen; on later runs it asks
 * the presenter to proceed once the model is ready. Both paths end in gotoMainActivity, which
 * opens MainActivity and closes this screen.
 */
package com.smart.scan.homepage.flash.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.smart.scan.MainActivity;
import com.smart.scan.R;
import com.smart.scan.account.LoginManager;
import com.smart.scan.databinding.ActivityFlashBinding;
import com.smart.scan.homepage.flash.presenter.FlashPresenter;
import com.smart.scan.library.ui.ImmersiveActivity;
import com.smart.scan.library.util.Prefs;
import com.smart.scan.library.util.StatusBarUtil;
import com.smart.scan.library.util.ViewUtil;
import com.smart.scan.permission.PermissionUtil;

import java.util.List;

import permissioncallback.PermissionCallback;

public class FlashActivity extends ImmersiveActivity implements IFlashView {

    private FlashPresenter presenter;
    private ActivityFlashBinding binding;

    /**
     * Ensures the privacy dialog is requested only once per activity instance, not again each time
     * the screen resumes.
     */
    private boolean permissionRequested = false;

    /**
     * Static accessor used by the anonymous permission callback to reach the presenter.
     */
    static FlashPresenter getPresenter(FlashActivity activity) {
        return activity.presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        immersive = false;
        super.onCreate(savedInstanceState);
        enterFullScreen();
        StatusBarUtil.setDarkMode(this, false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_flash);
        presenter = new FlashPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!permissionRequested) {
            permissionRequested = true;
            PermissionUtil.showPrivacyDialog(this, new PermissionCallback() {
                @Override
                public void onDenied(List<String> deniedForever, List<String> denied) {
                }

                @Override
                public void onGranted(List<String> granted) {
                    // startFlow runs before either path, so the model is already preparing when
                    // proceed waits on it.
                    getPresenter(FlashActivity.this).startFlow();
                    // A true result means the guide is on screen and its click handles navigation;
                    // only when no guide is shown does the presenter move on by itself.
                    if (!addSampleGuide()) {
                        getPresenter(FlashActivity.this).proceed();
                    }
                    // The login check runs on every grant, whether or not the guide was shown.
                    LoginManager.getInstance().checkLogin();
                }
            });
        }
    }

    @Override
    public boolean addSampleGuide() {
        // The flag is written before the guide is built, so the guide appears at most once for as
        // long as the stored preference lasts.
        boolean show = !Prefs.getBoolean("key_guide_show", false);
        if (show) {
            Prefs.putBoolean("key_guide_show", true);
            SampleGuideView view = new SampleGuideView(this);
            view.setData(presenter.getGuideItems());
            view.setClickListener(this::gotoMainActivity);
            // Clears the container before adding the guide so the guide is its only child.
            ViewUtil.removeAllViews(binding.container);
            binding.container.addView(view);
        }
        return show;
    }

    @Override
    public void gotoMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing means Back from MainActivity does not return to this launch screen.
        finish();
    }
}
