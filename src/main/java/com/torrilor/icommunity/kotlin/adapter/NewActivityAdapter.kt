/*
 * Binds a list of community activities into RecyclerView rows that show a cover image, title,
 * address, start time, attendance count and a finished badge. The list comes from the constructor
 * or from refresh(), which swaps the whole list and redraws every row. getItemCount reads the same
 * list and counts null as empty. Each bound row stores its Activity in the view tag, and one
 * shared click listener reads that tag back and passes it to the optional listener. Cover images
 * are fetched with Glide, using a server host and session token read from PreferenceUtils on every
 * bind.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.text.Html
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
import com.torrilor.icommunity.kotlin.struct.ActivityList.Activity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale

class NewActivityAdapter(private val mContext: Context, private var mValues: List<Activity>?,
                         private val mListener: OnListInteractionListener?) :
        RecyclerView.Adapter<NewActivityAdapter.ViewHolder>() {
    /**
     * All rows share this one listener. The tag set in onBindViewHolder is the only thing that
     * identifies the clicked item, so the tag and the listener are set together. Clicks are
     * dropped when CommonUtils.isSingleClick() returns false.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener {
        if (CommonUtils.isSingleClick()) {
            val tag = it.tag as Activity
            mListener?.onListInteraction(tag)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.new_activity_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mValues!![position]
        // Only the first comma-separated entry is shown: "a.jpg,b.jpg" loads "a.jpg". Without a
        // comma the whole string is the path. Null images shows the placeholder.
        val image: String? = if (data.images?.contains(",") == true) {
            val images = data.images!!.split(",")
            images[0]
        } else {
            data.images
        }

        // The host comes from the cloud_ip preference and the image path goes after the rpc
        // prefix. A null image would become the text "null" in this string, so load() below
        // chooses on image itself.
        val url = "https://${PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip")}/api/v2/community/rpc/$image"
        // The token is sent as a cookie header on the Glide fetch, not placed in the URL.
        val glideUrl = GlideUrl(url,
                LazyHeaders.Builder()
                        .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(mContext)?.getStringParam("app_token"))
                        .addHeader("Content-type", "application/json")
                        .build())

        Glide.with(mContext)
                .load(if (image != null) glideUrl else null)
                .placeholder(R.drawable.home_bg_huodong_n)
                .error(R.drawable.home_bg_huodong_n)
                .into(holder.mActivityImage)

        holder.mTitle.text = data.name
        holder.mLocation.text = data.address

        // The Chinese locale puts the date first, and every other locale puts the time first.
        val mode: String = if (Locale.getDefault().language == "zh") "yyyy/MM/dd HH:mm" else "HH:mm dd/MM/yyyy"
        // timeFrom is parsed through its string form as seconds and then scaled to milliseconds,
        // e.g. 1700000000 becomes 1700000000000.
        holder.mDatetime.text = DateUtils.getCurrentTime(data.timeFrom.toString().toLong() * 1000, mode)
        // Attendance is capacity minus remaining places, e.g. max 50 and remain 12 gives 38, which
        // is shown in blue before the event_number text.
        val content = "<font color='#1F82FF'>" + (data.max!! - data.remain!!) + "</font>" + mContext.getString(R.string.event_number)
        holder.mNumber.text = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
        // The finished-badge artwork differs between Chinese and other languages.
        if (Locale.getDefault().language == "zh") {
            holder.mActivityFinish.background = ContextCompat.getDrawable(mContext, R.drawable.icon_jieshu)
        } else {
            holder.mActivityFinish.background = ContextCompat.getDrawable(mContext, R.drawable.icon_jieshu_e)
        }
        // An isFinish of 0 hides the badge, and any other value shows it.
        holder.mActivityFinish.visibility = if (data.isFinish == 0) View.GONE else View.VISIBLE
        with(holder.mView) {
            tag = data
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int {
        return mValues?.size ?: 0
    }

    /**
     * Replaces the list without diffing, so every visible row is rebound.
     */
    fun refresh(data: List<Activity>?) {
        mValues = data
        notifyDataSetChanged()
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: Activity?)
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mTitle: TextView = mView.findViewById(R.id.item_activity_title)
        val mLocation: TextView = mView.findViewById(R.id.item_activity_location)
        val mDatetime: TextView = mView.findViewById(R.id.item_activity_datetime)
        val mNumber: TextView = mView.findViewById(R.id.item_activity_number)
        val mActivityImage: ImageView = mView.findViewById(R.id.activity_bg)
        val mActivityFinish: ImageView = mView.findViewById(R.id.activity_finish)

    }
}
