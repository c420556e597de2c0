/*
 * RecyclerView adapter that shows DeviceInfo items as titled rows. Rows whose type is 1 get green
 * text and a visible check mark, and other rows get booking_cancel_tv text with the mark hidden.
 * refresh swaps the whole list and redraws every row. Each row's perform passes its adapter
 * position to the single optional OnClickListener.
 */
package com.torrilor.icommunity.kotlin.ui.community

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.DeviceInfo

class TradingTypeAdapter(context: Context, data: List<DeviceInfo>?) :
    RecyclerView.Adapter<TradingTypeAdapter.ItemView>() {
    private val mContext: Context = context
    private var mData: List<DeviceInfo>? = data
    private var mOnClickListener: OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView =
        ItemView(
            LayoutInflater.from(parent.context).inflate(R.layout.trading_type_item_view, parent, false)
        )

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // A null list is never asked for a row, because getItemCount reports 0 for it.
        val item = mData?.get(position)
        holder.title.text = item?.title
        if (item != null && item.type == 1) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.green))
            holder.check.visibility = View.VISIBLE
        } else {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.booking_cancel_tv))
            holder.check.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int = mData?.size ?: 0

    @Suppress("NotifyDataSetChanged")
    fun refresh(data: List<DeviceInfo>?) {
        mData = data
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var title: TextView = itemView.findViewById(R.id.type_title)
        var check: View = itemView.findViewById(R.id.type_check)

        init {
            itemView.setOnClickListener(this)
        }

        override fun perform(view: View) {
            // The position is read at tap time, so it follows later changes; with no listener set,
            // the tap is ignored.
            mOnClickListener?.onClick(adapterPosition)
        }
    }
}
