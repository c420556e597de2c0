/*
 * Shows a scanned device's details as title/value rows of device_item_view, with each row's enter
 * and select views hidden. The row at position 1 gets an edit icon after its value. Tapping that
 * row's value sends the value to the listener set through setOnClickListener. refresh replaces the
 * whole list and redraws it.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.model.DeviceInfo

/**
 * Context must be non-null here; data may be null, which gives zero rows, but binding and clicks
 * dereference it with !!.
 */
class CloudAddScanDeviceAdapter(context: Context, data: MutableList<DeviceInfo>?) :
    RecyclerView.Adapter<CloudAddScanDeviceAdapter.ItemView>() {

    /**
     * Only the value text listens for clicks, so taps elsewhere in the row are ignored.
     */
    inner class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var title: TextView = itemView.findViewById(R.id.device_name)
        var value: TextView = itemView.findViewById(R.id.device_value)

        init {
            value.setOnClickListener(this)
            // Hidden once, when the holder is created, since no binding here shows them again.
            itemView.findViewById<View>(R.id.device_enter).visibility = View.GONE
            itemView.findViewById<View>(R.id.device_select).visibility = View.GONE
        }

        // Only the second row (the editable name) reacts to clicks
        override fun onClick(view: View) {
            if (adapterPosition == 1) {
                // The value is read from the current list at click time, so after refresh the
                // listener gets the new value.
                mOnClickListener?.onClick(mData!![adapterPosition].value)
            }
        }
    }

    interface OnClickListener {
        fun onClick(name: String?)
    }

    private val mInflater = LayoutInflater.from(context)
    private val mContext = context
    private var mData = data
    private var mOnClickListener: OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        var view = mInflater.inflate(R.layout.device_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        holder.title.text = mData!![position].title
        // Position 1 gets the edit icon at the end of its value text, with 48 pixels between text
        // and icon.
        if (position == 1) {
            var pic = ResourcesCompat.getDrawable(mContext.resources, R.drawable.icon_edit, null)
            pic?.setBounds(0, 0, pic.minimumWidth, pic.minimumHeight)
            holder.value.setCompoundDrawables(null, null, pic, null)
            holder.value.compoundDrawablePadding = 48
        }
        holder.value.text = mData!![position].value
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    /**
     * Replaces the list by reference; null empties the view.
     */
    fun refresh(data: MutableList<DeviceInfo>?) {
        mData = data
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

}
