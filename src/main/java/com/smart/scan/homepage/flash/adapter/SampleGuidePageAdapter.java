/*
 * Supplies a ViewPager with four fixed guide pages, each inflated from one layout and showing the
 * top and bottom images of a GuideItem. The constructor builds the item list and sizes a layout
 * array to match it. instantiateItem adds the array entry for a position if one exists, and
 * otherwise inflates a new page. destroyItem removes the page view again. The page view itself is
 * returned as the page key, which is why isViewFromObject compares by identity.
 */
package com.smart.scan.homepage.flash.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.smart.scan.R;
import com.smart.scan.homepage.flash.model.GuideItem;

import java.util.ArrayList;
import java.util.List;

public class SampleGuidePageAdapter extends PagerAdapter {


    private Context context;
    /**
     * One slot per guide item, indexed by page position; a non-null slot is added to the container
     * as it is, without inflating or setting images.
     */
    private ConstraintLayout[] layouts;
    private List<GuideItem> guideItems;

    public SampleGuidePageAdapter(Context context, List<GuideItem> items) {
        this.context = context;
        // 引导页数据写死在这里，传入的 items 不使用
        guideItems = new ArrayList<>();
        // Title and description are left empty because this adapter only reads the two image
        // resource ids.
        GuideItem itemOne = new GuideItem("", "", R.drawable.guidance_image_top_1, R.drawable.guidance_image_b_1);
        GuideItem itemTwo = new GuideItem("", "", R.drawable.guidance_image_top_2, R.drawable.guidance_image_b_2);
        GuideItem itemThree = new GuideItem("", "", R.drawable.guidance_image_top_3, R.drawable.guidance_image_b_3);
        GuideItem itemFour = new GuideItem("", "", R.drawable.guidance_image_top_4, R.drawable.guidance_image_b_4);
        guideItems.add(itemOne);
        guideItems.add(itemTwo);
        guideItems.add(itemThree);
        guideItems.add(itemFour);

        // The list always holds four items here, so the array is created with length four.
        if (guideItems != null && guideItems.size() > 0) {
            layouts = new ConstraintLayout[guideItems.size()];
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return guideItems == null ? 0 : guideItems.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Any out-of-range position, a missing context or a missing array or list yields no page.
        if (layouts == null || position >= layouts.length || position < 0 || context == null || guideItems == null || position >= guideItems.size()) {
            return null;
        }

        GuideItem data = guideItems.get(position);
        if (data == null) {
            return null;
        }

        ConstraintLayout layout = layouts[position];
        if (layout != null) {
            container.addView(layout);
        } else {
            // The layout is inflated with attachToRoot false, so the explicit addView on the next
            // line attaches it exactly once.
            layout = (ConstraintLayout) LayoutInflater.from(context).inflate(R.layout.layout_guide_item, container, false);
            container.addView(layout);

            ImageView imageViewTop = layout.findViewById(R.id.iv_guide_top);
            ImageView imageViewBottom = layout.findViewById(R.id.iv_guide_bottom);


            imageViewTop.setImageResource(data.getTopImageRes());
            imageViewBottom.setImageResource(data.getBottomImageRes());
        }

        return layout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

}
