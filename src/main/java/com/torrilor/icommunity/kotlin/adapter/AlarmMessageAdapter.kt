/*
 * Shows alarm messages in a RecyclerView, colouring read and unread entries differently, and
 * forwards row taps to an OnListInteractionListener. Each bind stores the AlarmMessage in the row
 * view's tag and attaches one shared click listener. That listener, built in the init block, reads
 * the tag back and passes the message on. The list is replaced as a whole through refresh, and
 * swiping is switched off on each row's SwipeMenuLayout when its holder is created.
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
import com.torrilor.icommunity.kotlin.struct.AlarmMessage

class AlarmMessageAdapter(
    private val mContext: Context,
    private var mValue: List<AlarmMessage>?,
    private val mListener: OnListInteractionListener?
) : RecyclerView.Adapter<AlarmMessageAdapter.ViewHolder>() {

    /**
     * A single listener instance serves every row. It has no initializer here and is assigned in
     * the init block at the end of the class body.
     */
    private val mOnClickListener: View.OnClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.message_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = mValue?.get(position)
        holder.mTitle.text = item?.message
        // An empty description collapses its line, so rows without one are shorter.
        if (item?.description!!.isNotEmpty()) {
            holder.mDescription.visibility = View.VISIBLE
            holder.mDescription.text = item?.description
        } else {
            holder.mDescription.visibility = View.GONE
        }
        holder.mDate.text = item?.time

        // isRead picks one colour for all three text views. Both branches set every view, so a
        // recycled row never keeps the previous colour.
        if (item.isRead) {
            holder.mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.sub_title))
            holder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.sub_title))
            holder.mDescription.setTextColor(ContextCompat.getColor(mContext, R.color.sub_title))
        } else {
            holder.mTitle.setTextColor(ContextCompat.getColor(mContext, R.color.no_vid_text_color))
            holder.mDate.setTextColor(ContextCompat.getColor(mContext, R.color.no_vid_text_color))
            holder.mDescription.setTextColor(ContextCompat.getColor(mContext, R.color.no_vid_text_color))
        }

        with(holder.itemView) {
            // The tag carries the bound message to mOnClickListener, which casts it back to
            // AlarmMessage on tap.
            tag = mValue?.get(position)
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int {
        return mValue?.size ?: 0
    }

    fun refresh(data: List<AlarmMessage>?) {
        mValue = data
        notifyDataSetChanged()
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {

        var mTitle: TextView = mView.findViewById<TextView>(R.id.message_title)
        var mDate: TextView = mView.findViewById(R.id.message_date) as TextView
        var mDescription: TextView = mView.findViewById(R.id.message_description) as TextView
        private var mSwipeML: SwipeMenuLayout = mView.findViewById(R.id.swipeML) as SwipeMenuLayout

        init {
            // Swiping is disabled on every row as soon as its holder is built, so rows respond
            // only to taps.
            mSwipeML.setSwipeEnable(false)
        }
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: AlarmMessage)
        fun onDelete(position: Int)
    }

    init {
        // The listener resolves the item from the view tag, not from a position, so it reports the
        // message from the row's most recent bind.
        mOnClickListener = View.OnClickListener { view ->
            val item = view.tag as AlarmMessage
            // Notify the listener that an item has been selected.
            mListener?.onListInteraction(item)

        }
    }
}
