package com.smart.scan.homepage.home.ui.viewholder

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity
import com.smart.scan.homepage.home.utils.BannerJumpUtils
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticReporter
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.os.AppContext
import com.smart.scan.utils.imageloader.ImageLoader2

/**
 * A row of the home page or the tool list.
 */
abstract class IViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var activity: FragmentActivity? = null

    /** The page that shows the row ("home", "tool"); links and events carry it as the tab type. */
    var pageSource: String? = null

    val tabType: String?
        get() = pageSource

    val context: Context
        get() = itemView.context

    abstract fun bind(data: Any?)

    /** Opens the feature's link and reports the click. */
    fun onFeatureClick(feature: FeaturesInfoEntity, useLocal: Boolean) {
        if (ClickUtils.isFastClick()) return
        BannerJumpUtils.open(feature.link, feature.statisticsType, tabType)
        StatisticReporter.report(
            StatisticEvent.Builder().action("click").target("feature").label(feature.title).tabType(tabType)
                .statisticsType(feature.statisticsType).link(feature.link).build()
        )
    }

    /**
     * Shows a feature in a cell view that holds iv_icon and tv_title (a bundled drawable in local
     * mode, else the icon URL); a tap on the cell opens the feature. A cell without a feature is
     * hidden.
     */
    protected fun bindFeature(cell: View?, feature: FeaturesInfoEntity?, useLocal: Boolean) {
        if (cell == null) return
        if (feature == null) {
            cell.visibility = View.INVISIBLE
            return
        }
        cell.visibility = View.VISIBLE
        val iconView = cell.findViewById<ImageView>(R.id.iv_icon)
        if (useLocal) {
            iconView.setImageResource(feature.resId)
        } else {
            ImageLoader2.load(AppContext.get(), iconView, feature.icon, R.drawable.home_tools_default, R.drawable.home_tools_default, false)
        }
        cell.findViewById<TextView>(R.id.tv_title).text = feature.title
        cell.setOnClickListener { onFeatureClick(feature, useLocal) }
    }
}
