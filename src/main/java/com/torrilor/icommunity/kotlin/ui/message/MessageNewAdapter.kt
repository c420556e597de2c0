/*
 * Shows a list of messages in one of four row styles and reports a tapped row by its message id.
 * The constructor's mType picks the style for the whole adapter, and onBindViewHolder applies that
 * style's margins, text, date pattern and colours to rows that onCreateViewHolder inflates from a
 * single layout. ViewHolder caches the row's views and sends clicks to the adapter's listener,
 * looking the message up in mValues at click time. refresh swaps the data and redraws every row,
 * and setOnClickListener can be called before or after binding because the listener is read on
 * each click.
 */
package com.torrilor.icommunity.kotlin.ui.message

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.MessageList
import com.torrilor.icommunity.kotlin.utils.DateUtils
import java.util.Locale

/**
 * mType is fixed for the adapter's lifetime, so every row goes through the same branch of
 * onBindViewHolder. A recycled row is therefore only ever rebound in its own style, and a property
 * that one style never resets cannot be left over from another. Only the values 0 to 3 are
 * handled, and any other value binds nothing. mValues may be null, which counts as an empty list.
 */
class MessageNewAdapter(
    private val mContext: Context,
    private val mType: Int,
    private var mValues: MutableList<MessageList.Message>?
) :
    RecyclerView.Adapter<MessageNewAdapter.ViewHolder>() {

    /**
     * This is read when a row is clicked, not when it is bound. Rows bound before
     * setOnClickListener still reach a listener set later, and a null listener drops the click.
     */
    private var mOnClickListener: OnClickListener? = null

    /**
     * viewType is ignored because every style uses the same item layout and differs only in what
     * onBindViewHolder changes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.message_item_view_new, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // This is not null while mValues is not null, because getItemCount returns 0 for a null
        // list and then no rows are bound.
        val message = mValues?.get(position)
        when (mType) {
            0 -> {
                val first = holder.mFirst.layoutParams as ConstraintLayout.LayoutParams
                // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged. A dimension
                // that resolves to 48 px gives a left margin of 48. The margin is written into the
                // view's existing layout params object.
                first.leftMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimensionPixelSize(R.dimen.login_sure_btn_h).toFloat(),
                    mContext.resources.displayMetrics
                ).toInt()
                val three = holder.mThird.layoutParams as ConstraintLayout.LayoutParams
                three.bottomMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimensionPixelSize(R.dimen.register_layout_ma)
                        .toFloat(),
                    mContext.resources.displayMetrics
                ).toInt()
                // Only important == 1 shows the flag. Any other value, including null, hides it,
                // and hiding it again on each bind keeps a recycled row from keeping an old flag.
                holder.mFlag.visibility = if (message?.important == 1) View.VISIBLE else View.GONE
                holder.mFirst.text = message?.title
                holder.mSecond.text = message?.content
                // The stored time is multiplied by 1000 before formatting, so a value of 5 reaches
                // getCurrentTime as 5000. When the language is "zh" the date comes before the
                // time; otherwise the time comes first. A null datetime leaves the date text null.
                val date = message?.datetime?.let {
                    DateUtils.getCurrentTime(it * 1000, if ("zh" ==
                                Locale.getDefault().language
                        ) "yyyy/MM/dd HH:mm" else "HH:mm dd/MM/yyyy"
                    )
                }
                holder.mThird.text = date
                // Only isRead == 1 gets the grey colours. Any other value, including null, gets
                // the darker unread colours.
                if (message?.isRead == 1) {
                    holder.mFirst.setTextColor(Color.parseColor("#969696"))
                    holder.mSecond.setTextColor(Color.parseColor("#BDBDBD"))
                    holder.mThird.setTextColor(Color.parseColor("#929292"))
                } else {
                    holder.mFirst.setTextColor(ContextCompat.getColor(mContext, R.color.verify_button))
                    holder.mSecond.setTextColor(Color.parseColor("#454545"))
                    holder.mThird.setTextColor(Color.parseColor("#7D7D7D"))
                }
                holder.mFirst.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }
            // This style shows only the title and a date without a time, taken from createTime
            // instead of datetime. The flag and second line are hidden.
            1 -> {
                val first = holder.mFirst.layoutParams as ConstraintLayout.LayoutParams
                first.leftMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimensionPixelSize(R.dimen.room_current_text_h).toFloat(),
                    mContext.resources.displayMetrics
                ).toInt()
                val three = holder.mThird.layoutParams as ConstraintLayout.LayoutParams
                three.bottomMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimensionPixelSize(R.dimen.stay_home_m).toFloat(),
                    mContext.resources.displayMetrics
                ).toInt()
                // Both views are hidden on every bind in this style and never shown again, so
                // recycled rows stay consistent.
                holder.mFlag.visibility = View.GONE
                holder.mSecond.visibility = View.GONE
                holder.mFirst.text = message?.title
                // When the language is "zh" the pattern is year first; otherwise it is day first.
                // Neither pattern includes a time of day.
                val date = message?.createTime?.let {
                    DateUtils.getCurrentTime(it * 1000, if ("zh" ==
                                Locale.getDefault().language
                        ) "yyyy/MM/dd" else "dd/MM/yyyy"
                    )
                }
                holder.mThird.text = date
                holder.mFirst.setTextColor(ContextCompat.getColor(mContext, R.color.verify_button))
                holder.mThird.setTextColor(Color.parseColor("#7D7D7D"))
                holder.mFirst.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }
            // This style uses the same margins as style 1. The first line shows message instead of
            // title, and the date from datetime includes the time.
            2 -> {
                val first = holder.mFirst.layoutParams as ConstraintLayout.LayoutParams
                first.leftMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimensionPixelSize(R.dimen.room_current_text_h).toFloat(),
                    mContext.resources.displayMetrics
                ).toInt()
                val three = holder.mThird.layoutParams as ConstraintLayout.LayoutParams
                three.bottomMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimensionPixelSize(R.dimen.stay_home_m).toFloat(),
                    mContext.resources.displayMetrics
                ).toInt()
                holder.mFlag.visibility = View.GONE
                holder.mSecond.visibility = View.GONE
                holder.mFirst.text = message?.message
                val date = message?.datetime?.let {
                    DateUtils.getCurrentTime(it * 1000, if ("zh" ==
                                Locale.getDefault().language
                        ) "yyyy/MM/dd HH:mm" else "HH:mm dd/MM/yyyy"
                    )
                }
                holder.mThird.text = date
                holder.mFirst.setTextColor(ContextCompat.getColor(mContext, R.color.verify_button))
                holder.mThird.setTextColor(Color.parseColor("#7D7D7D"))
                holder.mFirst.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }
            // This style shows an invitation. The inviter's name and phone are in bold, and a
            // badge shows the invitation's status.
            3 -> {
                // The language is read once here and used for both the date pattern and the
                // invitation text.
                val language = Locale.getDefault().language
                val first = holder.mFirst.layoutParams as ConstraintLayout.LayoutParams
                first.leftMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimensionPixelSize(R.dimen.room_current_text_h).toFloat(),
                    mContext.resources.displayMetrics
                ).toInt()
                val three = holder.mThird.layoutParams as ConstraintLayout.LayoutParams
                three.bottomMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX,
                    mContext.resources.getDimensionPixelSize(R.dimen.stay_home_m).toFloat(),
                    mContext.resources.displayMetrics
                ).toInt()
                holder.mFlag.visibility = View.GONE
                holder.mSecond.visibility = View.GONE
                val date = message?.createTime?.let {
                    DateUtils.getCurrentTime(it * 1000, if ("zh" ==
                                language
                        ) "yyyy/MM/dd HH:mm" else "HH:mm dd/MM/yyyy"
                    )
                }
                holder.mThird.text = date
                holder.mFirst.setTextColor(ContextCompat.getColor(mContext, R.color.verify_button))
                holder.mThird.setTextColor(Color.parseColor("#7D7D7D"))
                // The wording is chosen by the language code: "zh", "de", or English for every
                // other language. Name and phone are separated by a tab inside one strong tag, and
                // Html.fromHtml turns that into bold text.
                holder.mFirst.text = if ("zh" == language)
                    Html.fromHtml(
                        "来自\t<strong>" + message?.inviterName + '\t' + message?.inviterPhone + "</strong>\t的合作邀请",
                        Html.FROM_HTML_MODE_LEGACY
                    )
                else if ("de" == language)
                    Html.fromHtml(
                        "Einladung von\t<strong>" + message?.inviterName + '\t' + message?.inviterPhone + "</strong>",
                        Html.FROM_HTML_MODE_LEGACY
                    )
                else Html.fromHtml(
                    "Invitation from\t<strong>" + message?.inviterName + '\t' + message?.inviterPhone + "</strong>",
                    Html.FROM_HTML_MODE_LEGACY
                )
                // A status of 1 shows the accepted badge with normal colours. A status of 2 shows
                // the rejected badge with grey colours. Any other status, including null, hides
                // the badge. Every branch sets mBg's visibility, so a recycled row never keeps
                // another invitation's badge. These colours replace the ones set just above.
                when (message?.status) {
                    1 -> {
                        holder.mBg.setBackgroundResource(R.drawable.ic_accepted)
                        holder.mBg.visibility = View.VISIBLE
                        holder.mFirst.setTextColor(ContextCompat.getColor(mContext, R.color.verify_button))
                        holder.mSecond.setTextColor(Color.parseColor("#454545"))
                        holder.mThird.setTextColor(Color.parseColor("#7D7D7D"))
                    }
                    2 -> {
                        holder.mBg.setBackgroundResource(R.drawable.ic_rejected)
                        holder.mBg.visibility = View.VISIBLE
                        holder.mFirst.setTextColor(Color.parseColor("#969696"))
                        holder.mSecond.setTextColor(Color.parseColor("#BDBDBD"))
                        holder.mThird.setTextColor(Color.parseColor("#929292"))
                    }
                    else -> {
                        holder.mBg.visibility = View.GONE
                        holder.mFirst.setTextColor(ContextCompat.getColor(mContext, R.color.verify_button))
                        holder.mSecond.setTextColor(Color.parseColor("#454545"))
                        holder.mThird.setTextColor(Color.parseColor("#7D7D7D"))
                    }
                }
            }
        }
    }

    /**
     * A null list reports zero rows.
     */
    override fun getItemCount(): Int = mValues?.size ?: 0

    /**
     * This is inner so that a click can reach the adapter's mValues and mOnClickListener without
     * passing them in.
     */
    inner class ViewHolder : BaseItemView {

        val mView: View
        val mFirst: TextView
        val mSecond: TextView
        val mThird: TextView
        val mFlag: ImageView
        val mBg:ImageView

        /**
         * The holder registers itself as the click handler for the whole row, so a tap anywhere in
         * the row counts. That call compiles only because BaseItemView is a View.OnClickListener.
         */
        constructor(itemView: View) : super(itemView) {
            mView = itemView
            mFirst = itemView.findViewById(R.id.message_first)
            mSecond = itemView.findViewById(R.id.message_second)
            mThird = itemView.findViewById(R.id.message_third)
            mFlag = itemView.findViewById(R.id.message_flag)
            // mBg is the status badge that style 3 sets to the accepted or rejected drawable.
            mBg = itemView.findViewById(R.id.rejected)
            itemView.setOnClickListener(this)
        }

        override fun perform(view: View) {
            // adapterPosition can be NO_POSITION (-1) if the row is clicked while it is being
            // removed or rebound, and such a click is ignored. A null list or null id reaches the
            // listener as null.
            val position = adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            // The id is taken from the list held at the time of the click. After refresh, a click
            // is therefore matched against the new data.
            mOnClickListener?.onClick(mValues?.get(position)?.id)
        }
    }

    /**
     * This keeps the caller's list object as it is, and a null list empties the view.
     * notifyDataSetChanged rebinds every visible row. A caller that later changes that list itself
     * must call refresh again for the rows to update.
     */
    fun refresh(data: MutableList<MessageList.Message>?) {
        this.mValues = data
        notifyDataSetChanged()
    }

    /**
     * 点击事件回调
     */
    interface OnClickListener {
        /**
         * 点击回调
         */
        fun onClick(id: Int?)
    }

    /**
     * 设置点击回调
     */
    fun setOnClickListener(onClickListener: OnClickListener?) {
        // Passing null removes the listener. Later clicks are then ignored.
        this.mOnClickListener = onClickListener
    }

}
