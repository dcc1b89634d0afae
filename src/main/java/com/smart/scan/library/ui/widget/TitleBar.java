/*
 * Builds a title bar in code: a 48 dp back arrow on the start edge and a centered 18 sp title,
 * both dark grey. The back view finishes the screen only when the view's context is itself an
 * Activity.
 */
package com.smart.scan.library.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smart.scan.library.util.DensityUtil;

/**
 * A screen's title bar: a back button that closes the screen, and the title in the middle.
 */
public class TitleBar extends FrameLayout {

    private final TextView titleView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView backView = new TextView(context);
        backView.setText("‹");
        backView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        backView.setTextColor(Color.parseColor("#222222"));
        backView.setGravity(Gravity.CENTER);
        backView.setOnClickListener(v -> {
            // A context wrapped in another, such as a ContextThemeWrapper, fails this check, and
            // the click then does nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        });
        addView(backView, new LayoutParams(DensityUtil.dp(48), LayoutParams.MATCH_PARENT, Gravity.START));

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTextColor(Color.parseColor("#222222"));
        titleView.setGravity(Gravity.CENTER);
        // The title is centered over the whole bar, not the space after the back view, so a long
        // title can run under the arrow.
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
