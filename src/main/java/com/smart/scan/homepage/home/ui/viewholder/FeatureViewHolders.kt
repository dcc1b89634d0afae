/*
 * View holders for the rows of the home page and the tool list. Each bind takes an untyped item,
 * casts it to the type it expects and returns silently on anything else, leaving the row as it
 * was. Feature cells are drawn through IViewHolder.bindFeature, and pageSource, set on each
 * holder, travels as the tab type into links and reports. BannerViewHolder and
 * VipEntryOneImgViewHolder keep what they last bound, so their show reports refer to the current
 * entry.
 */
package com.smart.scan.homepage.home.ui.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.smart.scan.MainActivity
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.BannersInfoEntity
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity
import com.smart.scan.homepage.home.bean.VipEntryData
import com.smart.scan.homepage.home.ui.bean.EmptyBean
import com.smart.scan.homepage.home.utils.BannerImageUtils
import com.smart.scan.homepage.home.utils.BannerJumpUtils
import com.smart.scan.homepage.tool.adapter.ToolCateViewHolder
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticReporter
import com.smart.scan.os.AppContext
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import feature.FeatureGroup

/**
 * A row of the home page (FunctionAdapter's view types) that shows a group's features in fixed
 * cells item_1 to item_4, in order: two big cards, two cards, four icons, one big card beside two
 * cards.
 */
open class CellsViewHolder(itemView: View) : IViewHolder(itemView) {
    /**
     * Cell i shows feature i. With three features, item_4 gets null and is hidden, and any
     * features past the fourth are never shown. A cell missing from the layout is null and is
     * skipped by bindFeature.
     */
    override fun bind(data: Any?) {
        val group = data as? FeatureGroup ?: return
        val cells = intArrayOf(R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4)
        for (i in cells.indices) {
            bindFeature(itemView.findViewById(cells[i]), group.features?.getOrNull(i), group.useLocal)
        }
    }
}

/**
 * These six add nothing to CellsViewHolder and bind exactly as it does.
 */
class ToolGridBigViewHolder(itemView: View) : CellsViewHolder(itemView)

class ToolGridViewHolder(itemView: View) : CellsViewHolder(itemView)

class ToolGridStyleTwoViewHolder(itemView: View) : CellsViewHolder(itemView)

class FourGridViewHolder(itemView: View) : CellsViewHolder(itemView)

class LeftOneRightTwoViewHolder(itemView: View) : CellsViewHolder(itemView)

class LeftOneRightTwoStyleTwoViewHolder(itemView: View) : CellsViewHolder(itemView)

/** A category's features under its name, four a row (the tool list's category row). */
class FourGridWithTitleViewHolder(itemView: View) : IViewHolder(itemView) {
    private val delegate = ToolCateViewHolder(itemView)

    override fun bind(data: Any?) {
        // Copied on each bind because pageSource may be set after this holder was built.
        delegate.pageSource = pageSource
        delegate.bind(data)
    }
}

/** All the group's features in a grid of spanCount columns. */
class GridListViewHolder(itemView: View, private val spanCount: Int) : IViewHolder(itemView) {
    private val itemsView: RecyclerView = itemView.findViewById(R.id.rv_items)

    override fun bind(data: Any?) {
        val group = data as? FeatureGroup ?: return
        // The layout manager and adapter are rebuilt on every bind, with the group's list as the
        // adapter's data.
        itemsView.layoutManager = GridLayoutManager(context, spanCount)
        itemsView.adapter = object : BaseQuickAdapter<FeaturesInfoEntity, BaseViewHolder>(
            R.layout.item_feature_top_icon_bottom_text, group.features
        ) {
            override fun convert(helper: BaseViewHolder, item: FeaturesInfoEntity?) {
                bindFeature(helper.itemView, item, group.useLocal)
            }
        }
    }
}

/** A section title (the item is the title text). */
class TitleViewHolder(itemView: View) : IViewHolder(itemView) {
    override fun bind(data: Any?) {
        // Any item that is not a String clears the title.
        itemView.findViewById<TextView>(R.id.tv_title).text = data as? String
    }
}

/** The title of the special tools section; its button opens the tool tab with all tools. */
class TitleWIthBtnViewHolder(itemView: View) : IViewHolder(itemView) {
    override fun bind(data: Any?) {
        itemView.findViewById<View>(R.id.tv_more).setOnClickListener { MainActivity.startWithCmd("tool") }
    }
}

/** A blank row; an EmptyBean sets its size. */
class NormalViewHolder(itemView: View) : IViewHolder(itemView) {
    override fun bind(data: Any?) {
        val bean = data as? EmptyBean ?: return
        // The bean's sizes go straight into the layout params, so -1 means match the parent.
        itemView.layoutParams = RecyclerView.LayoutParams(bean.width, bean.height)
    }
}

/** The banners as a carousel row. */
class BannerViewHolder(itemView: View) : IViewHolder(itemView) {
    private val banner: Banner = itemView.findViewById(R.id.banner)
    private var banners: List<BannersInfoEntity>? = null
    private var position = 0

    override fun bind(data: Any?) {
        val group = data as? FeatureGroup ?: return
        val list = group.banners ?: return
        banners = list
        // Reset for the new list, so onVisible can't report an index left over from an earlier
        // list.
        position = 0
        banner.setImageLoader(object : ImageLoader() {
            override fun displayImage(context: Context?, path: Any?, imageView: ImageView?) {
                // The drawable placeholder shows while the image loads; the imageView!! throws if
                // the banner hands over no view.
                Glide.with(AppContext.getContext()).load(path).placeholder(R.drawable.icon_banner_vip).into(imageView!!)
            }
        })
        // In local mode the images are the bundled drawables from resId; otherwise they are the
        // URLs.
        banner.setImages(
            if (group.useLocal) BannerImageUtils.getLocalImages(list)
            else BannerImageUtils.getRemoteImages(list)
        )
        banner.setOnBannerListener { i: Int ->
            val entity = list.getOrNull(i) ?: return@setOnBannerListener
            // The page is stamped on the entity before the jump, so the link carries it.
            entity.tabType = tabType
            BannerJumpUtils.jumpTo(entity, activity)
        }
        banner.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(selected: Int) {
                // Tracks the page on screen so onVisible reports the banner the user sees.
                position = selected
            }
        })
        banner.start()
    }

    /** Reports the banner shown now. */
    fun onVisible() {
        // Reports nothing until a list has been bound.
        val entity = banners?.getOrNull(position) ?: return
        StatisticReporter.report(
            StatisticEvent.Builder().action("show").target("banner").source(pageSource)
                .statType(entity.statisticsType).link(entity.link).build()
        )
    }
}

/** The VIP entry as one image. */
class VipEntryOneImgViewHolder(itemView: View) : IViewHolder(itemView) {
    private var vipEntry: VipEntryData? = null

    override fun bind(data: Any?) {
        val entry = (data as? FeatureGroup)?.vipEntry
        vipEntry = entry
        if (entry == null) {
            // Cleared so a recycled row doesn't keep opening an entry from an earlier bind.
            itemView.setOnClickListener(null)
            return
        }
        itemView.setOnClickListener {
            // The page is stamped on the entry at click time, so the jump carries this row's
            // current page.
            entry.tabType = tabType
            BannerJumpUtils.jump(entry, context)
        }
    }

    fun reportShow() {
        // Nothing is reported until a VIP entry has been bound.
        val entry = vipEntry ?: return
        StatisticReporter.report(
            StatisticEvent.Builder().action("show").location("banner").tabType(tabType)
                .statisticsType(entry.statisticsType).link(entry.link).build()
        )
    }
}
