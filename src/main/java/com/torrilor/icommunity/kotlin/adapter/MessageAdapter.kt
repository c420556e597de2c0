/*
 * Binds news items to swipeable rows that show the content text and a formatted time, restyled for
 * the "old_man_mode" preference. One shared click listener reads the clicked item from the row's
 * tag and hands it to the OnListInteractionListener. refresh replaces the list and redraws every
 * row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout
import com.torrilor.icommunity.kotlin.struct.NewsList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

import java.util.Locale

class MessageAdapter(
    context: Context, values: List<NewsList.News>?,
    listener: MessageAdapter.OnListInteractionListener?
) : RecyclerView.Adapter<MessageAdapter.ViewHolder>() {

    private var mValues: List<NewsList.News>? = values
    private val mListener: OnListInteractionListener? = listener
    private var mContext = context

    /**
     * One listener serves all rows; the item comes from the tag set in onBindViewHolder, and it is
     * passed on only when CommonUtils.isSingleClick() returns true.
     */
    private val mOnClickListener = View.OnClickListener { v ->
        if (CommonUtils.isSingleClick()) {
            val item: NewsList.News = v.tag as NewsList.News
            mListener?.onListInteraction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.visitor_record_block_item,
            parent, false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Swiping is turned off on every bind, so the swipe menu is never shown.
        holder.mSwipeLayout.setSwipeEnable(false)
        val pref: PreferenceUtils? = PreferenceUtils.getInstance(mContext)
        // Read again on each bind, so a changed setting shows once rows rebind.
        val oldMan: Boolean? = pref?.getBooleanParam("old_man_mode")
        val item = mValues?.get(position)
        holder.mContent.visibility = View.GONE
        holder.mName.text = item?.content
        val format: String = if (Locale.getDefault().language == "zh") {
            // In Chinese locales old-man mode leaves out the time of day; other locales always use
            // the time-first format.
            if (oldMan == true) "yyyy/MM/dd"   else "yyyy/MM/dd HH:mm"
        } else "HH:mm dd/MM/yyyy"
        // datetime is multiplied by 1000 before it is formatted, so "5" is passed as 5000; a null
        // item or datetime leaves the text null.
        holder.mState.text = item?.datetime?.let { DateUtils.getCurrentTime(it.toLong().times(1000), format) }
        // The tag lets the shared mOnClickListener find this row's item without keeping the
        // position.
        with(holder.mContentView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }

        // Both branches set colour and size, so a recycled row never keeps styling from its
        // previous mode.
        if (oldMan == true) {
            holder.mName.setTextColor(ContextCompat.getColor(mContext, R.color.verify_button))
            holder.mState.setTextColor(ContextCompat.getColor(mContext, R.color.home_text_color_normal))
            holder.mName.textSize = 20f
            holder.mState.textSize = 20f
        } else {
            holder.mName.setTextColor(ContextCompat.getColor(mContext, R.color.no_vid_text_color))
            holder.mState.setTextColor(ContextCompat.getColor(mContext, R.color.sub_title))
            holder.mName.textSize = 16f
            holder.mState.textSize = 14f
        }

    }

    override fun getItemCount(): Int {
        return mValues?.size ?: 0
    }

    fun refresh(data: List<NewsList.News>?) {
        this.mValues = data
        notifyDataSetChanged()
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mTitle: TextView = mView.findViewById(R.id.name)
        val mState: TextView = mView.findViewById(R.id.state)
        val mContent: View = mView.findViewById(R.id.visitor_content)
        val mName: TextView = mView.findViewById(R.id.title)
        val mSwipeLayout: SwipeMenuLayout = mView.findViewById(R.id.swipeML)
        val mContentView: View = mView.findViewById(R.id.swipeCL)

        /**
         * mTitle is used only here; it is not bound in onBindViewHolder.
         */
        override fun toString(): String {
            return super.toString() + mTitle.text
        }
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: NewsList.News?)
    }
}
