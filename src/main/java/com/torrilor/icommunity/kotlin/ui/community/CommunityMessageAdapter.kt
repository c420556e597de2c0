/*
 * Binds community comment records into a RecyclerView list, one row per CommentInfo.
 * onBindViewHolder builds image requests for the avatar and the optional picture from three stored
 * preferences (cloud_ip, community_id, app_token). It also renders the comment text behind a bold
 * prefix chosen by commFlag and turns commTime into a relative label through getTimeFormat.
 * refresh swaps the backing list and redraws all rows. Row taps go through ItemView.perform, which
 * reports the item to the optional OnClickListener and then opens the detail screen.
 */
package com.torrilor.icommunity.kotlin.ui.community

import android.content.Context
import android.content.Intent
import android.text.Html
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
import com.torrilor.icommunity.kotlin.GalleryBrowserActivity
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.CommentInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale

class CommunityMessageAdapter(private val mContext: Context, private var mValues: List<CommentInfo>?) :
    RecyclerView.Adapter<CommunityMessageAdapter.ItemView>() {
    /**
     * Optional observer set through setOnClickListener; when it is null, row taps still open the
     * detail screen.
     */
    private var mOnClickListener: OnClickListener? = null

    interface OnClickListener {
        fun onClick(item: CommentInfo?)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.community_message_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // mValues is nullable, so item is nullable too and every field below is read through safe
        // calls.
        val item = mValues?.get(position)
        // The avatar URL joins the stored host, the item's avatar path and the community id, and
        // the stored app token is sent as a Cookie header on the Glide request.
        val avatarUrl = GlideUrl(
            "https://" +
                    PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip") +
                    "/api/v2/community/rpc/" + item?.avatar + "?app_id=" + PreferenceUtils.getInstance(
                mContext
            )?.getStringParam("community_id"),
            LazyHeaders.Builder().addHeader(
                "Cookie",
                "token=" + PreferenceUtils.getInstance(mContext)?.getStringParam("app_token")
            )
                .addHeader("Content-type", "application/json")
                .build()
        )
        // A gender of 1 selects mypage_figure_m_s; any other value, including a null item, selects
        // mypage_figure_f_s, which is shown both while loading and on failure.
        val default = if (item?.gender == 1) {
            R.drawable.mypage_figure_m_s
        } else {
            R.drawable.mypage_figure_f_s
        }

        Glide.with(mContext).load(avatarUrl).placeholder(default)
            .error(default)
            .circleCrop()
            .into(holder.avatar)
        holder.name.text = item?.nickname
        // The user text is escaped before it is joined to the markup, so only the bold prefix is
        // read as HTML; commFlag 1 picks R.string.msg, and any other value picks
        // placeHolderDefaultReply.
        holder.content.text = Html.fromHtml(
            "<strong>${
                if (item?.commFlag == 1) mContext.getString(R.string.msg) else mContext.getString(
                    R.string.placeHolderDefaultReply
                )
            }</strong>\t" + Html.escapeHtml("${item?.context}"), Html.FROM_HTML_MODE_LEGACY
        )
        // commTime is multiplied by 1000 before formatting, so it is handled as seconds and
        // getTimeFormat receives milliseconds; for example, 1,000 becomes 1,000,000.
        holder.date.text = getTimeFormat(item?.commTime?.times(1000))
        // Visibility is set on every bind because a recycled holder keeps whatever visibility its
        // previous row left.
        if (item?.picPath?.isEmpty() == true) {
            holder.pic.visibility = View.GONE
        } else if (item?.picPath?.contains(",") == true) {
            // Several pictures: show only the first one
            val avatarPicUrl = GlideUrl(
                "https://" +
                        PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip") +
                        "/api/v2/community/rpc" + item!!.picPath!!.split(",")[0] + "?app_id=" + PreferenceUtils.getInstance(
                    mContext
                )?.getStringParam("community_id"),
                LazyHeaders.Builder().addHeader(
                    "Cookie",
                    "token=" + PreferenceUtils.getInstance(mContext)?.getStringParam("app_token")
                )
                    .addHeader("Content-type", "application/json")
                    .build()
            )
            Glide.with(mContext)
                .load(avatarPicUrl)
                .placeholder(R.drawable.pic_no)
                .error(R.drawable.pic_no)
                .into(holder.pic)
            // This is restored explicitly because the holder may have been hidden while bound to
            // an earlier row with an empty picPath.
            holder.pic.visibility = View.VISIBLE
        } else {
            // With a single path, the whole picPath is appended to the base path unchanged.
            val avatarPicUrl = GlideUrl(
                "https://" +
                        PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip") +
                        "/api/v2/community/rpc" + item?.picPath + "?app_id=" + PreferenceUtils.getInstance(mContext)
                    ?.getStringParam("community_id"),
                LazyHeaders.Builder().addHeader(
                    "Cookie",
                    "token=" + PreferenceUtils.getInstance(mContext)?.getStringParam("app_token")
                )
                    .addHeader("Content-type", "application/json")
                    .build()
            )
            Glide.with(mContext)
                .load(avatarPicUrl)
                .placeholder(R.drawable.pic_no)
                .error(R.drawable.pic_no)
                .into(holder.pic)
            holder.pic.visibility = View.VISIBLE
        }
        // The listener is rebound on each bind so it captures this row's item; the gallery opens
        // at index 0 with picPath as the only list entry.
        holder.pic.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                val intent = Intent(mContext, GalleryBrowserActivity::class.java)
                intent.putExtra("index", 0)
                intent.putStringArrayListExtra("content", arrayListOf(item?.picPath))
                mContext.startActivity(intent)
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so nothing is bound until refresh supplies data.
        return mValues?.size ?: 0
    }

    /**
     * Keeps the given list reference rather than a copy and redraws every row; passing null
     * empties the list.
     */
    fun refresh(data: List<CommentInfo>?) {
        mValues = data
        notifyDataSetChanged()
    }

    /**
     * Chooses a label from the gap between now and time, which the divisions below treat as
     * milliseconds; both instants are first formatted to second-precision strings and handed to
     * DateUtils.calculateDifference.
     */
    private fun getTimeFormat(time: Long?): String? {
        val diff = DateUtils.calculateDifference(
            DateUtils.getCurrentTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"),
            if (time != null) {
                DateUtils.getCurrentTime(time, "yyyy-MM-dd HH:mm:ss")
            } else null
        )
        return when {
            // A gap of a day or more shows a date, which is shorter in the current year; for
            // example, 90,000,000 ms is 1 day, so a current-year time prints as MM-dd in a zh
            // locale and as dd/MM elsewhere.
            diff / 1000 / 60 / 60 / 24 > 0 -> {
                if (time != null && DateUtils.isCurrentYear(time)) {
                    val format = if ((Locale.getDefault()).language == ("zh")) "MM-dd" else "dd/MM"
                    DateUtils.getCurrentTime(time, format)
                } else {
                    val format = if ((Locale.getDefault()).language == ("zh")) "yyyy-MM-dd" else "dd/MM/yyyy"
                    if (time != null) DateUtils.getCurrentTime(time, format) else null
                }
            }
            // Integer division truncates: 7,500,000 ms gives 2 for hourAgo, 150,000 ms falls
            // through to minAgo with 2, and anything under 60,000 ms gives ago.
            diff / 1000 / 60 / 60 > 0 -> mContext.getString((R.string.hourAgo), (diff / 1000 / 60 / 60).toString())
            diff / 1000 / 60 > 0 -> mContext.getString((R.string.minAgo), (diff / 1000 / 60).toString())
            else -> mContext.getString((R.string.ago))
        }
    }

    /**
     * Holds the row's views, looked up once per inflated view and reused when RecyclerView
     * recycles the holder.
     */
    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)
        var date: TextView = itemView.findViewById(R.id.date)
        var content: TextView = itemView.findViewById(R.id.content)
        var avatar: ImageView = itemView.findViewById(R.id.avatar)
        var pic: ImageView = itemView.findViewById(R.id.pic)

        init {
            // Registers the holder itself as the row's click listener, so BaseItemView has to
            // implement View.OnClickListener.
            itemView.setOnClickListener(this)
        }

        override fun perform(view: View) {
            // adapterPosition is read at tap time, so it reflects the row's current place in the
            // list rather than the place it was bound at.
            val item = mValues?.get(adapterPosition)
            mOnClickListener?.onClick(item)
            // The detail screen opens after the external listener runs, whether or not one is set,
            // with proId passed as id and proFlag as type.
            mContext.startActivity(
                Intent(
                    mContext, CommunityDetailActivity::class.java
                ).putExtra("id", item?.proId).putExtra("type", item?.proFlag)
            )
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }
}
