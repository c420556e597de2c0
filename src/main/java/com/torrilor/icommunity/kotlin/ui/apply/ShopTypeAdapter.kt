/*
 * Renders a single-choice list where each DeviceInfo row shows its title and value with a radio
 * button. The selected index lives in mSelectedItem, starts at 0, and is read or set through
 * position. A radio tap replaces it and rebinds every row, so the old choice turns grey and
 * unchecked while the new one takes the apply colour, background and check. refresh only redraws
 * and leaves the data unchanged.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.DeviceInfo

class ShopTypeAdapter(context: Context, data: List<DeviceInfo>?) : RecyclerView.Adapter<ShopTypeAdapter.ItemView>() {
    private var mData: List<DeviceInfo>? = null
    private var mContext : Context? = null
    private var mSelectedItem : Int = 0
    private val mInflater: LayoutInflater

    init {
        mData = data
        mContext = context
        mInflater = LayoutInflater.from(context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        return ItemView(mInflater.inflate(R.layout.shop_type_item_view, parent, false))
    }

    /**
     * Colours, background and check state are set only when a context exists, and both branches
     * set every property because a recycled holder keeps the previous row's state.
     */
    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val info = mData?.get(position)
        holder.title.text = info?.title
        holder.subtitle.text = info?.value

        if (mContext != null) {
            if (position == mSelectedItem) {
                holder.title.setTextColor(ContextCompat.getColor(mContext!!, R.color.apply))
                holder.subtitle.setTextColor(ContextCompat.getColor(mContext!!, R.color.apply))
                holder.layout.setBackgroundResource(R.drawable.apply_selected_bg)
                holder.rb.isChecked = true
            } else {
                holder.title.setTextColor(ContextCompat.getColor(mContext!!, R.color.font_light_grey))
                holder.subtitle.setTextColor(ContextCompat.getColor(mContext!!, R.color.font_light_grey))
                holder.layout.setBackgroundResource(R.drawable.apply_bg)
                holder.rb.isChecked = false
            }
        }

        // The listener keeps the position from this bind; tapping the radio on row 1 sets
        // mSelectedItem to 1, and the full rebind unchecks row 0.
        holder.rb.setOnClickListener {
            mSelectedItem = position
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Setting position does not redraw; call refresh afterwards, as ShopTypeActivity does.
     */
    var position: Int
        get() = mSelectedItem
        set(pos) {
            mSelectedItem = pos
        }

    class ItemView(itemView: View) : BaseItemView(itemView) {
        var title: TextView = itemView.findViewById(R.id.title)
        var subtitle: TextView = itemView.findViewById(R.id.subtitle)
        var rb: RadioButton = itemView.findViewById(R.id.rb)
        var layout: View = itemView.findViewById(R.id.layout)

        /**
         * Row taps do nothing; only the radio button changes the selection.
         */
        override fun perform(v: View) {
        }

    }
}
