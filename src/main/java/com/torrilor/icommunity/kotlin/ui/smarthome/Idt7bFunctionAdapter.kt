/*
 * Shows a list of SmartListBean items in two row kinds. Beans with type 0 become control rows with
 * title, content and a tappable image; every other bean becomes a text row showing only its title.
 * getItemViewType picks the kind by enum ordinal, onCreateViewHolder inflates the matching layout,
 * and onBindViewHolder fills it from the same list. A tap on the control image hands the bean at
 * that row's current position to the listener. refresh swaps the list and redraws every row.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.SmartListBean
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

class Idt7bFunctionAdapter(mContext: Context?, private var mData: List<SmartListBean>?, private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<ViewHolder>() {

    private val mInflater: LayoutInflater

    enum class ItemType {
        ITEM_TYPE_CONTROL, ITEM_TYPE_TEXT
    }

    init {
        mInflater = LayoutInflater.from(mContext)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder: ViewHolder
        // Any view type other than the text ordinal gets the control layout, which covers the only
        // other value getItemViewType returns.
        if (viewType == ItemType.ITEM_TYPE_TEXT.ordinal) {
            val view = mInflater.inflate(R.layout.idt7b_text_item_view, parent, false)
            holder = SubView(view)
        } else {
            val view = mInflater.inflate(R.layout.cloud_avlink_io_control, parent, false)
            holder = ItemView(view)
        }

        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mData?.get(position)
        if (holder is ItemView) {
            holder.name.text = bean?.title
            holder.remark.text = bean?.content
            val control = holder.control
            control.visibility = View.VISIBLE
            // A state of 0 shows btn_avtigger_d and disables the image so taps are ignored. Any
            // other state, or a null bean, re-enables it with click_selector. Both branches set
            // both properties because holders are reused across rows.
            if (bean != null && bean.state == 0) {
                control.setBackgroundResource(R.drawable.btn_avtigger_d)
                control.isEnabled = false
            } else {
                control.isEnabled = true
                control.setBackgroundResource(R.drawable.click_selector)
            }
        } else if (holder is SubView) {
            holder.title.text = bean?.title
        }
    }

    override fun getItemCount(): Int {
        // A missing list counts as empty, so no rows are created or bound.
        return if (mData != null) mData?.size as Int else 0
    }

    override fun getItemViewType(position: Int): Int {
        val bean = mData?.get(position)
        // Only a non-null bean with type 0 gets a control row. Type 1, any other type, or a
        // missing bean gives a text row.
        return if (bean != null && bean.type == 0)
            ItemType.ITEM_TYPE_CONTROL.ordinal
        else
            ItemType.ITEM_TYPE_TEXT.ordinal
    }

    fun refresh(data: List<SmartListBean>?) {
        this.mData = data
        // No per-item difference is computed, so every visible row is rebound after the list is
        // swapped.
        notifyDataSetChanged()
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: SmartListBean?)
    }

    inner class SubView(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var title: TextView = itemView.findViewById(R.id.title)

    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var name: TextView = itemView.findViewById(R.id.av_link_title)
        var remark: TextView = itemView.findViewById(R.id.av_link_remark)
        var control: ImageView = itemView.findViewById(R.id.av_link_control)

        init {
            // The holder itself is registered as the control's click listener once, when it is
            // created, rather than on every bind.
            control.setOnClickListener(this)
        }

        override fun perform(view: View) {
            // The bean is looked up when the tap happens, using adapterPosition, so it matches the
            // row's current place. If the holder has no position, the lookup with -1 throws; that
            // failure, like any listener failure, is only logged.
            if (view?.id == R.id.av_link_control) {
                try {
                    if (null != mListener) {
                        mListener.onListInteraction(mData?.get(adapterPosition))
                    }
                } catch (e: Exception) {
                    LogCatUtil.log_exception(e)
                }

            }
        }
    }
}
