/*
 * Shows party entries as rows with a title, a short text and a cover image that Glide loads from
 * the cloud server. For each image request the adapter builds the URL from the stored cloud_ip and
 * the entry's first picture path. It sends the stored app_token as a cookie. refresh replaces the
 * whole list, and row taps go through a debounce to a listener set with setOnClickListener.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout
import com.torrilor.icommunity.kotlin.struct.PartyList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class PartyAdapter(context: Context?, data: List<PartyList.Party>?) : RecyclerView.Adapter<PartyAdapter.ItemView>() {

    private var mOnClickListener: OnClickListener? = null
    /**
     * This inflater is created once from the constructor context and is used for every row instead
     * of the parent's context.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mData: List<PartyList.Party>? = emptyList()
    private var mContext: Context? = null
    /**
     * The constructor values overwrite the defaults here, so a null data argument replaces the
     * empty list with null.
     */
    init {
        mData = data
        mContext = context
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        return ItemView(mInflater.inflate(R.layout.news_item_view, parent, false))
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // A null picPath gives an empty path below.
        val item: PartyList.Party? = mData?.get(position)
        holder.name.text = item?.title
        holder.value.text = item?.shortContent
        // Only the first entry of a comma-separated picture list is shown
        val urlPath : String  = if (item?.picPath?.contains(",") == true) {
            item?.picPath?.split(",")?.get(0) ?: ""
        }else  item?.picPath ?: ""

            // Both preference values are read again at every bind, so a change to the server
            // address or token applies to the next rows drawn.
            val url = "https://" + mContext?.let { PreferenceUtils.getInstance(it)?.getStringParam("cloud_ip") } +
                    "/api/v2/community/rpc/" + urlPath
            // The token goes in a Cookie header as token=value, together with a JSON content type,
            // on each image request.
            val headers = LazyHeaders.Builder()
                    .addHeader("Cookie",  "token=" + mContext?.let { PreferenceUtils.getInstance(it)?.getStringParam("app_token") })
                    .addHeader("Content-type", "application/json").build()
            val glideUrl = GlideUrl(url, headers)
            // The placeholder shows while loading and also on failure. A null context skips the
            // image request.
            mContext?.let { Glide.with(it)
                    .load(glideUrl)
                    .placeholder(R.drawable.home_icon_news_list)
                    .error(R.drawable.home_icon_news_list)
                    .into(holder.cover) }

        // This passes the position captured at bind time, after the same single-click debounce
        // used elsewhere.
        holder.layout.setOnClickListener {
            if (CommonUtils.isSingleClick())
            mOnClickListener?.onClick(position)
        }
    }
    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }
    /**
     * Looks up each row's views once when the holder is created.
     */
    inner class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.news_name)
        var value: TextView = itemView.findViewById(R.id.news_value)
        var cover: ImageView = itemView.findViewById(R.id.news_cover)
        var layout: View = itemView.findViewById(R.id.news_layout)
        var swipe: SwipeMenuLayout = itemView.findViewById(R.id.media_content_view)
    }
    /**
     * Replaces the list reference and rebinds every row.
     */
    fun refresh(data: List<PartyList.Party>?) {
        mData = data
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    /**
     * Receives the row position of a tapped party entry.
     */
    interface OnClickListener {
        fun onClick(position: Int)
    }
}
