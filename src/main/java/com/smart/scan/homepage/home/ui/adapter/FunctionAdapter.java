/*
 * Turns a home info entity into a flat list of mixed rows and shows each row with a view holder
 * chosen by a numeric view type. setHomeInfo clears the list, has groupFeatures sort the features
 * into buckets by style, then appends the rows in a fixed order, with some sections depending on
 * the platform. Rows can be FeatureGroup objects carrying their own type, String titles, EmptyBean
 * spacers or plain Object placeholders. getItemViewType maps each row to a type,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder hands the row object to
 * that holder.
 */
package com.smart.scan.homepage.home.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.smart.scan.R;
import com.smart.scan.homepage.home.bean.BannersInfoEntity;
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity;
import com.smart.scan.homepage.home.bean.HomeInfoEntity;
import com.smart.scan.homepage.home.model.BannerRepository;
import com.smart.scan.homepage.home.ui.bean.EmptyBean;
import com.smart.scan.homepage.home.ui.viewholder.BannerViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.FourGridViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.FourGridWithTitleViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.GridListViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.LeftOneRightTwoStyleTwoViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.LeftOneRightTwoViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.NormalViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.TitleViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.TitleWIthBtnViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.ToolGridBigViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.ToolGridStyleTwoViewHolder;
import com.smart.scan.homepage.home.ui.viewholder.ToolGridViewHolder;
import com.smart.scan.library.util.DensityUtil;
import com.smart.scan.platform.MPlatform;

import java.util.ArrayList;
import java.util.List;

import feature.FeatureGroup;

import org.jetbrains.annotations.NotNull;

/**
 * 首页分类显示
 */
public class FunctionAdapter extends RecyclerView.Adapter<IViewHolder> {
    /**
     * Rows in display order, so an adapter position is an index into this list. Every row is
     * rebuilt by setHomeInfo.
     */
    private final ArrayList<Object> items;
    private FragmentActivity activity;
    /**
     * Index of the most recently added banner row, or -1 if none has been added. A later
     * setHomeInfo that adds no banner leaves the old value in place.
     */
    private int bannerIndex = -1;

    public int getBannerIndex() {
        return bannerIndex;
    }

    /**
     * The activity is used to inflate every layout and is also passed to each holder.
     */
    public FunctionAdapter(FragmentActivity activity) {
        this.activity = activity;
        this.items = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull IViewHolder holder, int position) {
        if (holder == null) {
            return;
        }
        // Positions outside the list are not bound. This includes the extra position that
        // getItemCount adds. Null rows are skipped too; placeholder Objects are non-null, so they
        // are still passed to bind.
        if (position >= 0 && position < items.size()) {
            final Object o = items.get(position);
            if (o == null) {
                return;
            }
            holder.bind(o);
        }
    }

    /**
     * Null or invalid info returns early and keeps the current rows. Otherwise the sections are
     * appended in this order: banner, style 1, style 2, a second banner, style 5, style 6, style
     * 3, tools, special style and trailing placeholders.
     */
    public void setHomeInfo(HomeInfoEntity info) {
        if (info == null || !info.valid()) {
            return;
        }
        items.clear();
        List<FeaturesInfoEntity> features = info.getFeatures();
        List<FeaturesInfoEntity> style1Items = new ArrayList<>();
        List<FeaturesInfoEntity> style2Items = new ArrayList<>();
        List<FeaturesInfoEntity> style3Items = new ArrayList<>();
        List<FeaturesInfoEntity> style5Items = new ArrayList<>();
        List<FeaturesInfoEntity> style4Items = new ArrayList<>();
        List<FeaturesInfoEntity> style6Items = new ArrayList<>();
        List<Object> toolItems = new ArrayList<>();
        List<Object> specialStyleItems = new ArrayList<>();
        // Fills the buckets. style5Items comes before style4Items here, which matches the
        // parameter order of groupFeatures.
        groupFeatures(info, features, style1Items, style2Items, style3Items, style5Items, style4Items, toolItems, style6Items, specialStyleItems);
        if (MPlatform.isPaper()) {
            List<BannersInfoEntity> banners = BannerRepository.getBanners();
            if (banners != null && banners.size() != 0) {
                FeatureGroup banner = new FeatureGroup();
                banner.banners = banners;
                banner.type = 2;
                banner.useLocal = info.isUseLocal();
                items.add(banner);
                // The banner is followed by a placeholder row of type 1. When both banner checks
                // pass, two banners are added and bannerIndex ends up on the second one.
                bannerIndex = items.size() - 1;
                items.add(new Object());//占位
            }
        }
        // Only the first two style-1 features become the type 4 group. Any extra ones are dropped,
        // and with fewer than two the section is left out.
        if (style1Items.size() >= 2) {
            FeatureGroup group3 = new FeatureGroup();
            group3.features = new ArrayList<>();
            group3.features.add(style1Items.get(0));
            group3.features.add(style1Items.get(1));
            group3.type = 4;
            group3.useLocal = info.isUseLocal();
            items.add(group3);
        }
        final int style2Size = style2Items.size();
        if (style2Size > 0) {
            // Rows of four; the last row takes what is left, so 10 style-2 features give 3 rows.
            for (int i = 0; i < (style2Size + 3) / 4; i++) {
                FeatureGroup group4 = new FeatureGroup();
                group4.features = new ArrayList<>();

                for (int j = 0; j < 4; j++) {
                    final int k = i * 4 + j;
                    if (k < style2Size) {
                        // Index j always equals the list's current size, so this add simply
                        // appends in order.
                        group4.features.add(j, style2Items.get(k));
                    }
                }
                group4.type = 8;
                group4.useLocal = info.isUseLocal();
                items.add(group4);
            }
        }

        if (!MPlatform.isAiScan() && !MPlatform.isTomato()) {
            List<BannersInfoEntity> banners2 = BannerRepository.getBanners();
            if (banners2 != null && banners2.size() != 0) {
                FeatureGroup banner = new FeatureGroup();
                banner.banners = banners2;
                banner.type = 2;
                banner.useLocal = info.isUseLocal();
                items.add(banner);
                bannerIndex = items.size() - 1;
                items.add(new Object());//占位
            }
        }
        // The type 12 group is built only when there are exactly three style-5 features. Any other
        // count leaves this section out.
        if (style5Items.size() == 3) {
            FeatureGroup group3 = new FeatureGroup();
            group3.features = new ArrayList<>(style5Items);
            group3.type = 12;
            group3.useLocal = info.isUseLocal();
            items.add(group3);
        }
        // Exactly three style-6 features give a type 15 group followed by one placeholder row.
        if (MPlatform.isTomato()) {
            if (style6Items.size() == 3) {
                FeatureGroup group6 = new FeatureGroup();
                group6.features = new ArrayList<>(style6Items);
                group6.type = 15;
                group6.useLocal = info.isUseLocal();
                items.add(group6);
                items.add(new Object());
            }
        }
        // The style-4 group is appended after the type 3 pairs that groupFeatures already put in
        // toolItems, so it appears last under the tools title.
        if (style4Items.size() > 0) {
            FeatureGroup group2 = new FeatureGroup();
            group2.features = new ArrayList<>(style4Items);
            group2.type = 11;
            group2.useLocal = info.isUseLocal();
            toolItems.add(group2);
        }
        // Consecutive runs of the same non-empty category share one type 9 group. For example,
        // categories A, A, B, A give three groups: AA, B and A. A feature with an empty category
        // joins the group that is currently open.
        final int style3Size = style3Items.size();
        if (style3Size > 0) {
            FeatureGroup group = null;
            String category = null;
            for (int i = 0; i < style3Size; i++) {

                FeaturesInfoEntity featur = style3Items.get(i);
                if (!TextUtils.isEmpty(featur.getCategory())) {
                    if (!TextUtils.equals(featur.getCategory(), category)) {
                        if (group != null) {
                            items.add(group);
                        }
                        category = featur.getCategory();
                        group = new FeatureGroup();
                        group.type = 9;
                        group.useLocal = info.isUseLocal();
                        group.features = new ArrayList<>();
                    }
                }
                if (group != null) {
                    group.features.add(featur);
                }
                // On the last feature, the open group has not been added yet, so it is flushed
                // here. The contains check avoids adding a group that is already in the list.
                if (i == style3Size - 1) {
                    if (!items.contains(group)) {
                        items.add(group);
                    }
                }
            }
        }
        // The String row resolves to view type 6 and is shown by TitleViewHolder above the tool
        // groups.
        if (toolItems.size() != 0) {
            items.add("常用工具");
            items.addAll(toolItems);
        }
        if (specialStyleItems.size() != 0) {
            // The title group has type 16 and no features. It is followed by the style-7 pairs and
            // an 18 dp EmptyBean spacer.
            FeatureGroup specialStyleTitle = new FeatureGroup();
            specialStyleTitle.type = 16;
            items.add(specialStyleTitle);
            items.addAll(specialStyleItems);
            items.add(new EmptyBean(-1, DensityUtil.dp(18)));
        }
        // Five placeholder rows resolve to type 1 and are shown with NormalViewHolder.
        if (MPlatform.isPaper() || MPlatform.isTomato()) {
            //占位
            items.add(new Object());
            items.add(new Object());
            items.add(new Object());
            items.add(new Object());
            items.add(new Object());
        }
    }

    /**
     * Sorts non-null features into the style buckets, keeping their input order. Style 7 features
     * and features with any other style are paired into two-item groups instead of simple lists.
     */
    private void groupFeatures(HomeInfoEntity info, List<FeaturesInfoEntity> features, List<FeaturesInfoEntity> style1Items, List<FeaturesInfoEntity> style2Items, List<FeaturesInfoEntity> style3Items, List<FeaturesInfoEntity> style5Items, List<FeaturesInfoEntity> style4Items, List<Object> toolItems, List<FeaturesInfoEntity> style6Items, List<Object> specialStyleItems) {
        if (features == null || features.size() == 0) {
            return;
        }
        FeatureGroup toolGroup = null;
        boolean left = false;
        FeatureGroup specialStyleGroup = null;
        boolean specialStyleLeft = false;
        for (int i = 0; i < features.size(); i++) {
            FeaturesInfoEntity f = features.get(i);
            if (f == null) {
                continue;
            }
            if (f.getStyle() == 1) {
                style1Items.add(f);
            } else if (f.getStyle() == 2) {
                style2Items.add(f);
            } else if (f.getStyle() == 3) {
                style3Items.add(f);
            } else if (f.getStyle() == 5) {
                style5Items.add(f);
            } else if (f.getStyle() == 4) {
                style4Items.add(f);
            } else if (f.getStyle() == 6) {
                style6Items.add(f);
            } else if (f.getStyle() == 7) {
                // Pairing example: three style-7 features give one group holding the first two,
                // then a one-item group holding the third.
                if (!specialStyleLeft) {
                    specialStyleGroup = new FeatureGroup();
                    specialStyleGroup.features = new ArrayList<>();
                    specialStyleGroup.type = 14;
                    specialStyleGroup.features.add(0, f);
                    specialStyleGroup.useLocal = info.isUseLocal();
                    specialStyleLeft = true;
                    // A group that is opened on the very last feature is added right away. The
                    // contains check after the loop then keeps it from being added a second time.
                    if (i == features.size() - 1) {
                        specialStyleItems.add(specialStyleGroup);
                    }

                } else {
                    specialStyleGroup.features.add(1, f);
                    specialStyleItems.add(specialStyleGroup);
                    specialStyleLeft = false;
                }
            } else {
                // Features with any style outside 1 to 7 are paired, in order, into two-item type
                // 3 groups. A lone leftover is kept as a one-item group after the pairs.
                if (!left) {
                    toolGroup = new FeatureGroup();
                    toolGroup.features = new ArrayList<>();
                    toolGroup.type = 3;
                    toolGroup.features.add(0, f);
                    toolGroup.useLocal = info.isUseLocal();
                    left = true;
                    if (i == features.size() - 1) {
                        toolItems.add(toolGroup);
                    }

                } else {
                    toolGroup.features.add(1, f);
                    toolItems.add(toolGroup);
                    left = false;
                }
            }
        }
        // Adds a one-item group that is still open when the loop ends and has not already been
        // added.
        if (specialStyleLeft && !specialStyleItems.contains(specialStyleGroup)) {
            specialStyleItems.add(specialStyleGroup);
        }
        if (left && !toolItems.contains(toolGroup)) {
            toolItems.add(toolGroup);
        }

    }

    @NonNull
    @NotNull
    @Override
    public IViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Each view type produced by resolveViewType, namely 2, 3, 4, 6, 8, 9, 11, 12, 14, 15, 16
        // and 19, has its own branch. Type 1 and any unknown type fall back to the normal item
        // layout.
        IViewHolder holder;
        if (viewType == 2) {
            holder = new BannerViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout__banner_item, parent, false));
        } else if (viewType == 4) {
            holder = new ToolGridBigViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_two_tool_grid_big, parent, false));
        } else if (viewType == 3) {
            holder = new ToolGridViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_two_tool_grid, parent, false));
        } else if (viewType == 6) {
            holder = new TitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_title_item, parent, false));
        } else if (viewType == 8) {
            holder = new FourGridViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_feature_four_grid, parent, false));
        } else if (viewType == 9) {
            holder = new FourGridWithTitleViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_feature_four_grid_with_title, parent, false));
        } else if (viewType == 12) {
            holder = new LeftOneRightTwoViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_left_1_right_2, parent, false));
        } else if (viewType == 11) {
            holder = new GridListViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_grid_list, parent, false), 3);
        } else if (viewType == 16) {
            holder = new TitleWIthBtnViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_title_with_btn, parent, false));
        } else if (viewType == 15) {
            holder = new LeftOneRightTwoStyleTwoViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_left_1_right_2_style_2, parent, false));
        } else if (viewType == 14) {
            holder = new ToolGridStyleTwoViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_two_tool_grid_2, parent, false));
        } else if (viewType == 19) {
            holder = new NormalViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_normal_item, parent, false));
        } else {
            holder = new NormalViewHolder(LayoutInflater.from(activity).inflate(R.layout.layout_normal_item, parent, false));
        }
        // Every holder receives the activity and the page source "home" before it is returned.
        holder.setActivity(activity);
        holder.setPageSource("home");
        return holder;
    }

    @Override
    public int getItemCount() {
        // Reports one position more than the list holds. That last position resolves to type 1 and
        // is never bound.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return resolveViewType(position);
    }

    /**
     * A FeatureGroup supplies its own type, a String gives 6 and an EmptyBean gives 19. Everything
     * else, including placeholder Objects and positions out of range, gives 1.
     */
    private int resolveViewType(int position) {
        if (position >= 0 && position < items.size()) {
            if (items.get(position) instanceof FeatureGroup) {
                return ((FeatureGroup) (items.get(position))).type;
            } else if (items.get(position) instanceof String) {
                return 6;
            } else if (items.get(position) instanceof EmptyBean) {
                return 19;
            }
        }
        return 1;
    }
}
