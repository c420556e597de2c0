/*
 * Lists replies to a comment, with each line rendered as a bold sender and recipient followed by
 * the reply text. Each line also shows the reply's age and, for the current user's own replies, a
 * delete link. Tapping a row builds a CommentInfo that names the reply's sender and passes it to
 * OnClickListener.onClick. The delete link passes the reply itself to onDelete. getTimeFormat
 * turns the reply's timestamp into a just-now text, a number of minutes or hours, or a date,
 * depending on its age.
 */
package com.torrilor.icommunity.kotlin.ui.community

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.CommentInfo
import com.torrilor.icommunity.kotlin.struct.CommentInfo.ReplyInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale

class CommunityReplyAdapter(context: Context, data: List<CommentInfo.ReplyInfo>?) :
    RecyclerView.Adapter<CommunityReplyAdapter.ItemView>() {
    private val mContext: Context
    private var mValues: List<CommentInfo.ReplyInfo>?
    private var mOnClickListener: OnClickListener? = null

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var content: TextView = itemView.findViewById(R.id.content)
        var date: TextView = itemView.findViewById(R.id.date)
        var delete: TextView = itemView.findViewById(R.id.delete)
        override fun perform(view: View) {
            // adapterPosition can be NO_POSITION (-1) while the list is changing; such taps are
            // ignored.
            val info: ReplyInfo? = mValues?.getOrNull(adapterPosition) ?: return
            if (mOnClickListener != null) {
                // The new CommentInfo carries the reply's comment id and uses the reply's sender
                // as its user, so the listener learns whom to answer.
                mOnClickListener!!.onClick(CommentInfo().apply {
                    commentId = info?.commentId
                    userId = info?.fromUserId
                    commUser = info?.fromUser
                })
            }
        }

        init {
            // Registers the holder itself as the whole row's click listener.
            itemView.setOnClickListener(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        return ItemView(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.community_reply_item_view, parent, false)
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val replyInfo: ReplyInfo? = mValues?.get(position)
        // Reply fields are escaped before being put into HTML, so markup in a user name or the
        // reply text is shown as plain text.
        holder.content.text = Html.fromHtml(
            "<strong>${Html.escapeHtml("${replyInfo?.fromUser}")}\t回复\t${Html.escapeHtml("${replyInfo?.toUser}")}</strong>:\t${Html.escapeHtml("${replyInfo?.context}")}",
            Html.FROM_HTML_MODE_LEGACY
        )
        // replyTime is in seconds and is scaled to milliseconds for getTimeFormat. For example, 90
        // becomes 90000.
        holder.date.text = getTimeFormat(replyInfo?.replyTime?.times(1000L))
        // The delete link is shown only when the reply's fromUserId equals the "phone" value
        // stored in preferences.
        holder.delete.visibility = if (replyInfo?.fromUserId == PreferenceUtils.getInstance(mContext)?.getStringParam(
                "phone"
            )) View.VISIBLE else View.GONE
        holder.delete.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                mOnClickListener?.onDelete(replyInfo)
            }
        }
    }

    override fun getItemCount(): Int {
        return mValues?.size ?: 0
    }

    /**
     * Replaces the list and rebinds every row.
     */
    fun refresh(data: List<ReplyInfo>?) {
        mValues = data
        notifyDataSetChanged()
    }

    private fun getTimeFormat(time: Long?): String? {
        // Both times are first formatted to second-precision strings, so the difference ignores
        // milliseconds. The buckets below treat the result as milliseconds.
        val diff: Long = DateUtils.calculateDifference(
            DateUtils.getCurrentTime(
                System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm:ss"
            ),
            time?.let { DateUtils.getCurrentTime(it, "yyyy-MM-dd HH:mm:ss") }
        )
        // Buckets are checked from largest to smallest. For example, 7,500,000 ms is under a day
        // and shows 2 hours, 150,000 ms shows 2 minutes, and anything under 60,000 ms shows the
        // plain ago string.
        return when {
            diff / 86400000 > 0 -> {
                val timeFormat =
                    if (time != null && DateUtils.isCurrentYear(time)) {
                        // Replies a day old or older show a date. The year is dropped within the
                        // current year, and Chinese locales put the month first.
                        if ("zh" == Locale.getDefault().language) "MM-dd" else "dd/MM"
                    } else {
                        if ("zh" == Locale.getDefault().language) "yyyy-MM-dd" else "dd/MM/yyyy"
                    }
                time?.let { DateUtils.getCurrentTime(it, timeFormat) }
            }
            diff / 3600000 > 0 -> {
                mContext.getString(R.string.hourAgo, (diff / 3600000).toString())
            }
            diff / 60000 > 0 -> {
                mContext.getString(R.string.minAgo, (diff / 60000).toString())
            }
            else -> {
                mContext.getString(R.string.ago)
            }
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    /**
     * onClick receives the CommentInfo built from a tapped row. onDelete receives the reply behind
     * a delete tap, which may be null.
     */
    interface OnClickListener {
        fun onClick(item: CommentInfo)
        fun onDelete(item: ReplyInfo?)
    }

    init {
        mValues = data
        mContext = context
    }
}
