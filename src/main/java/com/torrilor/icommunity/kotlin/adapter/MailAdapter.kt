/*
 * Lists mail entries held as DeviceInfo objects, where type 1 gives a title row and every other
 * type gives a mail row. Mail rows show title as name, value as date, checkIn formatted as the
 * state text, and show the card only when isEnable is true. Tapping a mail row copies those fields
 * into an OutboxList.Outbox and opens MailDetailActivity with it as the "content" extra. The
 * delete button reports the row position through OnClickListener.onDelete. Title rows get no
 * binding.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.MailDetailActivity
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.struct.OutboxList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils

import java.io.Serializable

class MailAdapter(private val mContext: Context,
                  private var mValues: List<DeviceInfo>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mOnClickListener: OnClickListener? = null

    /**
     * View types are these ordinals, so ITEM_TYPE_TITLE is 0 and ITEM_TYPE_MAIL is 1;
     * onCreateViewHolder and getItemViewType compare the same ordinals.
     */
    enum class ItemType {
        ITEM_TYPE_TITLE,
        ITEM_TYPE_MAIL
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any unexpected view type falls back to the mail layout.
        val holder = if (viewType == ItemType.ITEM_TYPE_MAIL.ordinal) {
            val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.mail_item_view, parent, false)
            MailView(view)
        } else if (viewType == ItemType.ITEM_TYPE_TITLE.ordinal) {
            val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.mail_title_item_view, parent, false)
            TitleView(view)
        } else {
            val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.mail_item_view, parent, false)
            MailView(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val info = mValues?.get(position)
        if (holder is MailView) {
            holder.name.text = info?.title
            holder.date.text = info?.value
            // A null checkIn sets the text to null, so the TextView shows nothing; otherwise it is
            // formatted with the pattern yyyy/MM/dd HH:mm.
            holder.state.text = if (info?.checkIn != null) DateUtils.getCurrentTime(info.checkIn!!, "yyyy/MM/dd HH:mm") else null
            // The card is hidden for a null entry as well as for a disabled one.
            holder.card.visibility = if (info!= null && info.isEnable) View.VISIBLE else View.GONE

            // Outbox fields are filled from DeviceInfo: name becomes replyContext and checkOut
            // becomes replyTime.
            holder.layout.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    val context = mContext
                    val intent = Intent(mContext, MailDetailActivity::class.java)
                    val outbox = OutboxList.Outbox()
                    outbox.title = info?.title
                    outbox.content = info?.value
                    outbox.publishTime = info?.checkIn
                    outbox.replyContext = info?.name
                    outbox.replyTime = info?.checkOut
                    // The explicit cast selects the Serializable overload of putExtra.
                    intent.putExtra("content", outbox as Serializable)
                    context.startActivity(intent)
                }
            }

            holder.delete.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    if (mOnClickListener != null) {
                        // Reports the position captured at bind time; refresh rebinds all rows, so
                        // it matches the list last passed in.
                        mOnClickListener!!.onDelete(position)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return if (mValues != null) mValues!!.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        // A null list, entry or type ends in the else branch, so it is shown as a mail row.
        return when (mValues?.get(position)?.type) {
            0 -> ItemType.ITEM_TYPE_MAIL.ordinal
            1 -> ItemType.ITEM_TYPE_TITLE.ordinal
            else -> ItemType.ITEM_TYPE_MAIL.ordinal
        }
    }

    /**
     * Replaces the list and redraws every row.
     */
    fun refresh(data: List<DeviceInfo>?) {
        mValues = data
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    interface OnClickListener {
        fun onDelete(id: Int)
    }

    /**
     * The title TextView is looked up but never set in onBindViewHolder, so it keeps the text from
     * its layout.
     */
    inner class TitleView(mView: View) : RecyclerView.ViewHolder(mView) {
        val title: TextView = mView.findViewById(R.id.send_mail_title)
    }

    inner class MailView(mView: View) : RecyclerView.ViewHolder(mView) {
        val name: TextView = mView.findViewById(R.id.name)
        val date: TextView = mView.findViewById(R.id.date)
        val state: TextView = mView.findViewById(R.id.state)
        val card: View = mView.findViewById(R.id.mail_card)
        /**
         * itemView is the same view as mView, so these lookups search the same row layout.
         */
        var layout: View = itemView.findViewById(R.id.contacts_layout)
        var delete: Button = itemView.findViewById(R.id.delete)
    }
}
