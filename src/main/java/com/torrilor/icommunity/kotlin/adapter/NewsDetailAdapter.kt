/*
 * Renders a list of DeviceInfo rows as a mixed detail page: title/date headers, text blocks,
 * images, notice lines, sender lines, icon titles and optionally clickable values. getItemViewType
 * turns each bean's numeric type into an ItemType ordinal, onCreateViewHolder turns that ordinal
 * into a layout and holder, and onBindViewHolder fills the holder according to its class. For most
 * row kinds the bean's title is the shown text, or the image location for pictures. The only state
 * shared across rows is the list and a click listener registered through setOnClickListener, which
 * value rows call when tapped.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale

class NewsDetailAdapter(private val context: Context, private var data: List<DeviceInfo>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read when a click happens rather than when a row is bound, so a listener set after binding
     * still receives taps on rows already on screen.
     */
    private var mOnClickListener: OnClickListener? = null

    inner class TitleView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.news_title)
        var date: TextView = itemView.findViewById(R.id.news_date)
    }

    inner class TextItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var content: TextView = itemView.findViewById(R.id.news_content)
    }

    inner class PicView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var pic: ImageView = itemView.findViewById(R.id.news_pic)
    }

    inner class CenterView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var center: TextView = itemView.findViewById(R.id.notice_title)
    }

    inner class BottomView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var bottom: TextView = itemView.findViewById(R.id.notice_date)
    }

    inner class SenderView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var sender: TextView = itemView.findViewById(R.id.sender)
    }

    inner class ReplyView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var reply: TextView = itemView.findViewById(R.id.mail_reply_no)
    }

    inner class IconView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.guide_title)
    }

    inner class UnsetView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var value: TextView = itemView.findViewById(R.id.guide_value)
    }

    /**
     * Only the ordinals are used, as RecyclerView view types; they are produced and consumed
     * inside this adapter, so reordering the constants keeps the two sides consistent.
     */
    enum class ItemType {
        ITEM_TYPE_TITLE, ITEM_TYPE_TEXT, ITEM_TYPE_PIC, ITEM_TYPE_CENTER, ITEM_TYPE_BOTTOM, ITEM_TYPE_SENDER, ITEM_TYPE_REPLY, ITEM_TYPE_ICON, ITEM_TYPE_UNSET
    }

    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // ITEM_TYPE_PIC has no branch of its own; it and any unknown view type fall through to
        // else and get a picture row.
        val holder: RecyclerView.ViewHolder = when (viewType) {
            ItemType.ITEM_TYPE_TITLE.ordinal -> {
                val view: View = mInflater.inflate(R.layout.news_title_item_view, parent, false)
                TitleView(view)
            }
            ItemType.ITEM_TYPE_TEXT.ordinal -> {
                val view: View = mInflater.inflate(R.layout.news_content_item_view, parent, false)
                TextItemView(view)
            }
            ItemType.ITEM_TYPE_CENTER.ordinal -> {
                val view: View = mInflater.inflate(R.layout.notice_title_item_view, parent, false)
                CenterView(view)
            }
            ItemType.ITEM_TYPE_BOTTOM.ordinal -> {
                val view: View = mInflater.inflate(R.layout.notice_date_item_view, parent, false)
                BottomView(view)
            }
            ItemType.ITEM_TYPE_SENDER.ordinal -> {
                val view: View = mInflater.inflate(R.layout.mail_sender_item_view, parent, false)
                SenderView(view)
            }
            ItemType.ITEM_TYPE_REPLY.ordinal -> {
                val view: View = mInflater.inflate(R.layout.reply_item_view, parent, false)
                ReplyView(view)
            }
            ItemType.ITEM_TYPE_ICON.ordinal -> {
                val view: View = mInflater.inflate(R.layout.guide_title_item_view, parent, false)
                IconView(view)
            }
            ItemType.ITEM_TYPE_UNSET.ordinal -> {
                val view: View = mInflater.inflate(R.layout.guide_value_item_view, parent, false)
                UnsetView(view)
            }
            else -> {
                val view: View = mInflater.inflate(R.layout.news_pic_item_view, parent, false)
                PicView(view)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null list yields a null bean, and every branch below then uses null-safe reads.
        val bean: DeviceInfo? = data?.get(position)
        // Chinese locales show dates year first, for example 2024/01/31 09:05; all other locales
        // show 09:05 31/01/2024.
        val format: String = if (Locale.getDefault().language == "zh") "yyyy/MM/dd HH:mm" else "HH:mm dd/MM/yyyy"
        when (holder) {
            is TitleView -> {
                holder.title.text = bean?.title
                // checkIn is multiplied by 1000 before formatting, so a value of 1700000000
                // reaches DateUtils as 1700000000000.
                holder.date.text = bean?.checkIn?.let { DateUtils.getCurrentTime(it * 1000, format) }
                // A null checkIn leaves the TextView empty, so the date line is collapsed rather
                // than shown blank.
                holder.date.visibility = if (holder.date.text.isEmpty()) View.GONE else View.VISIBLE
            }
            is TextItemView -> {
                holder.content.text = bean?.title
                // A positive image value is used as the text size in pixels, converted to sp, and
                // the row gets bottom padding. Otherwise the size is 36 px converted to sp, with
                // no padding.
                if (bean?.image!! > 0) {
                    holder.content.textSize = CommonUtils.px2sp(context, bean!!.image!!.toFloat())
                    // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so the
                    // bottom padding equals the arrow_ml dimension in pixels.
                    holder.content.setPadding(0, 0, 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.arrow_ml).toFloat(), context.resources.displayMetrics).toInt())
                } else {
                    holder.content.textSize = CommonUtils.px2sp(context, 36f)
                    holder.content.setPadding(0, 0, 0, 0)
                }
            }
            is PicView -> {
                var url = bean?.title
                val cloudIp = PreferenceUtils.getInstance(context)?.getStringParam("cloud_ip")
                // relative file paths are loaded through the cloud host
                if (bean?.title?.contains("/files/") == true) {
                    url = "https://" + cloudIp + "/api/v2/community/rpc/" + bean.title
                }
                // Only requests whose host matches the stored cloud host carry the app token
                // cookie; every other URL is loaded without extra headers.
                if (isCloudUrl(url, cloudIp)) {
                    val video_auth: GlideUrl? = GlideUrl(url, LazyHeaders.Builder().addHeader("Cookie", "token=" + PreferenceUtils.getInstance(context)?.getStringParam("app_token")).addHeader("Content-type", "application/json").build())
                    // On a failed load the image is cleared to transparent, so a recycled holder
                    // does not keep the previous row's picture.
                    Glide.with(context).load(video_auth).error(android.R.color.transparent).into(holder.pic)
                } else {
                    Glide.with(context).load(url).error(android.R.color.transparent).into(holder.pic)
                }
            }
            is CenterView -> {
                holder.center.text = bean?.title
            }
            is BottomView -> {
                holder.bottom.text = bean?.checkIn?.let { DateUtils.getCurrentTime(it * 1000, format) }
            }
            is SenderView -> {
                holder.sender.text = bean?.title
            }
            is IconView -> {
                holder.title.text = bean?.title
                // For icon rows, image holds a drawable resource id rather than a size.
                val drawable: Drawable? = ResourcesCompat.getDrawable(context.resources, bean?.image!!, null)
                // setCompoundDrawables needs explicit bounds; the drawable's minimum size is used,
                // and it is drawn left of the title.
                drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                holder.title.setCompoundDrawables(drawable, null, null, null)
            }
            is UnsetView -> {
                holder.value.text = bean?.title
                // A row counts as actionable when either value or name is non-empty; only then is
                // it tinted light blue and wired to the listener.
                if (!bean?.value.isNullOrEmpty() || !bean?.name.isNullOrEmpty()) {
                    holder.value.setTextColor(ContextCompat.getColor(context, R.color.light_blue))
                    // Listeners set on a recycled holder are cleared in the else branch, so a
                    // plain row never keeps an earlier listener.
                    holder.value.setOnClickListener { v: View? ->
                        if (CommonUtils.isSingleClick()) {
                            // Passes the whole bean, so the receiver decides what to do from its
                            // value and name. isSingleClick filters out repeated taps before this
                            // point.
                            if (mOnClickListener != null) mOnClickListener?.onClick(bean)
                        }
                    }
                } else {
                    holder.value.setTextColor(ContextCompat.getColor(context, R.color.home_text_color_normal))
                    holder.value.setOnClickListener(null)
                    // setOnClickListener(null) leaves the view clickable, so clickability is
                    // switched off explicitly.
                    holder.value.isClickable = false
                }
                // The elvis operator binds tighter than ==, so a null index counts as 1. Index 0
                // gets register_layout_ma as top padding; every other row, including null, gets
                // device_margin.
                if (bean?.index ?: 1 == 0) holder.value.setPadding(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.register_layout_ma).toFloat(), context.resources.displayMetrics).toInt(), 0, 0) else holder.value.setPadding(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.device_margin).toFloat(), context.resources.displayMetrics).toInt(), 0, 0)
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so the bind and type methods are never asked for a
        // position in that state.
        return if (data != null) data?.size!! else 0
    }

    override fun getItemViewType(position: Int): Int {
        val bean: DeviceInfo? = data?.get(position)
        // Types 0 to 8 map one to one onto row kinds. A null bean, a null type or any other number
        // is shown as a text row.
        return when (bean?.type) {
            0 -> ItemType.ITEM_TYPE_TEXT.ordinal
            1 -> ItemType.ITEM_TYPE_PIC.ordinal
            2 -> ItemType.ITEM_TYPE_TITLE.ordinal
            3 -> ItemType.ITEM_TYPE_CENTER.ordinal
            4 -> ItemType.ITEM_TYPE_BOTTOM.ordinal
            5 -> ItemType.ITEM_TYPE_SENDER.ordinal
            6 -> ItemType.ITEM_TYPE_REPLY.ordinal
            7 -> ItemType.ITEM_TYPE_ICON.ordinal
            8 -> ItemType.ITEM_TYPE_UNSET.ordinal
            else -> ItemType.ITEM_TYPE_TEXT.ordinal
        }
    }

    fun setOnClickListener(mOnClickListener: OnClickListener?) {
        this.mOnClickListener = mOnClickListener
    }

    private fun isCloudUrl(url: String?, cloudIp: String?): Boolean {
        if (url.isNullOrEmpty() || cloudIp.isNullOrEmpty()) return false
        val cloudHost = Uri.parse("https://$cloudIp").authority ?: return false
        return cloudHost.equals(Uri.parse(url).authority, ignoreCase = true)
    }

    /**
     * Two overloads are declared, but this adapter only ever calls onClick(DeviceInfo?), from
     * value rows.
     */
    interface OnClickListener {
        fun onClick(bean: DeviceInfo?)
        fun onClick(url: String?)
    }
}
