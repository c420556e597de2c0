/*
 * Binds a list of work orders to repair_item_view rows in a RecyclerView, showing the order
 * number, title, a locale-formatted report time, a room location, status-specific labels and
 * buttons, and a cover image. The list lives in mValues and is swapped wholesale by refresh, which
 * triggers a full rebind. Every bind re-attaches click listeners that pass
 * CommonUtils.isSingleClick and then call the listener with a type code: 0 for the row, the
 * order's repairStatus for mBn, and 6 for mBn1. The cover is fetched by Glide from a URL built
 * from the stored cloud_ip, with the stored app_token sent as a cookie.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.WorkOrderList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

import java.util.Locale

import org.apache.commons.lang3.StringUtils

/**
 * Item View Adapter
 */
class WorkOrderAdapter(private val mContext: Context, private var mValues: List<WorkOrderList.WorkOrder>?, private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<WorkOrderAdapter.ViewHolder>() {

    /**
     * Inflates with attachToRoot false, because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.repair_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // When mValues is null, getItemCount returns 0 and no bind happens, so item is null only
        // through the safe calls below.
        val item = mValues?.get(position)

        holder.mNumber.text = mContext.getString(R.string.repair_order_number, item?.repairNo)
        holder.mContent.text = item?.title

        // Only the default locale's language is checked, so zh gives year-first "2024/01/31 09:05"
        // and every other language gives time-first "09:05 31/01/2024".
        val format = if (Locale.getDefault().language == "zh") {
            "yyyy/MM/dd HH:mm"
        } else {
            "HH:mm dd/MM/yyyy"
        }

        // reportTime is multiplied by 1000 before DateUtils.getCurrentTime formats it, so
        // 1700000000 is passed as 1700000000000. A null reportTime leaves datetime null, and null
        // is what the format string receives.
        val datetime = item?.reportTime?.let { DateUtils.getCurrentTime(it*1000 , format) }
        holder.mDatetime.text = mContext.getString(R.string.repair_report_time, datetime)

        // The rating bar and its title are hidden on every bind, so they never show in this list.
        holder.mRb.visibility = View.GONE
        holder.mRbTitle.visibility = View.GONE

        val homeInfo = if (Locale.getDefault().language == "zh") {
            // roomNo is cut into three fields at [0,3), [3,5) and [5,9) with leading zeros
            // stripped; "001020304" gives "1", "2" and "304". A short or null roomNo gives empty
            // parts.
            mContext.getString(R.string.location, StringUtils.substring(item?.roomNo.orEmpty(), 0, 3).replace("^(0+)".toRegex(), ""), StringUtils.substring(item?.roomNo.orEmpty(), 3, 5).replace("^(0+)".toRegex(), ""), StringUtils.substring(item?.roomNo.orEmpty(), 5, 9).replace("^(0+)".toRegex(), ""))
        } else {
            // Non-zh locales take the same three slices in reverse order, so "001020304" gives
            // "304", "2" and "1".
            mContext.getString(R.string.location, StringUtils.substring(item?.roomNo.orEmpty(), 5, 9).replace("^(0+)".toRegex(), ""), StringUtils.substring(item?.roomNo.orEmpty(), 3, 5).replace("^(0+)".toRegex(), ""), StringUtils.substring(item?.roomNo.orEmpty(), 0, 3).replace("^(0+)".toRegex(), ""))
        }

        holder.mLocation.text = mContext.getString(R.string.worker_location, homeInfo)

        // Each branch sets every view it changes, because recycled holders keep the state of the
        // previous item; status 5 shows mBn as the rate button, and an unknown status leaves all
        // of them unchanged.
        when(item?.repairStatus) {
            // Statuses 1 and 2 differ only in the status text, and both offer mBn as the cancel
            // button.
            1 -> {
                holder.mStatus.text = mContext.getString(R.string.repair_pending)
                holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.repair_red))
                holder.mBn.text = mContext.getString(R.string.repair_order_cancel)
                holder.mBn.background = ContextCompat.getDrawable(mContext, R.drawable.repair_bg)
                holder.mBn.setTextColor(ContextCompat.getColor(mContext, R.color.repair_pink))
                holder.mBn.visibility = View.VISIBLE
                holder.mBn1.visibility = View.GONE
            }
            2 -> {
                holder.mStatus.text = mContext.getString(R.string.repair_order_receiving)
                holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.repair_red))
                holder.mBn.text = mContext.getString(R.string.repair_order_cancel)
                holder.mBn.background = ContextCompat.getDrawable(mContext, R.drawable.repair_bg)
                holder.mBn.setTextColor(ContextCompat.getColor(mContext, R.color.repair_pink))
                holder.mBn.visibility = View.VISIBLE
                holder.mBn1.visibility = View.GONE
            }
            // Statuses 3 and 4 both show the processing text and the done button. mBn1 stays
            // visible only for 3.
            3, 4 -> {
                holder.mStatus.text = mContext.getString(R.string.repair_processing)
                holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color))
                holder.mBn.text = mContext.getString(R.string.repair_order_done)
                holder.mBn.background = ContextCompat.getDrawable(mContext, R.drawable.repair_bg)
                holder.mBn.setTextColor(ContextCompat.getColor(mContext, R.color.repair_pink))
                holder.mBn.visibility = View.VISIBLE
                holder.mBn1.visibility = if(item.repairStatus == 4) View.GONE else View.VISIBLE
            }
            5 -> {
                holder.mStatus.text = mContext.getString(R.string.repair_done)
                holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.font_light_grey))
                holder.mBn.text = mContext.getString(R.string.repair_order_evaluate)
                holder.mBn.visibility = View.VISIBLE
                holder.mBn1.visibility = View.GONE
            }
            // A cancelled order hides both buttons, so neither of their click listeners can fire.
            6 -> {
                holder.mStatus.text = mContext.getString(R.string.repair_cancel)
                holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.font_light_grey))
                holder.mBn.visibility = View.GONE
                holder.mBn1.visibility = View.GONE
            }
        }

        // 工单封面
        val s = if (item?.picPath!= null && item.picPath!!.contains(",")) {
            // picPath may hold several comma-separated paths, and only the first is used as the
            // cover, so "a.jpg,b.jpg" loads "a.jpg".
            val arr = item.picPath!!.split(",")
            arr[0]
        } else {
            // With no picPath the path is empty and the request ends at "rpc/", so the error
            // drawable is shown instead.
            item?.picPath ?: ""
        }
        val instance = PreferenceUtils.getInstance(mContext)

        // The cover is requested over HTTPS from the host stored under cloud_ip, with the path s
        // appended after "rpc/".
        val imgUrl = "https://" + instance?.getStringParam("cloud_ip")+"/api/v2/community/rpc/${s}"
        val instance1 = PreferenceUtils.getInstance(mContext)
        // The session token travels as a "token=" cookie header, and the headers are built again
        // for each bind.
        val glideUrl = GlideUrl(imgUrl, LazyHeaders.Builder().addHeader("Cookie", "token=${instance1?.getStringParam("app_token")}").addHeader("Content-type", "application/json").build())

        // The same drawable is shown while loading and on failure, so a missing cover and a
        // pending one look the same.
        Glide.with(mContext).load(glideUrl)
                .placeholder(R.drawable.weixiu_icon_wutu)
                .error(R.drawable.weixiu_icon_wutu).into(holder.mCover)

        // A row tap reports type 0, which none of the status codes use.
        holder.mView.setOnClickListener(View.OnClickListener {
            if (CommonUtils.isSingleClick()) {
                mListener?.onListInteraction(0, item)
            }
        })

        // mBn reports the order's own status, so the listener gets 1 or 2 for cancel, 3 or 4 for
        // done and 5 for evaluate. A null status sends nothing.
        holder.mBn.setOnClickListener(View.OnClickListener {
            if (CommonUtils.isSingleClick()) {
                item?.repairStatus?.let { mListener?.onListInteraction(it, item) }
            }
        })

        // mBn1 always reports type 6, whatever the order's status.
        holder.mBn1.setOnClickListener(View.OnClickListener {
            if (CommonUtils.isSingleClick()) {
                mListener?.onListInteraction(6, item)
            }
        })

    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int {
        return mValues?.size ?: 0
    }

    /**
     * Refresh current data
     * @param data  List
     */
    fun refresh(data: List<WorkOrderList.WorkOrder>?) {
        // The new list replaces the old one by reference, and notifyDataSetChanged rebinds every
        // visible row without item animations.
        mValues = data
        notifyDataSetChanged()
    }

    /**
     * callback
     */
    interface OnListInteractionListener {
        /**
         * type is 0 for a row tap, the repairStatus for mBn and 6 for mBn1. item can be null only
         * when the bound item was null.
         */
        fun onListInteraction(type: Int ,item: WorkOrderList.WorkOrder?)
    }

    /**
     * Custom ViewHolder
     */
    class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        // Work Order Number
        val mNumber: TextView = mView.findViewById(R.id.work_order_number)
        // Work Order Cover
        val mCover: ImageView = mView.findViewById(R.id.work_order_pic)
        // To cancel the operation of the current order or to confirm that the workmanship is completed
        val mBn: TextView = mView.findViewById(R.id.work_order_bt)
        /**
         * A second action button, made visible only for status 3.
         */
        val mBn1: TextView = mView.findViewById(R.id.work_order_bt1)
        // Work Order Status
        val mStatus: TextView = mView.findViewById(R.id.work_order_status)
        // Work Order Content
        val mContent: TextView = mView.findViewById(R.id.repair_content)
        // Report Time
        val mDatetime: TextView = mView.findViewById(R.id.repair_datetime)
        // Work Order Evaluation
        val mRbTitle: TextView = mView.findViewById(R.id.repair_rb_title)
        // Work Order Location
        val mLocation: TextView = mView.findViewById(R.id.work_order_location)


        /**
         * The rating bar is looked up, but each bind sets it to GONE.
         */
        val mRb: RatingBar = mView.findViewById(R.id.repair_rb)

    }
}
