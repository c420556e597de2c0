/*
 * Binds a nullable list of Face2FaceList.Bean bookings to rows of my_booking_item_view. For each
 * row it formats the service time, labels the visit day as today, tomorrow or a full date, and
 * sets the status text, colour and which of cancel or delete is shown. Taps on cancel, delete and
 * detail pass the row's serviceId to the listener set through setOnClickListener. refresh swaps
 * the list and redraws every row.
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
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.Face2FaceList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * mValues may be null. Every read goes through safe calls, so a null list shows zero rows.
 */
class MyBookingAdapter(private val mContext: Context, private var mValues: List<Face2FaceList.Bean>?) :
    RecyclerView.Adapter<MyBookingAdapter.ViewHolder>() {

    /**
     * Stays null until setOnClickListener is called, and taps made before then are ignored.
     */
    private var mOnClickListener: OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.my_booking_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues?.get(position)
        // Only a "zh" locale gets the Chinese year-month-day pattern; every other language gets
        // hour:minute then day/month/year.
        val format = if (Locale.getDefault().language == "zh") "yyyy年M月d日 HH:mm" else "HH:mm dd/MM/yyyy"
        // serviceTime is treated as seconds and multiplied by 1000 for milliseconds, so 90 becomes
        // 90000. A null item or serviceTime sets the text to null.
        holder.mDate.text = item?.serviceTime?.let { item!!.serviceTime!!.toLong() * 1000 }
            ?.let { DateUtils.getCurrentTime(it, format) }
        val value = item?.visitDate?.let { it * 1000 }
        // 0 = today, 1 = tomorrow, 2 = any other day
        val diff = value?.let {
            // Both today and the visit day are cut to yyyy-MM-dd strings and parsed back, which
            // drops the time of day so that only calendar days are compared.
            val dayFormat = SimpleDateFormat("yyyy-MM-dd")
            val today = dayFormat.format(Date(System.currentTimeMillis()))
            val visitDay = dayFormat.format(Date(it))
            val delta = dayFormat.parse(today)!!.time - dayFormat.parse(visitDay)!!.time
            // delta is today minus the visit day, so a visit on the next calendar day gives 0 -
            // 86400000 = -86400000, which maps to 1. A past day or any later day maps to 2.
            if (delta == 0L) 0 else if (delta == -86400000L) 1 else 2
        }
        // A null diff (no visitDate) falls to else, which prints the literal "null" before the
        // tab.
        when (diff) {
            0 -> holder.mTime.text = "今天\t${item?.visitTime}"
            1 -> holder.mTime.text = "明天\t${item?.visitTime}"
            else -> holder.mTime.text = "${item?.visitDate?.let { DateUtils.getCurrentTime(it * 1000, "yyyy年M月d日") }}\t${item?.visitTime}"
        }
        holder.mRemark.text = item?.des
        // Only statuses 0 to 3 are handled. Any other value or a null item leaves this recycled
        // holder's state text, colour and button visibility as they were from its last bind.
        when (item?.status) {
            0 -> {
                holder.mState.text = mContext.getString(R.string.waiting_for_acceptance)
                holder.mState.setTextColor(ContextCompat.getColor(mContext, R.color.booking_sub_tv))
                holder.mDelete.visibility = View.GONE
                holder.mCancel.visibility = View.VISIBLE
            }
            1 -> {
                holder.mState.text = mContext.getString(R.string.waiting_for_doorstep)
                holder.mState.setTextColor(ContextCompat.getColor(mContext, R.color.confirmed_tv))
                holder.mDelete.visibility = View.GONE
                holder.mCancel.visibility = View.VISIBLE
            }
            2 -> {
                holder.mState.text = mContext.getString(R.string.repair_done)
                holder.mState.setTextColor(ContextCompat.getColor(mContext, R.color.booking_sub_tv))
                holder.mDelete.visibility = View.VISIBLE
                holder.mCancel.visibility = View.GONE
            }
            3 -> {
                holder.mState.text = mContext.getString(R.string.cancelled)
                holder.mState.setTextColor(ContextCompat.getColor(mContext, R.color.booking_sub_tv))
                holder.mDelete.visibility = View.VISIBLE
                holder.mCancel.visibility = View.GONE
            }
        }

        // Listeners are reattached on every bind, so each one captures the item for the current
        // position rather than a recycled one.
        holder.mDelete.setOnClickListener {
            // Fires only when CommonUtils.isSingleClick() returns true and the item has a non-null
            // serviceId.
            if (CommonUtils.isSingleClick() && item != null && item.serviceId != null)
                mOnClickListener?.onDelete(item.serviceId!!)
        }
        holder.mCancel.setOnClickListener {
            if (CommonUtils.isSingleClick() && item != null && item.serviceId != null)
                mOnClickListener?.onCancel(item.serviceId!!)
        }
        holder.mDetail.setOnClickListener {
            if (CommonUtils.isSingleClick() && item != null && item.serviceId != null)
                mOnClickListener?.onDetail(item.serviceId!!)
        }
    }

    override fun getItemCount(): Int = mValues?.size ?: 0

    /**
     * Replaces the list reference and redraws every row. Passing null empties the list.
     */
    fun refresh(data: List<Face2FaceList.Bean>?) {
        mValues = data
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    interface OnClickListener {
        fun onCancel(id: Int)
        fun onDelete(id: Int)
        fun onDetail(id: Int)
    }

    /**
     * Looks up every row view once when the holder is created, so binding only sets values.
     */
    inner class ViewHolder(mView: View) : BaseItemView(mView) {
        val mDate: TextView = mView.findViewById(R.id.order_date)
        val mTime: TextView = mView.findViewById(R.id.order_time_value)
        val mTimeTitle: TextView = mView.findViewById(R.id.order_time_title)
        val mRemark: TextView = mView.findViewById(R.id.order_remark_value)
        val mRemarkTitle: TextView = mView.findViewById(R.id.order_remark_title)
        val mDetail: TextView = mView.findViewById(R.id.order_detail)
        val mState: TextView = mView.findViewById(R.id.order_state)
        val mCancel: TextView = mView.findViewById(R.id.order_cancel)
        val mDelete: TextView = mView.findViewById(R.id.order_delete)

        override fun perform(view: View) {

        }
    }
}
