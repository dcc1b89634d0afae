/*
 * A ViewPager fills the frame and shows one page per guide item. Every touch reaches a
 * GestureDetector before the normal dispatch, so a single tap fires the click listener while
 * swipes still turn the pages.
 */
package com.smart.scan.homepage.flash.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.smart.scan.homepage.flash.adapter.SampleGuidePageAdapter;
import com.smart.scan.homepage.flash.model.GuideItem;

import java.util.List;

/**
 * The first-launch guide: pages to swipe through; a tap anywhere calls the click listener.
 */
public class SampleGuideView extends FrameLayout {

    public interface ClickListener {
        void onClick();
    }

    private final ViewPager pager;
    private final GestureDetector tapDetector;
    /**
     * Null until set; a tap without a listener is consumed and does nothing.
     */
    private ClickListener clickListener;

    public SampleGuideView(Context context) {
        super(context);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick();
                }
                // Returning true has no effect on dispatch, since the result of onTouchEvent is
                // ignored below.
                return true;
            }
        });
    }

    public void setData(List<GuideItem> items) {
        pager.setAdapter(new SampleGuidePageAdapter(getContext(), items));
    }

    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees the event first, and the event then goes on to the pager unchanged, so
        // the pager never loses a swipe to the tap check.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
