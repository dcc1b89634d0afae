/*
 * Shows measurement popups: the caller wires views in through setMainLayout, setViews,
 * setAreaLayout, setHeightLayout and setVolumeLayout before any display call, because the display
 * methods use resultText, indicatorImage and the layouts directly. Each public display method
 * checks its input, records the mode and the text values, then calls showLayout. showLayout
 * animates the chosen layout from the tap's raw screen position back to its resting place, scaling
 * and fading it in together with the indicator image. showLayoutForMode takes a mode value and
 * runs the hide animation on the layout tied to it. The canHide flag, set by the hide animation's
 * listener, decides whether a later hide is animated.
 */
package com.lib.hwar.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.hwar.R;

import java.util.ArrayList;
import java.util.Locale;

public class DisplayMeasureResult {
    private static final String TAG = "DisplayMeasureResult";
    private static final String PROPERTY_ALPHA = "Alpha";
    private static final int ANIMATION_DURATION_MS = 500;
    private static final int HALF_DIVISOR = 2;
    private static final String LINE_BREAK = "<br>";

    /**
     * Last mode set by a display method, returned by getMode; stays 0 until the first successful
     * display call.
     */
    private int mode;
    private RelativeLayout mainLayout;
    private RelativeLayout areaLayout;
    private RelativeLayout volumeLayout;
    private RelativeLayout heightLayout;

    private ImageView indicatorImage;
    private TextView resultText;

    // anim
    private boolean canHide = true;
    private String volumeText;

    private int layoutWidth;
    private int layoutHeight;

    /**
     * Mode values: 10 line length, 20 area popup, 21 one side in area mode, 30 volume popup, 31
     * one edge in volume mode, 40 height; 20 is also the type code that selects the volume step in
     * displayVolumeModeResult.
     */
    private static final int MODE_LENGTH = 10;
    private static final int MODE_HEIGHT = 40;
    private static final int MODE_AREA = 20;

    private String lengthText;
    private String heightText;
    private String sizeText;
    private String lineText;

    /**
     * Filled by displayAreaResult and read by buildCopyText together with sizeText.
     */
    private String areaValue;
    private String perimeterValue;
    private String diagonalValue;

    private static final int MODE_AREA_TEXT = 21;
    private static final int MODE_VOLUME = 30;
    private static final int MODE_VOLUME_TEXT = 31;
    private String volumeSource;
    private String copyFormat;

    public DisplayMeasureResult() {
        // Loaded once here, so the app context from ArAppUtils must exist before construction;
        // used as a two-argument (label, value) format in buildCopyText.
        copyFormat = ArAppUtils.getAppContext().getResources().getString(R.string.Copy_measure_results);
    }

    public int getMode() {
        return mode;
    }


    /*
        首先初始化需要显示长度面积或体积mainpanel
        参数一：触控的二维坐标，用以计算弹窗的平移动画
        参数二：需要显示的text值
    */
    public void displayLengthResult(MotionEvent tapUpEvent, final String lineLength) {
        // Empty text or a missing tap leaves the mode and all views unchanged.
        if (TextUtils.isEmpty(lineLength)) {
            return;
        }
        if (tapUpEvent == null) {
            return;
        }
        //初始模式为长度模式
        mode = MODE_LENGTH;
        // The length text goes into the shared resultText, which sits in mainLayout.
        lengthText = lineLength;
        resultText.setText(lineLength);
        showLayout(tapUpEvent, true, mainLayout);
    }


    /*
        显示高度的弹窗，
        参数：使用animation的二维坐标，计算弹窗的平移
        参数：需要显示的文字值
    */
    public void displayHeightModeResult(MotionEvent tapUpEvent, final String lineLength) {
        if (TextUtils.isEmpty(lineLength)) {
            Log.w(TAG, "displayHeightModeResult lineLength empty");
            return;
        }
        if (tapUpEvent == null) {
            Log.w(TAG, "displayHeightModeResult event null");
            return;
        }
        // This path writes nothing into resultText; heightLayout is shown with whatever content it
        // already holds.
        mode = MODE_HEIGHT;
        heightText = lineLength;
        showLayout(tapUpEvent, true, heightLayout);
    }


    public void setAreaLayout(RelativeLayout areaLayout) {
        this.areaLayout = areaLayout;
    }

    public void setHeightLayout(RelativeLayout heightLayout) {
        this.heightLayout = heightLayout;
    }


    /*
    显示长度面积模式的文字内容
    参数一：触控的二维坐标，用以计算弹窗的平移动画
    参数二：用于表示返回值类型的int值
    参数三：存有距离、面积、周长等长度值的list

    */
    public void displayAreaModeResult(MotionEvent tapUpEvent, int type, ArrayList<String> resBudle) {
        // Exactly five entries are required, in this order: 0 width, 1 height, 2 area, 3 diagonal,
        // 4 perimeter (see displayAreaResult).
        if (resBudle == null || resBudle.size() != 5 || tapUpEvent == null) {
            return;
        }

        String width = SafeListGetter.getString(resBudle, 0);
        String height = SafeListGetter.getString(resBudle, 1);
        String area = SafeListGetter.getString(resBudle, 2);

        // Types 4 and 5 show a single side as text in mainLayout with mode 21, and type 6 opens
        // the full area popup with mode 20. For example, type 5 with a list whose entry 1 is
        // "1.20m" shows "1.20m".
        if (type == 4) {
            Log.d(TAG, "display measure result AreaMode width " + width);
            mode = MODE_AREA_TEXT;
            displayLineResult(tapUpEvent, width);
        } else if (type == 5) {
            Log.d(TAG, "display measure result AreaMode height " + height);
            mode = MODE_AREA_TEXT;
            displayLineResult(tapUpEvent, height);
        } else if (type == 6) {
            Log.d(TAG, "display measure result AreaMode area " + area);
            displayAreaResult(tapUpEvent, resBudle);
        } else {
            // Any other type only logs and leaves the mode unchanged.
            Log.d(TAG, "setAreaModeResult unknown pickPointType:" + type);
        }
    }




    /**
     * Hides the layout that belongs to the given mode value, normally a value read from getMode.
     * Modes 10, 21 and 31 all map to mainLayout because each shows a single text line there; an
     * unknown value does nothing.
     */
    public void showLayoutForMode(int oriMode) {
        switch (oriMode) {
            case MODE_LENGTH:
                hideLayout(true, mainLayout);
                break;
            case MODE_AREA:
                hideLayout(true, areaLayout);
                break;
            case MODE_AREA_TEXT:
                hideLayout(true, mainLayout);
                break;
            case MODE_HEIGHT:
                hideLayout(true, heightLayout);
                break;
            case MODE_VOLUME:
                hideLayout(true, volumeLayout);
                break;
            case MODE_VOLUME_TEXT:
                hideLayout(true, mainLayout);
                break;
        }
    }

    public void setMainLayout(RelativeLayout mainLayout, int layoutWidth, int layoutHeight) {
        this.mainLayout = mainLayout;
        this.layoutWidth = layoutWidth;
        this.layoutHeight = layoutHeight;
    }

    public void setViews(TextView areaModePointText, ImageView indicatorImage) {
        this.resultText = areaModePointText;
        this.indicatorImage = indicatorImage;
    }

    /**
     * Shared by the area and volume modes for single-edge text; the caller sets the mode first,
     * and an empty value skips the display but keeps that mode.
     */
    private void displayLineResult(MotionEvent tapUpEvent, String lineLength) {
        if (TextUtils.isEmpty(lineLength)) {
            return;
        }
        lineText = lineLength;
        resultText.setText(lineLength);
        showLayout(tapUpEvent, true, mainLayout);
    }

    /*
        显示体积模式的文字内容
        参数一：触控二维坐标
        参数二：点击类型int值
        参数三：存有长度面积值的list
        参数四：存有三边点击类型的list
    */
    public void displayVolumeModeResult(MotionEvent tapUpEvent, int type, ArrayList<String> resBudle, ArrayList<Integer> polygon) {

        // Requires four values (length, width, height, volume) and three type codes, one for each
        // edge's tap.
        if (resBudle == null || resBudle.size() != 4 || polygon == null || polygon.size() != 3) {
            return;
        }
        if (tapUpEvent == null) {
            return;
        }

        // The type is checked against polygon entries 0, 1 and 2 in turn, then against 20; the
        // first match wins. For example, polygon [1, 2, 3] with type 2 shows the width in
        // mainLayout with mode 31.
        String length = SafeListGetter.getString(resBudle, 0);
        String width = SafeListGetter.getString(resBudle, 1);
        String height = SafeListGetter.getString(resBudle, 2);
        String volume = SafeListGetter.getString(resBudle, 3);


        // 需要区分此时处在的阶段
        if (type == SafeListGetter.getInt(polygon, 0)) {
            Log.d(TAG, "display measure result VolumeMode length " + length);
            mode = MODE_VOLUME_TEXT;
            displayLineResult(tapUpEvent, length);
        } else if (type == SafeListGetter.getInt(polygon, 1)) {
            Log.d(TAG, "display measure result VolumeMode width " + width);
            mode = MODE_VOLUME_TEXT;
            displayLineResult(tapUpEvent, width);
        } else if (type == SafeListGetter.getInt(polygon, 2)) {
            Log.d(TAG, "display measure result VolumeMode height " + height);
            mode = MODE_VOLUME_TEXT;
            displayLineResult(tapUpEvent, height);
        } else if (type == MODE_AREA) {
            // When the type is 20 the volume popup is shown with the three edges.
            Log.d(TAG, "display measure result VolumeMode volume " + volume);
            // 现在位于体积检测的阶段
            displayVolumeResult(tapUpEvent, "", length, width, height);
            // The earlier call passes an empty volume and returns at the isEmpty check without
            // changing state, so only this call shows the popup.
            Log.d(TAG, "display measure result VolumeMode volume " + volume);
            displayVolumeResult(tapUpEvent, volume, length, width, height);
        } else {
            // 应该不会进入这里
            Log.d(TAG, "volume result set wrong");
        }

    }

    /*
        显示体积弹窗的文字值
        参数一：二维坐标，用以合理显示布局
        参数二：体积值
        参数三：长度
        参数四：宽度
        参数五：高度
    */
    private void displayVolumeResult(MotionEvent tapUpEvent, String volume, String length, String width, String height) {
        // An empty volume leaves the mode, the stored texts and the views untouched.
        if (TextUtils.isEmpty(volume)) {
            return;
        }
        mode = MODE_VOLUME;
        volumeSource = volume;
        // The edges are formatted with Locale.ROOT into the volume template; only volumeSource
        // keeps the raw volume value.
        volumeText = String.format(Locale.ROOT, ArAppUtils.getAppContext().getResources().getString(R.string.button_measure_vilume_m3), length, width, height);
        showLayout(tapUpEvent, true, volumeLayout);
    }

    public void setVolumeLayout(RelativeLayout volumeLayout) {
        this.volumeLayout = volumeLayout;
    }


    /**
     * Builds four label/value lines joined by "<br>" in the order area, size, diagonal, perimeter,
     * from the values stored by the last displayAreaResult call.
     */
    private String buildCopyText() {
        return String.format(Locale.ROOT, copyFormat, ArAppUtils.getAppContext().getResources().getString(R.string.icongrid_measure_area), areaValue)
                + LINE_BREAK
                + String.format(Locale.ROOT, copyFormat, ArAppUtils.getAppContext().getResources().getString(R.string.popup_measure_idelength), sizeText)
                + LINE_BREAK
                + String.format(Locale.ROOT, copyFormat, ArAppUtils.getAppContext().getResources().getString(R.string.popup_measure_area_diagonal), diagonalValue)
                + LINE_BREAK
                + String.format(Locale.ROOT, copyFormat, ArAppUtils.getAppContext().getResources().getString(R.string.popup_measure_area_perimeter), perimeterValue);
    }

    private void hideLayout(boolean withAnim, final RelativeLayout layout) {
        // While a hide animation is running canHide is false, so another hide request in that
        // window takes the else branch and the layout disappears at once without animation.
        if (withAnim && canHide) {
            AnimatorSet hideAnim = createHideAnimator(layout);
            hideAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    indicatorImage.setVisibility(View.GONE);
                    layout.setVisibility(View.GONE);
                    super.onAnimationEnd(animation);
                    // The animation leaves scale and alpha at 0; the next show animates them back
                    // from 0 to 1.
                    canHide = true;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    canHide = false;
                }
            });
            hideAnim.start();
        } else {
            // The indicator image is not touched on this path.
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示弹窗
     *
     * @param tapUpEvent 点击事件，获取坐标
     */
    private void showLayout(MotionEvent tapUpEvent, boolean withAnim, final RelativeLayout layout) {
        // Visibility is set in onAnimationStart, so the views appear only once the animation
        // begins and already carry its starting values.
        if (withAnim) {
            AnimatorSet showAnim = createShowAnimator(tapUpEvent, layout);

            showAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    indicatorImage.setVisibility(View.VISIBLE);
                    layout.setVisibility(View.VISIBLE);
                    super.onAnimationStart(animation);
                }
            });
            showAnim.start();
        } else {
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 创建弹窗出现的動畫
     *
     * @param tapUpEvent 点击事件，获取坐标
     */

    private AnimatorSet createShowAnimator(MotionEvent tapUpEvent, RelativeLayout layout) {
        ObjectAnimator translationXAnim;
        ObjectAnimator translationYAnim;
        ObjectAnimator scaleXAnim;
        ObjectAnimator scaleYAnim;
        ObjectAnimator alphaAnim;
        // 使用屏幕绝对坐标，弹窗从触控点平移到原位
        float touchX = tapUpEvent.getRawX();
        float touchY = tapUpEvent.getRawY();
        // The layout starts offset by the raw tap position minus half the stored layout size and
        // ends at translation 0. For example, with layoutWidth 400 and a tap at x 500 it starts at
        // translationX 300.
        translationXAnim = ObjectAnimator.ofFloat(layout, "translationX", (float) ((touchX) - ((double) layoutWidth / HALF_DIVISOR)), 0);
        translationYAnim = ObjectAnimator.ofFloat(layout, "translationY", (float) ((touchY) - ((double) layoutHeight / HALF_DIVISOR)), 0);

        scaleXAnim = ObjectAnimator.ofFloat(layout, "ScaleX", 0, 1);
        scaleYAnim = ObjectAnimator.ofFloat(layout, "ScaleY", 0, 1);
        alphaAnim = ObjectAnimator.ofFloat(layout, PROPERTY_ALPHA, 0, 1);

        ObjectAnimator alphaIndicatorAnim = ObjectAnimator.ofFloat(indicatorImage, PROPERTY_ALPHA, 0, 1);
        AnimatorSet showAnim = new AnimatorSet();
        // All six animators start together; the set's duration of 500 ms is applied to each child.
        showAnim.play(translationXAnim).with(translationYAnim).with(scaleXAnim).with(scaleYAnim).with(alphaAnim).with(alphaIndicatorAnim);
        showAnim.setDuration(ANIMATION_DURATION_MS);
        return showAnim;
    }

    /**
     * 创建弹窗消失的动画
     */
    private AnimatorSet createHideAnimator(RelativeLayout layout) {

        ObjectAnimator scaleXAnim;
        ObjectAnimator scaleYAnim;
        ObjectAnimator alphaAnim;
        // No translation is used, so the popup shrinks and fades where it stands.
        scaleXAnim = ObjectAnimator.ofFloat(layout, "ScaleX", 1, 0);
        scaleYAnim = ObjectAnimator.ofFloat(layout, "ScaleY", 1, 0);
        alphaAnim = ObjectAnimator.ofFloat(layout, PROPERTY_ALPHA, 1, 0);
        scaleXAnim.setDuration(ANIMATION_DURATION_MS);
        scaleYAnim.setDuration(ANIMATION_DURATION_MS);
        alphaAnim.setDuration(ANIMATION_DURATION_MS);
        // 指示图标淡出
        ObjectAnimator alphaIndicatorAnim = ObjectAnimator.ofFloat(indicatorImage, PROPERTY_ALPHA, 1, 0);
        alphaIndicatorAnim.setDuration(ANIMATION_DURATION_MS);
        AnimatorSet hideAnim = new AnimatorSet();
        // The four animators run together, each given 500 ms above.
        hideAnim.play(scaleXAnim).with(scaleYAnim).with(alphaAnim).with(alphaIndicatorAnim);
        return hideAnim;
    }

    /*
    显示面积模式弹窗的文字值
    参数一：二维坐标，用于显示弹窗
    参数二：存有距离、面积、周长等值的list
    */
    private void displayAreaResult(MotionEvent tapUpEvent, ArrayList<String> areaModeResult) {
        String width = SafeListGetter.getString(areaModeResult, 0);
        String area = SafeListGetter.getString(areaModeResult, 2);
        String height = SafeListGetter.getString(areaModeResult, 1);

        areaValue = area;
        // Width and height are formatted with Locale.ENGLISH into the area size template; area,
        // diagonal and perimeter are kept as given.
        sizeText = String.format(Locale.ENGLISH, ArAppUtils.getAppContext().getResources().getString(R.string.button_measure_area_m2), width, height);
        String perimeter = SafeListGetter.getString(areaModeResult, 4);
        String diagonal = SafeListGetter.getString(areaModeResult, 3);
        perimeterValue = perimeter;
        diagonalValue = diagonal;
        // Mode 20 is set just before the area layout is shown.
        mode = MODE_AREA;
        showLayout(tapUpEvent, true, areaLayout);
    }

}
