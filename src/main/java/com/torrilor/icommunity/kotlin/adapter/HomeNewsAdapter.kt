/*
 * Binds a list of News entries to RecyclerView rows, each showing a rounded cover image, a title,
 * a short text, a locale-dependent timestamp and an alternating background. Glide loads each cover
 * from an HTTPS URL built from the cloud_ip preference and the entry's picPath, and sends the
 * app_token preference as a cookie. All rows share one click listener; it reads the News from the
 * row's tag, which onBindViewHolder sets, and forwards it to OnListInteractionListener. refresh
 * swaps in a new list and rebinds every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.util.TypedValue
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
import com.torrilor.icommunity.kotlin.struct.NewsList.News
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale

class HomeNewsAdapter(private val mContext: Context, private var mValues: MutableList<News>?, private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<HomeNewsAdapter.ViewHolder>() {
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        if (CommonUtils.isSingleClick()) {//防快速点击
            // The tag is set again on each bind, so a recycled row reports the entry it shows now,
            // not an earlier one.
            val item = v.tag as News
            mListener?.onListInteraction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.home_news_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val news = mValues?.get(position)
        val path = "https://" + PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip") + "/api/v2/community/rpc/${news?.picPath}"
        val gUrl = GlideUrl(path, LazyHeaders.Builder()
                .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(mContext)?.getStringParam("app_token"))
                .addHeader("Content-type", "application/json")
                .build())
        val pix = mContext.resources.getDimensionPixelSize(R.dimen.pass_to_drawable).toFloat()
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so the corner radius
        // is the pass_to_drawable dimension in pixels, truncated to Int.
        val round = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, pix, mContext.resources.displayMetrics).toInt()
        Glide.with(mContext)
                .load(gUrl)
                .placeholder(android.R.color.transparent)
                .error(android.R.color.transparent)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(round)))
                .into(holder.mNewsImage)
        holder.mTitle.text = news?.title
        holder.mContent.text = news?.shortContent
        // A Chinese locale gets the year first; every other language gets the time first and then
        // day/month/year.
        val pattern = if ("zh" == Locale.getDefault().language) "yyyy/MM/dd HH:mm" else "HH:mm dd/MM/yyyy"
        // datetime is taken as seconds and scaled to milliseconds, so a value of 1700 becomes
        // 1700000.
        val time = DateUtils.getCurrentTime("${news?.datetime}".toLong() * 1000, pattern)
        holder.mDate.text = time
        // Even positions use home_newbg1 and odd ones use home_newbg2, so rows 0, 1 and 2 get bg1,
        // bg2 and bg1.
        holder.mLayout.setBackgroundResource(if (position % 2 == 0) R.drawable.home_newbg1 else R.drawable.home_newbg2)
        with(holder.mView) {
            tag = news
            setOnClickListener(mOnClickListener)
        }
    }

    /**
     * A null list shows no rows.
     */
    override fun getItemCount(): Int = if (mValues != null) mValues!!.size else 0

    interface OnListInteractionListener {
        fun onListInteraction(item: News?)
    }

    fun refresh(data: MutableList<News>?) {
        // The adapter keeps the reference it is given, and notifyDataSetChanged rebinds every
        // visible row.
        mValues = data
        notifyDataSetChanged()
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mTitle: TextView = mView.findViewById(R.id.news_title)
        val mDate: TextView = mView.findViewById(R.id.news_date)
        val mContent: TextView = mView.findViewById(R.id.news_content)
        val mNewsImage: ImageView = mView.findViewById(R.id.news_cover)
        val mLayout: View = mView.findViewById(R.id.news_layout)
    }
}
