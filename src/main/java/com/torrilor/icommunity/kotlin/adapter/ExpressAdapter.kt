/*
 * Lists express companies by reusing the media_item_view row layout: the cover, the second text
 * line and the swipe menu are switched off, the title shows the company name, and the logo is
 * fetched with Glide. Clicks go through one shared listener that reads the company from the view
 * tag set at bind time and passes it to OnListInteractionListener. A null list counts as empty,
 * and refresh swaps the list and redraws all rows.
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
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout
import com.torrilor.icommunity.kotlin.struct.ExpressList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class ExpressAdapter(private val mContext: Context,
                     private var mValues: List<ExpressList.ExpressCompany>?,
                     private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<ExpressAdapter.ViewHolder>() {

    private val mOnClickListener: View.OnClickListener

    init {
        mOnClickListener = View.OnClickListener { v ->
            if (CommonUtils.isSingleClick()) {
                val item = v.tag as ExpressList.ExpressCompany
                mListener?.onListInteraction(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.media_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues?.get(position)
        // The layout is shared with media rows, so each bind hides the cover and the content line
        // and turns swiping off before restyling the title to 18sp in the verify_button color.
        holder.mCover.visibility = View.GONE
        holder.mContentView.setSwipeEnable(false)
        holder.mTitle.text = item?.expName
        holder.mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.verify_button))
        holder.mTitle.textSize = 18f
        holder.mContent.visibility = View.GONE
        // The tag and the listener sit on the inner media_item_view view, not on the holder's root
        // view.
        with(holder.mItemView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }

        // The URL and cookie come from stored preferences, with the file named by expCode. For
        // example, expCode SF requests /express/img/SF.png on the host stored under cloud_ip,
        // sending a Cookie header of token= plus the stored app_token.
        val url = GlideUrl(
                "https://${PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip")}/express/img/${item?.expCode}.png",
                LazyHeaders.Builder()
                        .addHeader("Cookie", "token=${PreferenceUtils.getInstance(mContext)?.getStringParam("app_token")}")
                        .addHeader("Content-type", "application/json")
                        .build())

        // Glide shows home_icon_news_list while loading and also when the request fails, so a
        // company without a logo keeps that icon.
        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.home_icon_news_list)    //占位图
                .error(R.drawable.home_icon_news_list)          //错误时显示的图
                .into(holder.mNewsImage)
    }

    override fun getItemCount(): Int = mValues?.size ?: 0

    fun refresh(data: List<ExpressList.ExpressCompany>?) {
        mValues = data
        notifyDataSetChanged()
    }

    /**
     * Not inner, since it only looks up views and needs nothing from the adapter.
     */
    class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mTitle: TextView
        val mContent: TextView
        val mNewsImage: ImageView
        val mCover: ImageView
        val mContentView: SwipeMenuLayout
        val mItemView: View

        init {
            mTitle = mView.findViewById(R.id.media_name)
            mContent = mView.findViewById(R.id.media_time)
            mNewsImage = mView.findViewById(R.id.media_photo)
            mCover = mView.findViewById(R.id.media_video)
            mContentView = mView.findViewById(R.id.media_content_view)
            mItemView = mView.findViewById(R.id.media_item_view)
        }
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: ExpressList.ExpressCompany?)
    }
}
