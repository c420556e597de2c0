/*
 * Shows a list of comments as RecyclerView rows. Each row has the author, an avatar fetched over
 * HTTPS with a token cookie, a relative or calendar timestamp, the text, a delete button and a
 * nested reply list driven by its own CommunityReplyAdapter. Row clicks, reply clicks and delete
 * taps all go to the single OnClickListener set through setOnClickListener. Deletes carry level 1
 * for comments and level 2 for replies. refresh swaps the backing list and redraws every row.
 */
package com.torrilor.icommunity.kotlin.ui.community

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.CommentInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale

class CommunityCommentAdapter(private val mContext: Context, private var mValues: List<CommentInfo>?) : RecyclerView.Adapter<CommunityCommentAdapter.ItemView>() {

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        lateinit var name: TextView
        lateinit var date: TextView
        lateinit var content: TextView
        lateinit var delete: TextView
        lateinit var avatar: ImageView
        lateinit var rv: RecyclerView

        /**
         * Starts empty when the nested adapter is built; onBindViewHolder later replaces it with a
         * copy of the bound comment's replies.
         */
        var replyData: MutableList<CommentInfo.ReplyInfo>? = ArrayList()

        lateinit var replyAdapter: CommunityReplyAdapter

        init {
            name = itemView.findViewById(R.id.name)
            date = itemView.findViewById(R.id.date)
            content = itemView.findViewById(R.id.content)
            delete = itemView.findViewById(R.id.delete)
            avatar = itemView.findViewById(R.id.avatar)
            rv = itemView.findViewById(R.id.rv)

            itemView.setOnClickListener(this)

            // The nested list and its adapter are created once per holder, so rebinding only
            // pushes new reply data into them.
            rv.layoutManager = LinearLayoutManager(mContext)
            replyAdapter = CommunityReplyAdapter(mContext, replyData)
            rv.adapter = replyAdapter

            replyAdapter.setOnClickListener(object : CommunityReplyAdapter.OnClickListener {
                override fun onDelete(item: CommentInfo.ReplyInfo?) {
                    // Reply deletions go out as level 2 with the reply id, while comment deletions
                    // use level 1 with the comment id.
                    mOnClickListener?.onDelete(2, item?.replyId)
                }

                override fun onClick(item: CommentInfo) {
                    mOnClickListener?.onClick(item)
                }
            })
        }

        override fun perform(view: View) {
            // Reads the holder's current adapter position, so the reported comment is the one
            // bound at tap time.
            mOnClickListener?.onClick(mValues?.get(adapterPosition))
        }
    }

    interface OnClickListener {
        fun onClick(item: CommentInfo?)
        fun onDelete(level: Int, id: Int?)
    }

    private var mOnClickListener: OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        return ItemView(LayoutInflater.from(parent.context).inflate(R.layout.community_comment_item_view, parent, false))
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val item = mValues?.get(position)
        // The path is the comment's avatar value, the host comes from the stored "cloud_ip" and
        // the app_id comes from "community_id"; the stored "app_token" is sent as a Cookie header.
        val url = "https://" + PreferenceUtils.getInstance(mContext)?.getStringParam(
            "cloud_ip") + "/api/v2/community/rpc/" + item?.avatar + "?app_id=" + PreferenceUtils.getInstance(
            mContext)?.getStringParam("community_id")
        val glideUrl = GlideUrl(
            url, LazyHeaders.Builder().addHeader(
                "Cookie", "token=${PreferenceUtils.getInstance(
                    mContext
                )?.getStringParam("app_token")}"
            ).addHeader("Content-type", "application/json").build()
        )

        // Gender 1 selects the m drawable, and any other value, including a null item, selects the
        // f one; it appears both while loading and on failure.
        val errorImg =
            if (item?.gender == 1) R.drawable.mypage_figure_m_s else R.drawable.mypage_figure_f_s
        Glide.with(mContext).load(glideUrl).placeholder(errorImg).error(errorImg).circleCrop().into(holder.avatar)
        holder.name.text = item?.commUser
        // commTime is scaled by 1000 before formatting, e.g. 1700000000 becomes 1700000000000.
        holder.date.text = getTimeFormat(item?.commTime?.times(1000))
        holder.delete.visibility = if (item?.userId == PreferenceUtils.getInstance(
                mContext
            )?.getStringParam("phone")
        ) View.VISIBLE else View.GONE
        holder.content.text = item?.context

        // Only an empty, non-null reply list hides the nested list; a null list takes the else
        // branch, passes null to the reply adapter and stays visible.
        if (item?.replyList?.isEmpty() == true) {
            holder.rv.visibility = View.GONE
        } else {
            holder.replyData?.clear()
            // Copying keeps the reply adapter from sharing the comment's own list.
            holder.replyData = item?.replyList?.let { ArrayList(it) }
            holder.replyAdapter.refresh(holder.replyData)
            holder.rv.visibility = View.VISIBLE
        }

        // Set again on every bind so the handler captures this position's item; taps pass only
        // when CommonUtils.isSingleClick returns true.
        holder.delete.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                mOnClickListener?.onDelete(1, item?.commentId)
            }
        }

    }

    override fun getItemCount(): Int {
        return mValues?.size ?: 0
    }

    /**
     * Redraws every row with no diffing.
     */
    fun refresh(data: MutableList<CommentInfo>?) {
        this.mValues = data
        notifyDataSetChanged()
    }

    // Relative text for recent times, otherwise a date (year omitted within the current year)
    private fun getTimeFormat(time: Long?): String? {
        val dateFormat = "yyyy-MM-dd HH:mm:ss"
        var dateString: String? = null
        // Both instants are rendered in one pattern before calculateDifference compares them.
        val timeNow = DateUtils.getCurrentTime(System.currentTimeMillis(), dateFormat)
        val timeCompare = time?.let { DateUtils.getCurrentTime(it, dateFormat) }
        val difference = DateUtils.calculateDifference(
            timeNow,
            timeCompare
        )
        // Integer division picks the band, e.g. 7,500,000 ms gives 0 days, then 2 hours, which
        // yields hourAgo with "2"; under one minute yields the ago string.
        if (difference / 86400000 > 0) {
            val format = if (time != null && DateUtils.isCurrentYear(time)) {
                // A Chinese default language gets month-first dashes, and every other language
                // gets day-first slashes.
                if ("zh" == Locale.getDefault().language) {
                    "MM-dd"
                } else "dd/MM"
            } else {
                if ("zh" == Locale.getDefault().language) {
                    "yyyy-MM-dd"
                } else "dd/MM/yyyy"
            }
            // A null time leaves the result null.
            dateString = time?.let { DateUtils.getCurrentTime(it, format) }
        } else if (difference / 3600000 > 0) {
            dateString = mContext.getString(R.string.hourAgo, (difference / 3600000).toString())
        } else if (difference / 60000 > 0) {
            dateString = mContext.getString(R.string.minAgo, (difference / 60000).toString())
        } else {
            dateString = mContext.getString(R.string.ago)
        }
        return dateString
    }

    /**
     * Passing null makes every forwarded callback a no-op through the safe calls.
     */
    fun setOnClickListener(listener: OnClickListener?) {
        this.mOnClickListener = listener
    }

}
