/*
 * Lists month-count options taken from DeviceInfo titles and reports the tapped count to a
 * listener. onBindViewHolder turns each numeric title into a localized label. The holder's tap
 * handler passes the raw title string to whatever OnClickListener was set through
 * setOnClickListener.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import java.util.Locale

class PayMonthAdapter(context: Context, data: List<DeviceInfo>?) :
    RecyclerView.Adapter<PayMonthAdapter.ItemView>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
        private var mData: List<DeviceInfo>? = emptyList()
    private val mContext: Context = context
    interface OnClickListener {
        fun onClick(month: String)
    }

    private var mOnClickListener: OnClickListener? = null

    /**
     * This runs after the property initializers, so mData ends up as the constructor list,
     * possibly null, in place of the empty default.
     */
    init {
        mData = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.pay_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val title = mData!![position].title
        val str = when {
            Locale.getDefault().language == "zh" -> "个月"
            // title must parse as an Int or toInt throws. Values above 1 take the plural, so "3"
            // gives "3Monate" and "1" gives "1Monat". The zh branch uses one suffix for every
            // count.
            Locale.getDefault().language == "de" -> if(title.toInt()>1){ "Monate" }else{"Monat"}
            else -> if(title.toInt()>1){ "months" }else{"month"}
        }

        holder.month.text = title + str
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var month: TextView = itemView.findViewById(R.id.pay_month)
        init {
            month.setOnClickListener(this)
        }

        /**
         * The tap is dropped silently when no listener is set, the list is null or the title is
         * null. Otherwise the listener gets the unformatted title, for example "3" rather than
         * "3months".
         */
        override fun perform(view: View) {
            if (mOnClickListener == null) return
            val list = mData ?: return
            val data: DeviceInfo? = list[adapterPosition]
            val title = data?.title ?: return
            mOnClickListener!!.onClick(title)
        }
    }
}
