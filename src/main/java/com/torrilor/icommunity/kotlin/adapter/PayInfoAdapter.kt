/*
 * Shows DeviceInfo entries as label-value rows, with each title beside its value and the value
 * colour chosen from the entry's type. refresh swaps the list reference and redraws all rows.
 * While the list is null, the adapter reports no rows.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.model.DeviceInfo

class PayInfoAdapter(context: Context, data: List<DeviceInfo>?) : RecyclerView.Adapter<PayInfoAdapter.ItemView>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mData: List<DeviceInfo>? = data
    private var mContext: Context? = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.pay_list_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        holder.title.text = mData!![position].title
        holder.value.text = mData!![position].value
        // Type 0 uses the booking_sub_tv colour and any other type uses booking_delete_tv. The
        // colour is set on every bind, so a recycled row never keeps the previous entry's colour.
        if (mData!![position].type == 0) mContext?.let { holder.value.setTextColor(ContextCompat.getColor(it, R.color.booking_sub_tv)) } else mContext?.let { holder.value.setTextColor(ContextCompat.getColor(it, R.color.booking_delete_tv)) }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    fun refresh(data: List<DeviceInfo>?) {
        mData = data
        notifyDataSetChanged()
    }

    inner class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var title: TextView = itemView.findViewById(R.id.pay_list_name)
        var value: TextView = itemView.findViewById(R.id.pay_list_value)
    }
}
