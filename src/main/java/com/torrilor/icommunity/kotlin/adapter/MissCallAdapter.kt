/*
 * Shows missed-call records as rows with the device name, a locale-dependent time and a snapshot
 * image fetched from the saved cloud host. The image request carries the saved app token as a
 * cookie. Taps on a row or its delete button are passed to the registered OnEventCallback as the
 * holder's current adapter position. A null list counts as empty, and refresh swaps the list and
 * redraws every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.MissCallRecord
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale

class MissCallAdapter(context: Context, data: List<MissCallRecord.MissCall>?) : RecyclerView.Adapter<MissCallAdapter.ItemView>(){

    private val mContext: Context = context
    private var mOnEventCallback: OnEventCallback? = null
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Can be null. getItemCount then returns 0, so onBindViewHolder, which reads the list with !!,
     * is not called.
     */
    private var mData: List<MissCallRecord.MissCall>? = data

    interface OnEventCallback {
        fun onClick(pos: Int)
        fun onDel(pos: Int)
    }

    class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.media_name)
        var time: TextView = itemView.findViewById(R.id.media_time)
        var photo: ImageView = itemView.findViewById(R.id.media_photo)
        var video: ImageView = itemView.findViewById(R.id.media_video)
        var delete: Button = itemView.findViewById(R.id.media_delete)
        var view: View = itemView.findViewById(R.id.media_item_view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.media_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        holder.name.text = mData!![position].device_name
        // Chinese locales show the date first and others show the time first. For example, a
        // record at 1700000000 seconds becomes 1700000000000 ms before formatting.
        val pattern = if (Locale.getDefault().language == "zh") "yyyy/MM/dd HH:mm" else "HH:mm dd/MM/yyyy"
        // create_timestamp is in seconds
        holder.time.text = if (mData!![position].create_timestamp != null) DateUtils.getCurrentTime(mData!![position].create_timestamp!! * 1000, pattern) else null

        // The host comes from the saved "cloud_ip" value and the path from the record's image_url.
        val url = "https://" + PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip") + mData!![position].image_url
        // Glide sends these headers with the image request, so the server sees the same token
        // cookie that the app's API calls use.
        val glideUrl = GlideUrl(url, LazyHeaders.Builder()
            .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(mContext)?.getStringParam("app_token"))
            .addHeader("Content-type", "application/json")
            .build())
        // The placeholder shows while the image loads, and the error drawable replaces it if the
        // load fails.
        Glide.with(mContext).load(glideUrl).placeholder(R.drawable.default_placeholder).error(R.drawable.icon_photo_error).into(holder.photo)

        holder.delete.setOnClickListener{
            // The position is read at click time, not at bind time, so it follows any moves made
            // after the row was bound.
            mOnEventCallback?.onDel(holder.adapterPosition)
        }
        holder.view.setOnClickListener{
            mOnEventCallback?.onClick(holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return if (null == mData) 0 else mData!!.size
    }

    fun refresh(data: List<MissCallRecord.MissCall>?) {
        this.mData = data
        // Every visible row is rebound, since the old and new lists are not compared.
        notifyDataSetChanged()
    }

    fun setEventListener(onEventCallback: OnEventCallback?) {
        // Passing null turns off both click reports.
        mOnEventCallback = onEventCallback
    }
}
