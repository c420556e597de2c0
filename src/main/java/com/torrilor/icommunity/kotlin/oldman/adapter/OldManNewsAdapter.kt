/*
 * Shows news entries in a RecyclerView, choosing either a full news row or a placeholder row for
 * each entry. getItemViewType marks any entry with a negative id as an empty row.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills it in. List
 * rows load their picture through Glide from a URL built from stored preferences, with the stored
 * token sent as a cookie. A shared click listener reads the bound News back from the row's tag and
 * passes it to the caller, and refresh swaps the whole list.
 */
package com.torrilor.icommunity.kotlin.oldman.adapter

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
import com.torrilor.icommunity.kotlin.struct.NewsList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * 老人端新闻列表适配器
 */
class OldManNewsAdapter(private val mContext: Context, private var mValues: List<NewsList.News>?, private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * 点击事件监听器
     */
    private val mOnClickListener = View.OnClickListener { v ->
        if (CommonUtils.isSingleClick()) {
            // Clicks are passed on only when CommonUtils.isSingleClick() returns true. The News
            // comes from the view tag set in onBindViewHolder, which attaches this listener only
            // to list rows.
            val item = v.tag as NewsList.News
            // Notify the listener that an item has been selected.
            mListener?.onListInteraction(item)
        }
    }


    /**
     * 以枚举数据类型设置ViewType
     */
    enum class ItemType {
        ITEM_TYPE_LIST, //列表项目
        ITEM_TYPE_EMPTY //空白项目
    }

    /**
     * viewType is the ordinal returned by getItemViewType, and any value other than
     * ITEM_TYPE_LIST's ordinal (0) gets the empty layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ItemType.ITEM_TYPE_LIST.ordinal) {
            ListView(LayoutInflater.from(parent.context).inflate(R.layout.old_man_news_item_view, parent, false))
        } else EmptyView(LayoutInflater.from(parent.context).inflate(R.layout.old_man_empty_item_view, parent, false))
    }

    /**
     * An entry with id -1 becomes an empty row (ordinal 1), while id 0 or above becomes a news row
     * (ordinal 0); a null id throws because of the !!.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mValues?.get(position)?.id!! < 0) ItemType.ITEM_TYPE_EMPTY.ordinal else ItemType.ITEM_TYPE_LIST.ordinal
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val news = mValues?.get(position)
        if (holder is ListView) {
            val url = GlideUrl("https://" + PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip") + "/api/v2/community/rpc/" + news?.picPath, LazyHeaders.Builder()
                    .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(mContext)?.getStringParam("app_token"))
                    .addHeader("Content-type", "application/json")
                    .build())
            // The placeholder and the error image are the same lilac colour, so a failed load
            // looks the same as one still in progress.
            Glide.with(mContext).load(url)
                    .placeholder(R.color.lilac_colour_background)
                    .error(R.color.lilac_colour_background)
                    .into(holder.mNewsImage)

            holder.mTitle.text = news?.title
            holder.mContent.text = news?.shortContent
            // The tag is reset on every bind because holders are reused for other positions, and
            // mOnClickListener relies on it to know which News was tapped.
            with(holder.mView) {
                tag = news
                setOnClickListener(mOnClickListener)
            }
        } else if (holder is EmptyView) {
            // Empty rows show only the entry's title.
            holder.mTitle.text = news?.title
        }
    }

    /**
     * A null list gives zero rows, so onBindViewHolder is never asked to read from it.
     */
    override fun getItemCount(): Int = mValues?.size ?: 0

    /**
     * 自定义空白项目ViewHolder
     * @property mView View
     * @property mTitle TextView
     * @constructor
     */
    inner class EmptyView(val mView: View) : RecyclerView.ViewHolder(mView) {
        var mTitle: TextView = mView.findViewById<View>(R.id.old_man_empty) as TextView

    }

    /**
     * 自定义列表项目ViewHolder
     * @property mView View
     * @property mNewsImage ImageView
     * @property mTitle TextView
     * @property mContent TextView
     * @constructor
     */
    class ListView(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mNewsImage: ImageView = mView.findViewById(R.id.newImage)
        val mTitle: TextView = mView.findViewById(R.id.title)
        val mContent: TextView = mView.findViewById(R.id.content)
    }

    /**
     * Replaces the list reference and rebinds every row at once, without per-item change
     * animations.
     */
    fun refresh(data: List<NewsList.News>?){
        mValues = data
        notifyDataSetChanged()
    }

    /**
     * Implemented by the caller; it receives the News of a tapped list row.
     */
    interface OnListInteractionListener {
        fun onListInteraction(item: NewsList.News?)
    }

}
