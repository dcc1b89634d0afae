/*
 * Manages the measuring screen's buttons (start, more, delete, revoke with its outer image, and
 * the save-picture text) and the add-measure tip bubble. findViews looks up the views from a root,
 * and initAddMeasureTips looks up the tip text and bubble. Both must run before the other calls:
 * the state updates return early while their view is null, and showAddTips uses its views without
 * checks. setButtonStates decodes a bit mask into four update calls. Delete, revoke and picture
 * remember their last state in boolean flags, so a repeated value is ignored, while start is
 * redrawn on every call. All view changes go through ArAppUtils.runOnMainThread, and accessibility
 * importance changes only when ArAppUtils.isTalkBackEnabled returns true.
 */
package com.lib.hwar.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.hwar.R;
import com.lib.hwar.mode.MeasureMode;
import com.lib.hwar.utils.ArAppUtils;

import java.util.ArrayList;

/**
 * UiButtonManager
 */
public class UiButtonManager {
    /**
     * IMPORTANT_YES
     */
    public static final int IMPORTANT_YES = View.IMPORTANT_FOR_ACCESSIBILITY_YES;
    /**
     * IMPORTANT_NO
     */
    public static final int IMPORTANT_NO = View.IMPORTANT_FOR_ACCESSIBILITY_NO;

    /**
     * START BIT
     */
    private static final int START_BIT = 0x2;
    /**
     * DELETE MASK
     */
    public static final int DELETE_MASK = 0x4;
    /**
     * DELETE STATE
     */
    private static final int DELETE_STATE = DELETE_MASK;
    /**
     * REVOKE BIT
     */
    public static final int REVOKE_BIT = 0x8;
    /**
     * NO VALUE
     */
    private static final int NO_VALUE = -1;
    /**
     * SPARE VALUE
     */
    private static final int SPARE_VALUE = 3;
    /**
     * PARTIAL ALPHA
     */
    public static final float PARTIAL_ALPHA = 0.4F;

    /**
     * Log tag shared by the accessibility setters' debug and warning messages.
     */
    private static final String TAG = "UiButtonManager";
    /**
     * Alpha values used only on revokeOutView and pictureView; 1.0 is fully opaque and 0.3 dims a
     * disabled control.
     */
    private static final float ENABLED_ALPHA = 1.0f;
    private static final float DISABLED_ALPHA = 0.3f;
    private ImageView revokeView;
    private ImageView revokeOutView;
    private ImageView deleteView;
    private ImageView moreView;
    private ImageView startView;
    /**
     * These flags start true, so a first request to enable delete, revoke or picture returns early
     * without touching the view; only a change to false and back redraws it.
     */
    private boolean deleteEnabled = true;
    private boolean revokeEnabled = true;
    private boolean pictureEnabled = true;
    /**
     * The picture control is a TextView, so it is dimmed through alpha rather than by swapping an
     * icon.
     */
    private TextView pictureView;
    private FrameLayout bubbleLayout;
    private TextView addMeasureTips;
    private MeasureMode measureMode;
    /**
     * Kept so showAddTips can resolve the tip string resource into text for the start button's
     * content description.
     */
    private Context context;

    /**
     * UiButtonManager
     *
     * @param context context
     * @param controller controller
     */
    public UiButtonManager(Context context, UiController controller) {
        // Only the context is kept from the constructor's arguments.
        this.context = context;
    }

    /**
     * MeasureModeType
     */
    public enum MeasureModeType {
        /**
         * MeassureMode type
         */
        LINE_MEASURE_MODE, AREA_MEASURE_MODE, MANUAL_VOLUME_MEASURE_MODE, AUTO_VOLUME_MEASURE_MODE,
        /**
         * showAddTips picks its tip text from this type.
         */
        HEIGHT_MEASURE_MODE, AUTO_HEIGHT_MEASURE_MODE, HEART_RATE_MODE
    }

    /**
     * Drives two views together: revokeView swaps its icon and revokeOutView changes alpha. If
     * either view is missing, it returns before writing the flag, so the flag keeps its old value
     * until findViews has run.
     */
    private void updateRevokeButton(final boolean enabled) {
        if (revokeView == null || revokeOutView == null) {
            return;
        }
        // The view work is skipped when the requested state equals the remembered one.
        if (revokeEnabled == enabled) {
            return;
        }
        // The flag is written when the call is made, so a later call from another thread is
        // compared with this one even before the views have changed.
        revokeEnabled = enabled;
        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    revokeView.setEnabled(true);
                    revokeOutView.setEnabled(true);
                    revokeView.setImageResource(R.drawable.ic_measure_back_click_bitmap);
                    revokeOutView.setAlpha(ENABLED_ALPHA);
                    // Accessibility importance is changed only on revokeView; revokeOutView is
                    // only enabled and faded.
                    setRevokeAccessibility(IMPORTANT_YES);
                } else {
                    revokeView.setEnabled(false);
                    revokeOutView.setEnabled(false);
                    revokeView.setImageResource(R.drawable.ic_measure_back_unclick_bitmap);
                    revokeOutView.setAlpha(DISABLED_ALPHA);
                    setRevokeAccessibility(IMPORTANT_NO);
                }
            }
        });
    }

    /**
     * When TalkBack is off, the delete button's importance is left as it was.
     */
    private void setDeleteAccessibility(int important) {
        if (!ArAppUtils.isTalkBackEnabled()) {
            return;
        }
        Log.d(TAG, "set DeleteView Accessibility isInScreenReadMode");
        if (deleteView == null) {
            Log.w(TAG, "setAccessibility DeleteView null");
            return;
        }
        deleteView.setImportantForAccessibility(important);
    }

    /**
     * Follows the same remember-then-redraw pattern as the revoke button, but for a single view
     * that swaps between the click and unclick icons.
     */
    private void updateDeleteButton(final boolean enabled) {
        if (deleteView == null) {
            return;
        }
        if (deleteEnabled == enabled) {
            return;
        }
        deleteEnabled = enabled;
        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    deleteView.setEnabled(true);
                    deleteView.setImageResource(R.drawable.ic_measure_delete_click);
                    setDeleteAccessibility(IMPORTANT_YES);
                } else {
                    deleteView.setEnabled(false);
                    deleteView.setImageResource(R.drawable.ic_measure_delete_unclick);
                    setDeleteAccessibility(IMPORTANT_NO);
                }
            }
        });
    }

    /**
     * Unlike the other updates, this has no remembered flag, so every setButtonStates call queues
     * a redraw of the start button even when its state is unchanged.
     */
    private void updateStartButton(final boolean enabled) {
        if (startView == null) {
            return;
        }
        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    startView.setEnabled(true);
                    startView.setImageResource(R.drawable.ic_measure_add);
                    setStartAccessibility(IMPORTANT_YES);
                } else {
                    startView.setEnabled(false);
                    startView.setImageResource(R.drawable.ic_measure_add_unclick);
                    setStartAccessibility(IMPORTANT_NO);
                }
            }
        });
    }

    /**
     * The flag is written before the main-thread work, so a second identical call returns early
     * even if the first redraw has not happened yet.
     */
    private void updatePictureButton(final boolean enabled) {
        if (pictureView == null) {
            return;
        }
        if (pictureEnabled == enabled) {
            return;
        }
        pictureEnabled = enabled;
        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (enabled) {
                    pictureView.setEnabled(true);
                    pictureView.setAlpha(ENABLED_ALPHA);
                    setPictureAccessibility(IMPORTANT_YES);
                } else {
                    pictureView.setEnabled(false);
                    pictureView.setAlpha(DISABLED_ALPHA);
                    setPictureAccessibility(IMPORTANT_NO);
                }
            }
        });
    }

    /**
     * getAddMeasureTips
     *
     * @return TextView
     */
    public TextView getAddMeasureTips() {
        return addMeasureTips;
    }

    /**
     * findViews
     *
     * @param root root
     * @return ArrayList
     */
    public ArrayList<View> findViews(View root) {
        // The capacity of 4 is only an initial size; a non-null root yields five entries: start,
        // more, delete, revoke and picture. revokeOutView is looked up but not added. A null root
        // returns an empty list and leaves every field unchanged.
        ArrayList<View> views = new ArrayList<>(4);
        if (root == null) {
            return views;
        }
        // Start and more keep their layout visibility; delete, revoke, revokeOut and picture are
        // hidden until setButtonsVisible(true).
        startView = root.findViewById(R.id.iv_start_point);
        views.add(startView);
        moreView = root.findViewById(R.id.more);
        views.add(moreView);
        deleteView = root.findViewById(R.id.delete);
        // The root is expected to contain delete, iv_revoke, iv_revoke_out and tv_save, because
        // their visibility is set without a null check.
        deleteView.setVisibility(View.GONE);
        views.add(deleteView);
        revokeView = root.findViewById(R.id.iv_revoke);
        revokeView.setVisibility(View.GONE);
        views.add(revokeView);
        revokeOutView = root.findViewById(R.id.iv_revoke_out);
        revokeOutView.setVisibility(View.GONE);
        // save view
        pictureView = root.findViewById(R.id.tv_save);
        pictureView.setVisibility(View.GONE);
        views.add(pictureView);
        return views;
    }

    /**
     * initAddMeasureTips
     *
     * @param root root
     * @param maxWidth maxWidth
     */
    public void initAddMeasureTips(View root, int maxWidth) {
        // Must be called before showAddTips, which uses addMeasureTips and bubbleLayout unchecked;
        // maxWidth bounds the tip text width so longer text wraps.
        addMeasureTips = root.findViewById(R.id.tv_add_measure_tips);
        addMeasureTips.setMaxWidth(maxWidth);
        bubbleLayout = root.findViewById(R.id.bubble_layout_popup_add_measure_tips);
    }

    /**
     * setButtonsVisible
     *
     * @param visible visible
     */
    public void setButtonsVisible(final boolean visible) {
        // Each view is null-checked inside the task, so views not yet found are simply skipped.
        // The more button is not touched here; setMoreVisible controls it separately.
        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    if (deleteView != null) {
                        deleteView.setVisibility(View.VISIBLE);
                    }
                    if (revokeView != null) {
                        revokeView.setVisibility(View.VISIBLE);
                    }
                    if (revokeOutView != null) {
                        revokeOutView.setVisibility(View.VISIBLE);
                    }
                    if (pictureView != null) {
                        pictureView.setVisibility(View.VISIBLE);
                    }
                    if (startView != null) {
                        startView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (deleteView != null) {
                        deleteView.setVisibility(View.GONE);
                    }
                    if (revokeView != null) {
                        revokeView.setVisibility(View.GONE);
                    }
                    if (revokeOutView != null) {
                        revokeOutView.setVisibility(View.GONE);
                    }
                    if (pictureView != null) {
                        pictureView.setVisibility(View.GONE);
                    }
                    if (startView != null) {
                        startView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * setButtonStates
     *
     * @param states states
     */
    public void setButtonStates(int states) {
        // Bit layout: 0x2 start, 0x4 delete, 0x8 revoke, 0x10 picture; other bits are ignored. For
        // example, 0x6 enables start and delete and disables revoke and picture, while 0x1E
        // enables all four.
        if ((states & START_BIT) == 0) {
            updateStartButton(false);
        } else {
            updateStartButton(true);
        }
        if ((states & DELETE_MASK) == 0) {
            updateDeleteButton(false);
        } else {
            updateDeleteButton(true);
        }
        if ((states & REVOKE_BIT) == 0) {
            updateRevokeButton(false);
        } else {
            updateRevokeButton(true);
        }
        // 0x10 is the picture bit, written as a literal rather than a named constant.
        if ((states & 0x10) == 0) {
            updatePictureButton(false);
        } else {
            updatePictureButton(true);
        }
    }

    /**
     * setMeasureMode
     *
     * @param mode mode
     */
    public void setMeasureMode(MeasureMode mode) {
        measureMode = mode;
    }

    /**
     * showAddTips
     *
     * @param show Is add tips show
     * @param measureMode mode
     * @param oldVolumeStep old v
     */
    public void showAddTips(final boolean show, MeasureModeType measureMode, int oldVolumeStep) {
        // The parameter hides the measureMode field; it is copied into finals so the main-thread
        // task can read it.
        final MeasureModeType type = measureMode;
        final int volumeStep = oldVolumeStep;
        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Hiding applies only when the tip is currently VISIBLE, and the bubble is hidden
                // with it.
                if (!show) {
                    if (addMeasureTips.getVisibility() == View.VISIBLE) {
                        addMeasureTips.setVisibility(View.GONE);
                        bubbleLayout.setVisibility(View.GONE);
                    }
                    return;
                }
                // The default text is kept for AUTO_VOLUME_MEASURE_MODE. Manual volume uses step 2
                // for AddBottom, 3 for AddCube, and any other step, such as 0 or 1, for AddPoint.
                // Area uses the rectangle text, and every other mode uses the add-a-point text.
                int stringId = R.string.toast_measure_volumn_AddCube;
                if (type == MeasureModeType.MANUAL_VOLUME_MEASURE_MODE) {
                    if (volumeStep == 2) {
                        stringId = R.string.toast_measure_volumn_AddBottom;
                    } else if (volumeStep == 3) {
                        stringId = R.string.toast_measure_volumn_AddCube;
                    } else {
                        stringId = R.string.toast_measure_volumn_AddPoint;
                    }
                } else if (type == MeasureModeType.AREA_MEASURE_MODE) {
                    stringId = R.string.text_addarectangle;
                } else if (type != MeasureModeType.AUTO_VOLUME_MEASURE_MODE) {
                    stringId = R.string.text_addapoint;
                }
                addMeasureTips.setText(stringId);
                addMeasureTips.setGravity(Gravity.CENTER);
                // The start button's content description is set to the same text, so a screen
                // reader announces the current instruction; startView is used unchecked here.
                Resources res = context.getResources();
                String tooltip = res.getString(stringId);
                startView.setContentDescription(tooltip);
                // The tip is shown only from GONE; a tip that is INVISIBLE stays invisible even
                // though its text is updated.
                if (addMeasureTips.getVisibility() == View.GONE) {
                    bubbleLayout.setVisibility(View.VISIBLE);
                    addMeasureTips.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * setPictureAccessibility
     *
     * @param important important
     */
    public void setPictureAccessibility(int important) {
        // Called from updatePictureButton on the main thread; it changes nothing unless TalkBack
        // is enabled and the picture view has been found.
        if (!ArAppUtils.isTalkBackEnabled()) {
            return;
        }
        Log.d(TAG, "set PictureView Accessibility isInScreenReadMode");
        if (pictureView == null) {
            Log.w(TAG, "setAccessibility PictureView null");
            return;
        }
        pictureView.setImportantForAccessibility(important);
    }

    /**
     * setMoreVisible
     *
     * @param visible visible
     */
    public void setMoreVisible(final boolean visible) {
        // Unlike setButtonsVisible, the null check is done on the calling thread before the task
        // is queued.
        if (moreView == null) {
            return;
        }
        ArAppUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    moreView.setVisibility(View.VISIBLE);
                } else {
                    moreView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * setRevokeAccessibility
     *
     * @param important important
     */
    public void setRevokeAccessibility(int important) {
        // Affects only revokeView, matching how updateRevokeButton reports the revoke control to
        // accessibility services.
        if (!ArAppUtils.isTalkBackEnabled()) {
            return;
        }
        Log.d(TAG, "set RevokeView Accessibility isInScreenReadMode");
        if (revokeView == null) {
            Log.w(TAG, "setAccessibility RevokeView null");
            return;
        }
        revokeView.setImportantForAccessibility(important);
    }

    /**
     * setStartAccessibility
     *
     * @param important important
     */
    public void setStartAccessibility(int important) {
        // Called from updateStartButton, so it runs on every setButtonStates call whenever
        // TalkBack is enabled.
        if (!ArAppUtils.isTalkBackEnabled()) {
            return;
        }
        Log.d(TAG, "set startView Accessibility isInScreenReadMode");
        if (startView == null) {
            Log.w(TAG, "setAccessibility StartMeasureView null");
            return;
        }
        startView.setImportantForAccessibility(important);
    }
}
