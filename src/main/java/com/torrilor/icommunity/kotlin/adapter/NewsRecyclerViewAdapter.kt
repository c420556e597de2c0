/*
 * Shows a list of News items in a RecyclerView, each row holding a title, a short text and a
 * picture loaded with Glide from the server named in the preferences. Rows are inflated from
 * new_block_item and wrapped in ViewHolder. onBindViewHolder fills them and stores the item in the
 * row's tag, and the shared click listener reads that tag back for the optional listener. Calling
 * refresh replaces the whole list.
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
import com.torrilor.icommunity.kotlin.struct.NewsList.News
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class NewsRecyclerViewAdapter(private val mContext: Context, private var mValues: List<News>?,
                              private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<NewsRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.new_block_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues?.get(position)
        // The picture URL joins the stored cloud_ip with the item's picPath, and the app_token
        // preference is sent as a Cookie header on the image request.
        val url = GlideUrl(
                "https://" + PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip") + "/api/community?path=" + item?.picPath,
                LazyHeaders.Builder()
                        .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(mContext)?.getStringParam("app_token"))
                        .addHeader("Content-type", "application/json")
                        .build())
        // Placeholder and error both show the lilac background colour, so a loading image and a
        // failed one look the same.
        Glide.with(mContext)
                .load(url)
                .placeholder(R.color.lilac_colour_background)
                .error(R.color.lilac_colour_background)
                .into(holder.mNewsImage)
        holder.mTitle.text = item?.title
        holder.mContent.text = item?.shortContent
        // The tag is how the shared click listener learns which News this row shows.
        holder.mView.tag = item
        holder.mView.setOnClickListener(mOnClickListener)
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int = mValues?.size ?: 0

    fun refresh(data: List<News>?) {
        mValues = data
        // notifyDataSetChanged redraws every row, because no difference between the old and new
        // lists is worked out.
        notifyDataSetChanged()
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: News?)
    }

    private val mOnClickListener = object : View.OnClickListener {
        override fun onClick(v: View) {
            // Only clicks that CommonUtils.isSingleClick accepts reach the listener.
            if (CommonUtils.isSingleClick()) {
                val item = v.tag as News
                mListener?.onListInteraction(item)
            }
        }
    }

    class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mTitle: TextView = mView.findViewById(R.id.title)
        val mContent: TextView = mView.findViewById(R.id.content)
        val mNewsImage: ImageView = mView.findViewById(R.id.newImage)

        override fun toString(): String {
            // Adds the current title text to the default holder description.
            return super.toString() + mTitle.text
        }
    }
}
