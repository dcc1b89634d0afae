/*
 * Runs the overlay of an AR measuring screen: it inflates the layout, wires button clicks, shows
 * or hides the scanning guide and the tip texts, and forwards user actions to a host bridge.
 * Measuring events come in through accumulateCounter, where a show counter and a hide counter
 * debounce the switch between a suspended guide state (guide shown, plane not yet detected) and
 * the measuring state. Each switch needs three counted units. View changes go through
 * ArAppUtils.runOnMainThread or the handler. setScreenSize and setActionListener must come before
 * createView, which reads both.
 */
package com.lib.hwar.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lib.hwar.HwArActivity;
import com.lib.hwar.MeasureEventListener;
import com.lib.hwar.R;
import com.lib.hwar.measurestatus.MeasureStatus;
import com.lib.hwar.mode.HeightMeasureMode;
import com.lib.hwar.mode.LineMeasureMode;
import com.lib.hwar.mode.MeasureMode;
import com.lib.hwar.utils.ArAppUtils;
import com.lib.service.ServicesProvider;
import com.lib.service.services.IMainService;

import java.util.ArrayList;

public class UiController implements View.OnClickListener, MeasureEventListener {
    private static final String TAG = "UiController";

    /**
     * Fraction of screen width that caps the tip texts and guide; a 1080 px wide screen gives
     * (int) 810 px.
     */
    private static final float MAX_GUIDE_TIPS_WIDTH_SCALE = 0.75F;
    /**
     * Count at which the show, hide and text counters fire; a delta of 3 reaches it in a single
     * call.
     */
    private static final int COUNTER_THRESHOLD = 3;
    /**
     * Delay in milliseconds before the guide animation restarts after pauseGuide set
     * pendingRestart.
     */
    private static final int GUIDE_ANIMATION_DELAY = 1000;

    private View rootView;
    /**
     * Read only in createView, where it is handed to the MaskController, so it must be set before
     * createView runs.
     */
    private BitmapMask actionListener;
    private MeasureMode measureMode;
    /**
     * Set true when the guide layout is hidden and false when it is shown; it gates guide tips,
     * start-point clicks, add-measure tips and the delayed guide start.
     */
    private boolean planeDetected;
    /**
     * True from the moment the show counter fires until the hide counter fires; it picks which
     * counter accumulates and blocks most clicks.
     */
    private boolean guideSuspended = false;
    private boolean textTipsLocked = false;
    /**
     * While true, showGuideTips does nothing; messages 111 and 115 clear it.
     */
    private boolean guideTipsSuppressed = false;
    /**
     * Set by pauseGuide so the next scheduleGuideAnimation waits GUIDE_ANIMATION_DELAY instead of
     * 0, then cleared there.
     */
    private boolean pendingRestart;

    private int screenWidth;
    private int screenHeight;

    private TextView tipsText;
    private TextView secondaryTipsText;
    /**
     * While true, hideGuideTipsActual leaves the tip text visible, which keeps the disclaimer on
     * screen until message 114 arrives.
     */
    private boolean tipsDisabled;
    private RelativeLayout userGuideLayout;
    private RelativeLayout tipsLayout;
    private ScrollView tipsScrollView;

    private ArrowAnimationController heightArrow;
    private ScanAnimationController guideAnimator;
    private UiButtonManager buttonManager;
    private MaskController frameProcessor;
    private HeightMeasureMode volumeMode;
    private LineMeasureMode lineMode;

    private ImageView toggleTypeButton;
    private ImageView revokeButton;
    private ImageView deleteButton;
    private ImageView moreButton;

    private Context context;
    /**
     * Both counters are reset together whenever either one reaches COUNTER_THRESHOLD, so each
     * state change starts from zero.
     */
    private int hideCounter = 0;
    private int showCounter = 0;

    /**
     * When set before the guide is shown, the disclaimer text appears for 5000 ms and
     * hideGuideTipsUnlessDisclaimer skips hiding until it is cleared.
     */
    private boolean needDisclaimer = false;
    private boolean firstLaunch = true;
    private HwArActivity.UiBridge hostCallback;

    /**
     * Handles arrow animation and tip messages on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 112 needs an Integer obj for the arrow position and is dropped otherwise;
            // 113 cancels the arrow; 114 ends the disclaimer; 111 and 115 lift guide-tip
            // suppression.
            switch (msg.what) {
                case 112:
                    if (msg.obj instanceof Integer && heightArrow != null) {
                        heightArrow.updateArrowPosition((int) msg.obj);
                    }

                    break;

                case 113:
                    if (heightArrow != null) {
                        heightArrow.cancelAnimation();
                    }
                    break;

                case 114:
                    // Both guards are cleared before hiding; with either still set, the disclaimer
                    // text would stay visible.
                    needDisclaimer = false;
                    setTipsDisabled(false);
                    hideGuideTipsUnlessDisclaimer();
                    break;

                case 111:
                case 115:
                    guideTipsSuppressed = false;

                    Log.d(TAG, "hideVolumeModeChangeTips");
                    break;

                default:
                    Log.d(TAG, "Invalid message");
            }
        }
    };
    /**
     * Counts queued secondary tips; the text is shown only once the count reaches
     * COUNTER_THRESHOLD.
     */
    private int textCounter = 0;

    /**
     * Only stores the context and bridge; no views exist until createView.
     */
    public UiController(Context context, HwArActivity.UiBridge callback) {
        this.context = context;
        hostCallback = callback;
    }

    private void notifyMode(MeasureMode mode) {
        if (hostCallback != null) {
            hostCallback.onMeasureModeChanged(mode);
        }
    }

    private void hideTextTipsView() {
        // Resetting here means the next queued tip needs a full three units again.
        textCounter = 0;
        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (secondaryTipsText != null) {
                    secondaryTipsText.setVisibility(View.GONE);
                }
            }
        });
    }

    private void hideGuideTipsUnlessDisclaimer() {
        if (needDisclaimer) {
            return;
        }

        hideGuideTipsActual();
    }

    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    private void hideUserGuideLayout() {
        Log.d(TAG, "hideUserGuideLayout.");
        // Set before the post so tip and click checks see the detected state at once, while the
        // view reset happens later on the main thread.
        planeDetected = true;

        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                resetUserGuide();
            }
        });
    }

    private void initTipsViews() {
        userGuideLayout = rootView.findViewById(R.id.user_guide);
        tipsLayout = userGuideLayout.findViewById(R.id.measure_tips_layout);
        tipsText = userGuideLayout.findViewById(R.id.tv_measure_tips);
        secondaryTipsText = userGuideLayout.findViewById(R.id.tv_measure_tips_2);
        tipsScrollView = userGuideLayout.findViewById(R.id.user_guide_scroll_view);

        guideAnimator = new ScanAnimationController(userGuideLayout);
        // The same 0.75 width cap is applied to the guide and to both tip texts.
        guideAnimator.setGuideMaxWidth((int) (screenWidth * MAX_GUIDE_TIPS_WIDTH_SCALE));

        tipsText.setMaxWidth((int) (screenWidth * MAX_GUIDE_TIPS_WIDTH_SCALE));
        secondaryTipsText.setWidth((int) (screenWidth * MAX_GUIDE_TIPS_WIDTH_SCALE));

        FrameLayout.LayoutParams scrollViewLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Side margins are about 0.167 of width, the top is half the height plus about 0.222 of
        // width, and the bottom is 0.24 of height; 1080x1920 gives about 180 px on each side,
        // about 1200 px on top and 460 px at the bottom.
        scrollViewLp.setMargins((int) (screenWidth * 0.16666667F), (int) (screenHeight / 2.0F + screenWidth * 0.22222222F), (int) (screenWidth * 0.16666667F), (int) (screenHeight * 0.24F));

        tipsScrollView.setLayoutParams(scrollViewLp);
    }

    private void initHeightArrow() {
        heightArrow = new ArrowAnimationController(rootView);
    }

    private void initToggleButton() {
        toggleTypeButton = rootView.findViewById(R.id.iv_toggle_type);
        updateToggleState();

        toggleTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is flipped first, so the new state decides the mode: selected switches
                // to type 1 (HeightMeasureMode), unselected to type 0 (LineMeasureMode).
                toggleTypeButton.setSelected(!toggleTypeButton.isSelected());

                if (toggleTypeButton.isSelected()) {
                    switchMeasureMode(1);
                } else {
                    switchMeasureMode(0);
                }
            }
        });
    }

    private void initActionButtons() {
        deleteButton = rootView.findViewById(R.id.delete);
        moreButton = rootView.findViewById(R.id.more);
    }

    /**
     * Item 0 matches LineMeasureMode and 1 matches HeightMeasureMode; any other id is logged and
     * counts as changed.
     */
    private boolean isMeasureModeChanged(int itemId) {
        switch (itemId) {
            case 0:
                return !(measureMode instanceof LineMeasureMode);
            case 1:
                return !(measureMode instanceof HeightMeasureMode);
            default:
                Log.w(TAG, "isMeasureModeChanged itemId invalid");
        }

        return true;
    }

    private void processDisclaimerTips() {
        Log.d(TAG, "processDisclaimerTips: " + needDisclaimer);

        // Tip hiding is disabled before the disclaimer shows, and message 114 re-enables it and
        // hides the text 5000 ms later.
        if (needDisclaimer) {
            setTipsDisabled(true);
            showDisclaimerText(ArAppUtils.getAppContext().getResources().getString(R.string.text_disclaimer));
            handler.sendEmptyMessageDelayed(114, 5000);
        }
    }

    /**
     * Counts only while the guide is suspended; three calls with delta 1 hide the guide, leave the
     * suspended state and zero both counters.
     */
    private void accumulateHideCounter(int delta) {
        if (!guideSuspended) {
            return;
        }

        hideCounter += delta;
        if (hideCounter < COUNTER_THRESHOLD) {
            return;
        }

        hideUserGuideLayout();
        guideSuspended = false;
        hideCounter = 0;
        showCounter = 0;
    }

    private void handleClick(int viewId) {
        boolean allowWhenPaused =
                (viewId == R.id.more) || (viewId == R.id.iv_toggle_type);

        // Any click is ignored while the preview mask is visible; while the guide is suspended
        // only the more and toggle ids pass.
        boolean blocked =
                (frameProcessor != null && frameProcessor.isMaskVisible()) ||
                        (guideSuspended && !allowWhenPaused);

        if (blocked) {
            return;
        }

        dispatchAction(viewId);
    }

    /**
     * Delete calls resumeMeasure, revoke pulses two views and calls stopMeasure, and the start
     * point acts only once a plane is detected; unknown ids do nothing.
     */
    private void dispatchAction(int viewId) {
        if (viewId == R.id.more) {
            notifyMoreClicked();
        } else if (viewId == R.id.delete) {
            if (hostCallback != null) {
                hostCallback.resumeMeasure();
            }
        } else if (viewId == R.id.iv_revoke) {
            if (hostCallback != null) {
                animateButton(R.id.iv_revoke, 0.8f);
                animateButton(R.id.iv_revoke_out, 0.9f);
                hostCallback.stopMeasure();
            }
        } else if (viewId == R.id.iv_start_point) {
            if (hostCallback != null && planeDetected) {
                animateButton(R.id.iv_start_point, 0.9f);
                hostCallback.pauseMeasure();
            }
        } else if (viewId == R.id.tv_save) {
            shareMeasurement();
        }
    }

    private void notifyMoreClicked() {
        if (hostCallback != null) {
            hostCallback.showUnitDialog();
        }
    }

    /**
     * Counts only outside the suspended state; on reaching three it shows the guide, the
     * disclaimer if needed and the mode prompt, then enters the suspended state.
     */
    private void accumulateShowCounter(int delta) {
        if (guideSuspended) {
            return;
        }

        showCounter += delta;
        if (showCounter < COUNTER_THRESHOLD) {
            return;
        }

        showUserGuideLayout();
        processDisclaimerTips();
        // showHeightPrompt adds 3 to the text counter, so the secondary prompt appears at once.
        showHeightPrompt();

        showCounter = 0;
        hideCounter = 0;
        guideSuspended = true;
    }

    private void shareMeasurement() {
        if (hostCallback != null) {
            animateButton(R.id.tv_save, 0.8f);
            hostCallback.requestPictureCapture();
            // The share event is reported only when a main service is available; the capture
            // request goes out either way.
            IMainService service = ServicesProvider.getMainService();
            if (service != null) {
                service.onShareClicked(hostCallback.getParamsJson());
            }
        }
    }

    private void animateButton(final int viewId, final float amount) {
        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                playPulseAnimation(viewId, amount);
            }
        });
    }

    /**
     * Each view is null-checked because rotation may arrive before createView has found it.
     */
    private void rotateViews(int degree) {
        if (revokeButton != null) {
            revokeButton.setRotation(degree);
        }
        if (deleteButton != null) {
            deleteButton.setRotation(degree);
        }
        if (moreButton != null) {
            moreButton.setRotation(degree);
        }
        if (userGuideLayout != null) {
            userGuideLayout.setRotation(degree);
        }
    }

    private void queueTextTips(String msg) {
        showTextAfterCount(msg, 1);
    }

    /**
     * With delta 1, the third call shows the text; the counter resets before the post, so a later
     * call starts counting again at once.
     */
    private void showTextAfterCount(final String msg, int delta) {
        textCounter += delta;
        if (textCounter < COUNTER_THRESHOLD) {
            return;
        }

        textCounter = 0;

        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (secondaryTipsText != null) {
                    secondaryTipsText.setText(msg);
                    secondaryTipsText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The prompt string follows the current mode, and any mode other than HeightMeasureMode gets
     * the bottom-finding text.
     */
    private void showHeightPrompt() {
        String text;
        if (measureMode instanceof HeightMeasureMode) {
            text = context.getResources().getString(R.string.text_pointasurface_height);
        } else {
            text = context.getResources().getString(R.string.toast_measure_volumn_FindBottom);
        }
        showTextAfterCount(text, 3);
    }

    private void showDisclaimerText(String text) {
        showGuideTipsActual(text);
    }

    private void showUserGuideLayout() {
        Log.d(TAG, "showUserGuideLayout.");
        planeDetected = false;

        // Applied before guideSuspended is set, and INIT_PLANE_STATUS passes the suspended check
        // in setIconByMeasureStatus either way.
        setIconByMeasureStatus(MeasureStatus.INIT_PLANE_STATUS);

        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                scheduleGuideAnimation();
            }
        });
    }

    public void updateToggleState() {
        if (toggleTypeButton != null) {
            toggleTypeButton.setSelected(measureMode instanceof HeightMeasureMode);
        }
    }

    private void setTextTipsLocked(boolean val) {
        textTipsLocked = val;
    }

    public void resetUserGuide() {
        hideTextTipsView();
        // The animation is stopped only when a scan image exists and is not already GONE.
        if (guideAnimator != null && guideAnimator.getScanImageView() != null &&
                guideAnimator.getScanImageView().getVisibility() != View.GONE) {
            stopGuideAnimation();
        }
    }

    /**
     * Both axes scale 1.0 to amount and back over 300 ms; amount 0.8 shrinks the view to 80% at
     * the midpoint.
     */
    public void playPulseAnimation(int viewId, float amount) {
        View target = rootView.findViewById(viewId);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(target, "scaleX", 1.0F, amount, 1.0F);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(target, "scaleY", 1.0F, amount, 1.0F);
        scaleXAnim.setDuration(300);
        scaleXAnim.start();
        scaleYAnim.setDuration(300);
        scaleYAnim.start();
    }

    public void scheduleGuideAnimation() {
        // Acts only when the scan image exists and is not VISIBLE, so repeated calls do not queue
        // extra starts.
        if (guideAnimator != null && guideAnimator.getScanImageView() != null && guideAnimator.getScanImageView().getVisibility() != View.VISIBLE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startGuideIfNotDetected();
                }
            }, pendingRestart ? GUIDE_ANIMATION_DELAY : 0);
            pendingRestart = false;
            // A null mode hides the add-measure tip under the line mode type.
            updateMeasureTipStatus(false, null);
            hideGuideTipsActual();
        }
    }

    public UiButtonManager getButtonManager() {
        return buttonManager;
    }

    public boolean isTextTipsLocked() {
        return textTipsLocked;
    }

    public void resetFrameProcessor() {
        if (frameProcessor != null) {
            frameProcessor.hidePreviewMask();
        }
    }

    /**
     * Order matters: buttonManager and frameProcessor must exist before the init helpers, and
     * screen size is read for widths and margins.
     */
    public View createView() {
        rootView = View.inflate(context, R.layout.activity_hw_ar, null);

        buttonManager = new UiButtonManager(context, this);
        ArrayList<View> buttons = buttonManager.findViews(rootView);

        for (int i = 0; i < buttons.size(); i++) {
            // Every view returned by findViews routes clicks through onClick and then handleClick.
            buttons.get(i).setOnClickListener(this);
        }

        buttonManager.initAddMeasureTips(rootView, (int) (screenWidth * MAX_GUIDE_TIPS_WIDTH_SCALE));

        frameProcessor = new MaskController(rootView);
        frameProcessor.setBitmapMask(actionListener);

        initHeightArrow();
        initTipsViews();
        initActionButtons();
        initToggleButton();

        revokeButton = rootView.findViewById(R.id.iv_revoke);

        return rootView;
    }

    public boolean isFrameProcessorActive() {
        return frameProcessor != null && frameProcessor.isMaskVisible();
    }

    public boolean isGuideSuspended() {
        return guideSuspended;
    }

    public void pauseGuide() {
        stopGuideAnimation();
        pendingRestart = true;
    }

    /**
     * Drops every pending message and posted runnable, including a pending 114 and a delayed guide
     * start.
     */
    public void clearPendingMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void onLayoutReady() {
        if (rootView == null) {
            return;
        }

        // firstLaunch is only cleared here; nothing in this class reads it.
        if (firstLaunch) {
            firstLaunch = false;
        }

        setTextTipsLocked(false);
    }

    public void setActionListener(BitmapMask listener) {
        actionListener = listener;
    }

    /**
     * Mode instances are made lazily and reused; an unknown type leaves mode as the current
     * lineMode, which may be null, and it is still passed to the host.
     */
    public void switchMeasureMode(int type) {
        MeasureMode mode = lineMode;

        switch (type) {
            case 0:
                if (mode == null) {
                    lineMode = new LineMeasureMode(this);
                }
                mode = lineMode;
                break;

            case 1:
                if (volumeMode == null) {
                    volumeMode = new HeightMeasureMode(this);
                }
                mode = volumeMode;
                break;
        }

        notifyMode(mode);
        // updateToggleState reads the stored measureMode, which this method does not change; only
        // setMeasureMode does.
        updateToggleState();
    }

    public void scaleTextSizes() {
        ArAppUtils.resetTextViewSize(context, secondaryTipsText, 1.75F);
        // buttonManager is dereferenced without a check, so this needs createView to have run.
        ArAppUtils.resetTextViewSize(context, buttonManager.getAddMeasureTips(), 1.75F);
        ArAppUtils.resetTextViewSize(context, tipsText, 1.75F);
    }

    /**
     * Recomputes the same widths and margins as initTipsViews from the current screen size, so
     * call it after setScreenSize.
     */
    public void refreshTipsLayout() {
        if (secondaryTipsText != null) {
            secondaryTipsText.setWidth((int) (screenWidth * MAX_GUIDE_TIPS_WIDTH_SCALE));
        }

        if (tipsText != null) {
            tipsText.setMaxWidth((int) (screenWidth * MAX_GUIDE_TIPS_WIDTH_SCALE));
        }

        if (tipsScrollView != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins((int) (screenWidth * 0.16666667F), (int) ((screenHeight / 2.0F) + (screenWidth * 0.22222222F)), (int) (screenWidth * 0.16666667F), (int) (screenHeight * 0.24F));
            tipsScrollView.setLayoutParams(params);
        }
    }

    public void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void setNeedDisclaimer(boolean disclaimer) {
        needDisclaimer = disclaimer;
    }

    public void setMeasureMode(MeasureMode mode) {
        measureMode = mode;

        if (buttonManager != null) {
            buttonManager.setMeasureMode(measureMode);
        }

        // While the guide is suspended, the prompt is refreshed at once to match the new mode.
        if (guideSuspended) {
            showHeightPrompt();
        }
    }

    public void setTipsDisabled(boolean disabled) {
        tipsDisabled = disabled;
    }

    public void accumulateCounter(boolean isShow, int delta) {
        if (isShow) {
            accumulateShowCounter(delta);
        } else {
            accumulateHideCounter(delta);
        }
    }

    /**
     * Does nothing outside the suspended state; 701 and 705 pick fixed strings, other codes the
     * mode prompt, and it goes through queueTextTips, so three calls are needed.
     */
    public void showWarningTips(int code) {
        if (!guideSuspended) {
            return;
        }

        String msg;
        switch (code) {
            case 701:
                msg = context.getResources().getString(R.string.toast_measure_height_slowdownthephone);
                break;
            case 705:
                msg = context.getResources().getString(R.string.text_movefartheraway);
                break;
            default:
                if (measureMode instanceof HeightMeasureMode) {
                    msg = context.getResources().getString(R.string.text_pointasurface_height);
                } else {
                    msg = context.getResources().getString(R.string.toast_measure_volumn_FindBottom);
                }
                break;
        }

        queueTextTips(msg);
    }

    public void processFrame(int[] data, int width, int height, int offset) {
        if (frameProcessor != null) {
            frameProcessor.updateMask(data, width, height, offset);
        }
    }

    public void startGuideAnimation() {
        Log.d(TAG, "startGuideAnimation mIsDetectedPlane:" + planeDetected);

        if (planeDetected) {
            return;
        }

        if (guideAnimator != null) {
            guideAnimator.onMeasureModeChanged(measureMode);
        }
    }

    /**
     * Used by the delayed runnable, so the plane check reflects the state at run time, not at
     * scheduling.
     */
    public void startGuideIfNotDetected() {
        Log.d(TAG, "startGuideAnimation mIsDetectedPlane:" + planeDetected);

        if (planeDetected) {
            return;
        }

        if (guideAnimator != null) {
            guideAnimator.onMeasureModeChanged(measureMode);
        }
    }

    public void stopGuideAnimation() {
        if (guideAnimator != null) {
            guideAnimator.stopGuideAnimation();
        }
    }

    @Override
    public void hideGuideTips() {
        // Hides only once a plane is detected; hideGuideTipsActual hides regardless.
        if (planeDetected) {
            hideGuideTipsActual();
        }
    }

    @Override
    public void hideGuideTipsActual() {
        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The flag is read when the runnable runs, not when it is posted.
                if (tipsDisabled) {
                    return;
                }

                if (tipsText != null) {
                    tipsText.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void hideHeightArrowAnimation() {
        if (heightArrow != null) {
            heightArrow.requestHide(handler);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        handleClick(v.getId());
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (userGuideLayout != null && rootView != null) {
            // Half the difference between guide height and root width; a guide 1920 px tall over a
            // root 1080 px wide gives 420.
            float translateY = (userGuideLayout.getHeight() - rootView.getWidth()) / 2f;
            tipsLayout = userGuideLayout.findViewById(R.id.measure_tips_layout);

            // Device orientation 90 rotates the views to 270 and 270 to 90; other values change
            // nothing.
            if (orientation == 0) {
                if (tipsLayout != null) {
                    tipsLayout.setTranslationX(0.0F);
                    tipsLayout.setTranslationY(0.0F);
                }
                rotateViews(0);
            } else if (orientation == 90) {
                if (tipsLayout != null) {
                    tipsLayout.setTranslationX(0.0F);
                    tipsLayout.setTranslationY(translateY);
                }
                rotateViews(270);
            } else if (orientation == 270) {
                if (tipsLayout != null) {
                    tipsLayout.setTranslationX(0.0F);
                    tipsLayout.setTranslationY(translateY);
                }
                rotateViews(90);
            }
        }
    }

    @Override
    public void setIconByMeasureStatus(MeasureStatus measureStatus) {
        Log.d(TAG, "setIconByMeasureStatus measureStatus:" + measureStatus);

        // buttonManager must exist here; statuses other than INIT and ADJUSTING reveal the buttons
        // and report the share view.
        if (measureStatus != MeasureStatus.INIT_PLANE_STATUS && measureStatus != MeasureStatus.ADJUSTING_STATUS) {
            buttonManager.setMoreVisible(true);
            buttonManager.setButtonsVisible(true);

            IMainService service = ServicesProvider.getMainService();
            if (service != null && hostCallback != null) {
                service.onShareShown(hostCallback.getParamsJson());
            }
        }

        // While suspended, only INIT_PLANE_STATUS goes on to set button flags.
        if (guideSuspended && measureStatus != MeasureStatus.INIT_PLANE_STATUS) {
            return;
        }

        // Icon flags handed to the button manager; stays 1 for statuses that set none.
        int iconFlags = 1;
        switch (measureStatus) {
            case PREPARED_MEASURE_STATUS:
                iconFlags = 3;
                break;

            case MEASURING_STATUS:
                iconFlags = 15;
                break;

            case MEASURING_WITHOUT_PLANE_STATUS:
                iconFlags = 13;
                break;

            // INIT and ADJUSTING only set visibility and keep the default flags of 1.
            case INIT_PLANE_STATUS:
                buttonManager.setMoreVisible(true);
                buttonManager.setButtonsVisible(false);
                break;

            case ADJUSTING_STATUS:
                buttonManager.setButtonsVisible(false);
                buttonManager.setMoreVisible(false);
                break;

            case SOLID_MEASURE_STATUS:
                iconFlags = 31;
                break;

            case SOLID_WITHOUT_PLANE_STATUS:
                iconFlags = 29;
                break;

            default:
                break;
        }

        buttonManager.setButtonStates(iconFlags);
    }

    @Override
    public void showGuideTips(String tip) {
        // Tips show only after a plane is detected and while not suppressed; showGuideTipsActual
        // skips both checks.
        if (!planeDetected || guideTipsSuppressed) {
            return;
        }

        showGuideTipsActual(tip);
    }

    @Override
    public void showGuideTipsActual(final String tip) {
        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (tipsText != null) {
                    tipsText.setText(tip);
                    tipsText.setGravity(Gravity.CENTER);
                    tipsText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showHeightArrowAnimation(int position) {
        if (heightArrow != null) {
            heightArrow.requestShow(position, handler);
        }
    }

    @Override
    public void updateMeasureTipStatus(boolean shouldShow, MeasureMode mode) {
        updateMeasureTipStatus(shouldShow, mode, 0);
    }

    @Override
    public void updateMeasureTipStatus(boolean shouldShow, MeasureMode mode, int modelViewCount) {
        UiButtonManager.MeasureModeType modeType = UiButtonManager.MeasureModeType.LINE_MEASURE_MODE;

        // A null mode falls back to the line mode type instead of failing.
        if (mode == null) {
            Log.d(TAG, "updateMeasureTipStatus measureMode is null!");
        } else {
            modeType = mode.getModeType();
        }

        // The add-measure tip shows only when asked and a plane is detected.
        boolean result = planeDetected && shouldShow;
        buttonManager.showAddTips(result, modeType, modelViewCount);
    }
}
