/*
 * Shows DeviceInfo entries as RecyclerView rows, each either a single title line or a title and
 * value pair, plus an optional formatted check-in time. refresh swaps the list and redraws every
 * row. Taps on a row's layout pass a single-click check and are then forwarded, with the row's
 * bound position, to the listener set through setOnClickListener, if there is one.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils

class ContactsAdapter(context: Context?, data: List<DeviceInfo>?) : RecyclerView.Adapter<ContactsAdapter.ItemView>() {

    private val mInflater: LayoutInflater
    private var mData: List<DeviceInfo>?
    private var mContext: Context?
    private var mOnClickListener: OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.contacts_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val info = mData?.get(position)
        // An image value of 1 picks the single-line form and blanks the two-field texts. Any other
        // value, or a null entry, blanks the single line instead, so a recycled row never shows
        // both forms.
        if (info?.image == 1) {
            holder.name.text = ""
            holder.value.text = ""
            holder.single.text = info.title
        } else {
            holder.single.text = ""
            holder.name.text = info?.title
            holder.value.text = info?.value
        }
        // Stays null when the context or its resources are missing, and in that case the date
        // padding is left as it was.
        var paddingDate: Int? = null
        if (info?.checkIn != null) {
            holder.date.text = DateUtils.getCurrentTime(info.checkIn!!, "yyyy/MM/dd HH:mm")
            val resources = mContext?.resources
            if (resources != null) {
                // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the padding
                // equals the pixel size of pass_btn_mr: a size of 24 px stays 24.
                paddingDate = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimensionPixelSize(R.dimen.pass_btn_mr).toFloat(),
                    mContext?.resources?.displayMetrics
                ).toInt()
            }
        } else {
            holder.date.text = ""
            // With no check-in time, the date is blank and its left padding is reset to zero.
            paddingDate = 0
        }
        if (paddingDate != null) {
            holder.date.setPadding(paddingDate, 0, 0, 0)
        }
        // The listener keeps the position from this bind, and with no listener set the tap does
        // nothing.
        holder.layout.setOnClickListener(View.OnClickListener v@{
            if (CommonUtils.isSingleClick()) {
                if (mOnClickListener != null) {
                    mOnClickListener!!.onClick(position)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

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

    inner class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var name: TextView
        var value: TextView
        var date: TextView
        var single: TextView
        var layout: View
        var swipe: SwipeMenuLayout

        init {
            name = itemView.findViewById(R.id.contacts_name)
            value = itemView.findViewById(R.id.contacts_value)
            single = itemView.findViewById(R.id.contacts_single)
            date = itemView.findViewById(R.id.contacts_date)
            layout = itemView.findViewById(R.id.contacts_layout)
            swipe = itemView.findViewById(R.id.swipe)
        }
    }

    init {
        mInflater = LayoutInflater.from(context)
        mData = data
        mContext = context
    }
}
