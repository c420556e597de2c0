/*
 * Shows a list of activities as RecyclerView rows. Each row loads a cover image through Glide
 * using a token cookie, and fills in the name, address, formatted open time and taken places, plus
 * a finished badge. One shared click listener reads the bound item back from the row's tag and
 * passes it to the optional listener after a single-click check. refresh replaces the whole list
 * and redraws every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.ActivityList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale

class ActivityAdapter(
    private val mContext: Context,
    private var mValues: List<ActivityList.Activity>?,
    private val mListener: OnListInteractionListener?
) :
    RecyclerView.Adapter<ActivityAdapter.ViewHolder>() {

    /**
     * One listener instance serves all rows, so it depends on onBindViewHolder having set the
     * row's tag to its item before any click.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        if (CommonUtils.isSingleClick()){
            val item = v.tag as ActivityList.Activity
            mListener?.onListInteraction(item)
        }
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mTitle: TextView = mView.findViewById(R.id.item_activity_title)
        val mLocation: TextView = mView.findViewById(R.id.item_activity_location)
        val mDatetime: TextView = mView.findViewById(R.id.item_activity_datetime)
        val mNumber: TextView = mView.findViewById(R.id.item_activity_number)
        val mActivityImage: ImageView = mView.findViewById(R.id.activity_bg)
        val mActivityFinish: ImageView = mView.findViewById(R.id.activity_finish)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.activity_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! holds because getItemCount returns 0 for a null list, so no row is ever bound
        // then.
        val item: ActivityList.Activity = mValues!![position]
        val images = item.images
        // Only the first path is used, so "a.jpg,b.jpg" becomes "a.jpg"; a single path passes
        // through unchanged.
        val temp = if (images?.contains(",") == true)
            images.split(",")[0]
        else
            images
        // The host and token are read from preferences again on every bind.
        val picUrl = "https://${PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip")}/api/community?path=$temp"
        val glideUrl = GlideUrl(picUrl, LazyHeaders.Builder()
                .addHeader("Cookie", "token=${PreferenceUtils.getInstance(mContext)?.getStringParam("app_token")}")
                .addHeader("Content-type", "application/json")
                .build())
        Glide
                .with(mContext)
                .load(if (images != null) glideUrl else null)
                .placeholder(R.drawable.home_bg_huodong)
                .error(R.drawable.home_bg_huodong)
                .into(holder.mActivityImage)

        holder.mTitle.text = item.name
        holder.mLocation.text = item.address
        val pattern = if (Locale.getDefault().language == "zh")
            "yyyy/MM/dd HH:mm" else "dd/MM/yyyy HH:mm"
        // openTime is multiplied by 1000, so a value of 1000 becomes 1000000 before formatting
        // with the language-dependent pattern.
        val datetime = DateUtils.getCurrentTime(item.openTime.toString().toLong() * 1000, pattern)
        holder.mDatetime.text = datetime
        // Both counts must be non-null, or binding throws.
        val max = item.max!!
        val remain = item.remain!!
        // Shows places taken, for example max 30 and remain 12 display "18".
        holder.mNumber.text = mContext.getString(R.string.activity_number, "${max - remain}")

        //是否活动结束
        if (Locale.getDefault().language == "zh") {
            holder.mActivityFinish.background =
                ContextCompat.getDrawable(mContext, R.drawable.icon_jieshu)
        } else {
            holder.mActivityFinish.background =
                ContextCompat.getDrawable(mContext, R.drawable.icon_jieshu_e)
        }
        // The badge is hidden only when isFinish is exactly 0; null or any other value shows it.
        if (item.isFinish != null && item.isFinish!! == 0)
            holder.mActivityFinish.visibility = View.GONE
        else
            holder.mActivityFinish.visibility = View.VISIBLE

        with(holder.mView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return if (mValues != null) mValues!!.size else 0
    }

   interface OnListInteractionListener {
        fun onListInteraction(item: ActivityList.Activity?)
    }

    /**
     * notifyDataSetChanged rebinds all visible rows with no diffing, so even one changed item
     * redraws the whole list.
     */
    fun refresh(data: List<ActivityList.Activity>?) {
        mValues = data
        notifyDataSetChanged()
    }
}
