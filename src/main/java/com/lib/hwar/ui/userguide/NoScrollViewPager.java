/*
 * A ViewPager whose swipe paging can be switched off. While the flag is false, both touch hooks
 * return false without calling the parent, so drags never change pages. Code can still move pages
 * through setCurrentItem.
 */
package com.lib.hwar.ui.userguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    /**
     * Starts true, so swiping works until setScroll(false) is called.
     */
    private boolean scrollEnabled = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置viewPager是否可以滚动
     *
     * @param enabled false 则禁用滑动
     */
    public void setScroll(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item) {
        // Single-argument calls always jump without animation, while the two-argument overload
        // keeps the caller's choice.
        super.setCurrentItem(item, false);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
