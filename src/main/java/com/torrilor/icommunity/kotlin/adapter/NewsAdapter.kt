/*
 * Binds news items into RecyclerView rows with a rounded cover image, title, summary and publish
 * time. The list arrives through the constructor or refresh(), and a null list shows no rows. Each
 * bind reads the server host, the session token and the old_man_mode flag from PreferenceUtils, so
 * changes to these preferences take effect as rows are rebound. Each ViewHolder handles its own
 * clicks: it looks up the item at its current adapter position and passes it to the optional
 * listener.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.NewsList.News
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale

class NewsAdapter(private val mContext: Context, private var mValues: List<News>?, private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.news_item_view_new, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = mValues?.get(position)
        // This flag is read on every bind and only affects the Chinese date format.
        val mode: Boolean? = PreferenceUtils.getInstance(mContext)?.getBooleanParam("old_man_mode")

        // The cover path comes from picPath, placed after the same rpc prefix and authenticated
        // with the same token cookie as other server images.
        val url = "https://${PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip")}/api/v2/community/rpc/${data?.picPath}"
        val glideUrl = GlideUrl(url,
                LazyHeaders.Builder()
                        .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(mContext)?.getStringParam("app_token"))
                        .addHeader("Content-type", "application/json")
                        .build())
        // In the Chinese locale, an old_man_mode of true drops the time of day, while false or a
        // missing flag keeps it. Other locales always show the time first, whatever the flag.
        val timeMode: String = if (Locale.getDefault().language == "zh") {
            if (mode == true) {
                "yyyy/MM/dd"
            } else {
                "yyyy/MM/dd HH:mm"
            }
        } else {
            "HH:mm dd/MM/yyyy"
        }
        // CenterCrop runs before RoundedCorners(10), so the corners are rounded on the already
        // cropped image. The placeholder and the error image are both pic_news.
        Glide.with(mContext)
                .load(glideUrl)
                .placeholder(R.drawable.pic_news)
                .error(R.drawable.pic_news)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(10)))
                .into(holder.mNewsImage)
        holder.mTitle.text = data?.title
        holder.mContent.text = data?.shortContent
        // datetime is converted with toLong() and treated as seconds, e.g. 1700000000 becomes
        // 1700000000000 milliseconds.
        holder.mDate.text = data?.datetime?.let {
            DateUtils.getCurrentTime(it.toLong() * 1000, timeMode)
        }
    }

    override fun getItemCount(): Int {
        return mValues?.size ?: 0
    }

    fun refresh(data: List<News>?) {
        mValues = data
        notifyDataSetChanged()
    }

    inner class ViewHolder(val mView: View) : BaseItemView(mView){
        val mTitle: TextView = mView.findViewById(R.id.news_title)
        val mContent: TextView = mView.findViewById(R.id.news_content)
        val mDate: TextView = mView.findViewById(R.id.news_datetime)
        val mNewsImage: ImageView = mView.findViewById(R.id.news_cover)
        init {
            mView.setOnClickListener(this)
        }

        /**
         * The item is looked up by adapterPosition when the click happens, not when the row is
         * bound, so it reflects the list as it stands after refresh().
         */
        override fun perform(view: View) {
            mListener?.onListInteraction(mValues?.get(adapterPosition))
        }
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: News?)
    }

}
