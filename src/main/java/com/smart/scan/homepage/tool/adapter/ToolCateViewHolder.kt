/*
 * Renders one category group. The header text comes from the first feature's category, and the
 * features fill a 4-column grid of icon-and-title cells through an anonymous BaseQuickAdapter.
 * Icons come from local resource ids when the group's useLocal flag is set; otherwise they are
 * loaded by URL over a default drawable. Tapping a cell's root view passes the feature and the
 * useLocal flag to the holder's onFeatureClick.
 */
package com.smart.scan.homepage.tool.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.FeaturesInfoEntity
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder
import com.smart.scan.os.AppContext
import com.smart.scan.utils.imageloader.ImageLoader2
import feature.FeatureGroup

class ToolCateViewHolder(itemView: View) : IViewHolder(itemView) {
    private val categoryView: TextView = itemView.findViewById(R.id.tv_category)
    private val itemsView: RecyclerView = itemView.findViewById(R.id.rv_items)

    override fun bind(data: Any?) {
        val group = data as? FeatureGroup ?: return
        // Requires a non-empty features list; ToolAdapter only adds groups with at least one
        // feature.
        categoryView.text = group.features[0].category
        // A new layout manager and adapter are built on every bind and replace the previous grid,
        // so a recycled row shows no cells from an earlier group.
        itemsView.layoutManager = GridLayoutManager(context, 4)

        itemsView.adapter = object : BaseQuickAdapter<FeaturesInfoEntity, BaseViewHolder>(
            R.layout.item_feature_top_icon_bottom_text,
            group.features
        ) {
            override fun convert(helper: BaseViewHolder, item: FeaturesInfoEntity?) {
                if (item == null) return
                val iconView = helper.getView<ImageView>(R.id.iv_icon)
                if (group.useLocal) {
                    // resId is used only in local mode; the remote icon URL is ignored here.
                    iconView.setImageResource(item.resId)
                } else {
                    ImageLoader2.load(
                        AppContext.get(),
                        iconView,
                        item.icon,
                        R.drawable.home_tools_default,
                        R.drawable.home_tools_default,
                        false
                    )
                }
                helper.setText(R.id.tv_title, item.title)
                // Set on every convert, so a reused cell's listener is replaced by one for its
                // current item.
                helper.getView<View>(R.id.item_root).setOnClickListener { view ->
                    handleItemClick(this@ToolCateViewHolder, item, group, view)
                }
            }

            private fun handleItemClick(holder: ToolCateViewHolder, feature: FeaturesInfoEntity, group: FeatureGroup, view: View) {
                // Forwards only the feature and the group's useLocal flag; the click is handled by
                // onFeatureClick on the holder.
                holder.onFeatureClick(feature, group.useLocal)
            }
        }
    }
}
