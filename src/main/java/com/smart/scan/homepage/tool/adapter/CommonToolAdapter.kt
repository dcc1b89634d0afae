package com.smart.scan.homepage.tool.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.smart.scan.R
import com.smart.scan.homepage.home.bean.HomeInfoEntity
import com.smart.scan.homepage.home.ui.viewholder.IViewHolder
import com.smart.scan.homepage.home.ui.viewholder.NormalViewHolder
import com.smart.scan.homepage.home.ui.viewholder.VipEntryViewHolder
import com.smart.scan.homepage.tool.bean.ToolInfoEntity
import feature.Divider
import feature.FeatureGroup

/**
 * The tool list: the rows that buildItems puts in items. A FeatureGroup of type 18 is the VIP
 * entry card, a Divider a gap, every other row comes from createViewHolder.
 */
abstract class CommonToolAdapter(private val mAct: FragmentActivity) : RecyclerView.Adapter<IViewHolder>() {

    val items: MutableList<Any> = ArrayList()

    /** The position of the VIP entry card, -1 without one. */
    var vipEntryPosition = -1

    abstract fun buildItems(homeInfo: HomeInfoEntity?, toolInfo: ToolInfoEntity?)

    abstract fun createViewHolder(parent: ViewGroup): IViewHolder

    /** Rebuilds the rows; the caller notifies the change. */
    fun setData(homeInfo: HomeInfoEntity?, toolInfo: ToolInfoEntity?) {
        items.clear()
        vipEntryPosition = -1
        buildItems(homeInfo, toolInfo)
    }

    /** The row whose impression is reported when the page shows: the VIP entry card. */
    fun getTargetPosition(): Int = vipEntryPosition

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when (val item = items[position]) {
        is FeatureGroup -> item.type
        is Divider -> TYPE_DIVIDER
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IViewHolder {
        val inflater = LayoutInflater.from(mAct)
        val holder = when (viewType) {
            TYPE_VIP_ENTRY -> VipEntryViewHolder(inflater.inflate(R.layout.item_vip_entry, parent, false))
            TYPE_DIVIDER -> NormalViewHolder(inflater.inflate(R.layout.layout_normal_item, parent, false))
            else -> createViewHolder(parent)
        }
        holder.activity = mAct
        holder.pageSource = "tool"
        return holder
    }

    override fun onBindViewHolder(holder: IViewHolder, position: Int) {
        holder.bind(items[position])
    }

    companion object {
        private const val TYPE_VIP_ENTRY = 18
        private const val TYPE_DIVIDER = -1
    }
}
