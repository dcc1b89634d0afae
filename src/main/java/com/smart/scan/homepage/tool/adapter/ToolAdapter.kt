/*
 * Builds the flat item list for the tools page. A member entry comes first, only for users who are
 * not logged in. After it comes one FeatureGroup per non-empty category returned by
 * FeatureUtils.group, each followed by a Divider. createViewHolder inflates
 * item_tool_category_items into a ToolCateViewHolder.
 */
package com.smart.scan.homepage.tool.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.HomeInfoEntity
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder
import com.smart.scan.homepage.tool.bean.ToolInfoEntity
import com.smart.scan.platform.PlatformFeatures
import feature.Divider
import feature.FeatureGroup
import feature.FeatureUtils

/**
 * 工具适配器
 * 使用独立的工具列表 ViewHolder（item_tool_category_items）
 */
class ToolAdapter(mAct: FragmentActivity) : CommonToolAdapter(mAct) {

    private val activity = mAct
    override fun buildItems(homeInfo: HomeInfoEntity?, toolInfo: ToolInfoEntity?) {
        // 追加会员入口
        addVipEntry(homeInfo)

        // Example: categories A (2 features), B (empty) and C (1 feature) give [A, Divider, C,
        // Divider], which the trim below reduces to [A, Divider, C].
        val categoryList = FeatureUtils.group(toolInfo?.features)
        if (categoryList != null) {
            for (cate in categoryList) {
                val features = cate.features
                if (features.isNullOrEmpty()) {
                    continue
                }
                val featureGroup = FeatureGroup()
                featureGroup.type = 0
                featureGroup.features = features
                // Copied onto every group so ToolCateViewHolder knows whether to use local
                // resource ids or image URLs.
                featureGroup.useLocal = toolInfo?.isUseLocal ?: false
                items.add(featureGroup)
                items.add(Divider())
            }
        }
        // Removes only a trailing Divider. If no category was added, the last item is the member
        // group or nothing, and no item is removed.
        if (items.size > 0 && items[items.size - 1] is Divider) {
            items.remove(items[items.size - 1])
        }
    }

    private fun addVipEntry(homeInfo: HomeInfoEntity?) {
        // Logged-in users get no entry, and vipEntryPosition is not set by this method.
        if (PlatformFeatures.isLoggedIn()) {
            return
        }
        val vipEntry = homeInfo?.vipEntry ?: return
        val vipGroup = FeatureGroup().apply {
            this.vipEntry = vipEntry
            // Type 18 sets this group apart from the category groups, which use type 0.
            type = 18
        }
        // vipEntryPosition, set next, is this group's index, which is the list size minus one
        // right after the add.
        items.add(vipGroup)
        // 记录会员入口所在位置
        vipEntryPosition = items.size - 1
    }

    override fun createViewHolder(parent: ViewGroup): IViewHolder {
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.item_tool_category_items, parent, false)
        return ToolCateViewHolder(view)
    }
}
