/*
 * Binds a membership entry row from the vipEntry of a FeatureGroup. It sets the title, with a
 * fixed fallback text, loads the icon and button images over local placeholder drawables, and
 * installs a click listener. bind stores the entry in currentData, and reportShow later reads it
 * to send a "show" statistic, so a show event can only go out after a bind has seen a non-null
 * entry. A click goes through handleClick, which stamps the holder's tabType onto the data, hands
 * it to BannerJumpUtils.jump and reports a "click" event, both under location "banner".
 */
package com.smart.scan.homepage.home.ui.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.VipEntryData
import com.smart.scan.homepage.home.utils.BannerJumpUtils
import com.smart.scan.library.log.wlb.StatisticEvent
import com.smart.scan.library.log.wlb.StatisticReporter
import com.smart.scan.library.util.ClickUtils
import com.smart.scan.os.AppContext
import com.smart.scan.utils.imageloader.ImageLoader2
import feature.FeatureGroup

/**
 * VIP 入口 ViewHolder
 */
class VipEntryViewHolder(itemView: View) : IViewHolder(itemView) {

    private val itemView = itemView
    /**
     * Replaced on every bind, and set to null when the group has no entry, so reportShow stays
     * silent for such rows.
     */
    private var currentData: VipEntryData? = null
    private val iconView: ImageView = itemView.findViewById(R.id.iv_icon)
    private val titleView: TextView = itemView.findViewById(R.id.tv_text)
    private val buttonView: ImageView = itemView.findViewById(R.id.iv_button)

    override fun bind(data: Any?) {
        // Data that is not a FeatureGroup returns here without touching the views, so the previous
        // content and listener stay in place.
        val host = data as? FeatureGroup ?: return
        val vipEntryData = host.vipEntry
        currentData = vipEntryData
        if (vipEntryData == null) {
            // Clearing the listener stops a recycled view from opening an entry bound earlier; the
            // title and images are left as they were.
            itemView.setOnClickListener(null)
            return
        }
        // The fallback applies only when text is null; an empty string is shown as is.
        titleView.text = vipEntryData.text ?: "终身会员限时直降300元"

        // The placeholder and error image are the same local drawable, so a null or failing image
        // URL still shows the default icon.
        ImageLoader2.load(
            AppContext.get(),
            iconView,
            vipEntryData.image,
            R.drawable.ic_vip_entry_icon,
            R.drawable.ic_vip_entry_icon,
            false
        )
        ImageLoader2.load(
            AppContext.get(),
            buttonView,
            vipEntryData.button,
            R.drawable.ic_vip_entry_button,
            R.drawable.ic_vip_entry_button,
            false
        )
        itemView.setOnClickListener { view ->
            handleClick(vipEntryData, this@VipEntryViewHolder, view)
        }
    }

    private fun handleClick(data: VipEntryData, holder: VipEntryViewHolder, view: View) {
        if (ClickUtils.isFastClick()) {
            return
        }
        // tabType is written onto the shared data object before the jump, so BannerJumpUtils
        // receives the tab where the click happened.
        data.tabType = holder.tabType
        // 使用 VipEntryData 处理跳转
        BannerJumpUtils.jump(data, holder.context)
        StatisticReporter.report(
            StatisticEvent.Builder().action("click").location("banner").tabType(holder.tabType).statisticsType(data.statisticsType).link(data.link).build()
        )
    }

    fun reportShow() {
        // Nothing is reported before the first bind, or when the last bind found no entry.
        if (currentData == null) return
        StatisticReporter.report(
            StatisticEvent.Builder().action("show").location("banner").tabType(tabType).statisticsType(currentData?.statisticsType).link(currentData?.link).build()
        )
    }
}
