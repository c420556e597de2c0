/*
 * Binds a list of notice messages to rows that can be swiped to show a delete button. The host
 * gives the list at construction or through refresh, which swaps the list and redraws every row. A
 * tap on a row's content passes the bound message to the listener, with repeat taps filtered by
 * CommonUtils.isSingleClick. A tap on delete sends the holder's current adapter position. A null
 * list shows no rows.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout
import com.torrilor.icommunity.kotlin.struct.MessageList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import java.util.Locale

class NoticeAdapter(private var mContext: Context,
                    private var mValues: List<MessageList.Message>?,
                    private val mListener: OnListInteractionListener?): RecyclerView.Adapter<NoticeAdapter.ViewHolder>() {
    /**
     * One listener is shared by all rows. It gets the message from the tapped view's tag, so
     * onBindViewHolder has to set that tag before any tap.
     */
    private val mOnClickListener: View.OnClickListener
    init {
        mOnClickListener = View.OnClickListener { v ->
            if (CommonUtils.isSingleClick()) {
                val item: MessageList.Message = v.tag as MessageList.Message
                mListener?.onListInteraction(item)
            }
        }

    }
    /**
     * Field names and view ids do not match: mTitle reads R.id.name, mName reads R.id.title, and
     * mDate shows the message content rather than a date.
     */
    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mTitle: TextView = mView.findViewById(R.id.name)
        val mState: TextView = mView.findViewById(R.id.state)
        val mName: TextView = mView.findViewById(R.id.title)
        val mDate: TextView = mView.findViewById(R.id.date)
        val mSwipeLayout: SwipeMenuLayout = mView.findViewById(R.id.swipeML)
        val mContentView: View = mView.findViewById(R.id.swipeCL)
        var mDelete: Button = mView.findViewById(R.id.delete)

        override fun toString(): String {
            return super.toString() + mTitle.text
        }
    }

        /**
         * Passing false inflates with the parent's layout params and leaves attaching the view to
         * RecyclerView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.visitor_record_block_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Holders are recycled, so swiping is switched on again at every bind.
            holder.mSwipeLayout.setSwipeEnable(true)
            // With a null list the item is null, and every safe call below then writes null or
            // leaves the row unflagged.
            val item: MessageList.Message? = if (mValues != null) mValues?.get(position) else null

            holder.mContentView.visibility = View.VISIBLE
            holder. mName.visibility = View.GONE
            holder.mState.visibility = View.VISIBLE
            val languageStr = "zh"
            // The date order depends on the device language: "zh" puts the year first and any
            // other language puts the time first.
            val format: String = if (languageStr == Locale.getDefault().language)  "yyyy/MM/dd HH:mm"
            else   "HH:mm dd/MM/yyyy"

            // datetime is read as seconds and scaled to milliseconds, so 90 becomes 90000 before
            // formatting. A null datetime leaves the state text null.
            val d : String? = item?.datetime?.let { DateUtils.getCurrentTime(it.toLong() *1000, format) }
            holder.mState.text = d

            holder.mTitle.text  = item?.title
            holder.mDate.text  = item?.content

            if(item?.important == 1) {
                val drawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.icon_flag, null)
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first. The else branch clears the icon so a recycled row does
                // not keep it.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                holder.mTitle.setCompoundDrawables(null, null, drawable, null)
            }else   holder.mTitle.setCompoundDrawables(null, null, null, null)
            with(holder.mContentView) {
                tag = item
                setOnClickListener(mOnClickListener)

            }

            // Unread (0) gets the darker colors and read (1) gets light grey. Any other value
            // keeps the colors from the row's last binding.
            if (item?.isRead == 0) {
                holder.mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.no_vid_text_color))
                holder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.sub_title))
                holder.mState.setTextColor(ContextCompat.getColor(mContext, R.color.sub_title))

            }else if (item?.isRead == 1) {
                holder.mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.light_grey))
                holder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.light_grey))
                holder.mState.setTextColor(ContextCompat.getColor(mContext, R.color.light_grey))
            }

            holder.mDelete.setOnClickListener {
                // adapterPosition is read at tap time, so it follows later inserts and removals.
                // RecyclerView reports NO_POSITION (-1) while the row is not bound.
                mListener?.onDelete(holder.adapterPosition)
            }

    }

    override fun getItemCount(): Int {
        return mValues?.size ?: 0

    }

    /**
     * There is no diffing: every row is rebound, whatever changed.
     */
    fun refresh(data: List<MessageList.Message>?) {
        mValues = data
        notifyDataSetChanged()

    }
    interface OnListInteractionListener {
        fun onListInteraction(item: MessageList.Message?)
        fun onDelete(position: Int)
    }
}
