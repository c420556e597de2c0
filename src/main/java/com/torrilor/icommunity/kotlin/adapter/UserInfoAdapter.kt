/*
 * Lists DeviceInfo entries as title/value rows, where a row whose image field is 1 shows a
 * circular avatar instead of the value text. Avatars with a "/files/avatar" path are fetched from
 * the cloud_ip host stored in PreferenceUtils, with the stored app_token sent as a cookie, and any
 * other url is loaded directly. Rows with isEnable get a trailing next arrow. A tap reaches the
 * adapter's OnClickListener only for enabled rows, SIP rows or the first row. refresh replaces the
 * whole list and rebinds every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale

class UserInfoAdapter(context: Context, data: MutableList<DeviceInfo>?) : RecyclerView.Adapter<UserInfoAdapter.DefaultView>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mOnClickListener: OnClickListener? = null
    private var mData: MutableList<DeviceInfo>? = data
    private val mContext: Context = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultView {
        return DefaultView(mInflater.inflate(R.layout.member_info_item_view, parent, false))
    }

    override fun onBindViewHolder(holder: DefaultView, position: Int) {
        // mData must be non-null whenever getItemCount reports rows, because this dereference has
        // no null fallback.
        val item = mData!![position]
        holder.name.text = item.title
        // Both branches set the visibility of value and avatar because holders are recycled, and a
        // row that showed an avatar may next be bound to a text row.
        if (item.image == 1) {
            holder.value.visibility = View.GONE
            holder.avatar.visibility = View.VISIBLE
            // Only server-relative avatar paths need the host prefix and the token cookie. A url
            // that is null or does not start with the prefix takes the plain Glide load.
            if (item.url?.startsWith("/files/avatar") == true)
                // The host and token are read from preferences on every bind, so a changed host or
                // token applies from the next bind on.
                Glide.with(mContext).load(GlideUrl("https://${PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip")}/api/v2/community/rpc/${item.url}", LazyHeaders.Builder()
                        .addHeader("Cookie", "token=${PreferenceUtils.getInstance(mContext)?.getStringParam("app_token")}")
                        .addHeader("Content-type", "application/json").build())).error(R.drawable.icon_photograph).transform(CircleCrop()).into(holder.avatar)
            else
                Glide.with(mContext).load(item.url).error(R.drawable.icon_photograph).transform(CircleCrop()).into(holder.avatar)
        } else {
            holder.avatar.visibility = View.GONE
            holder.value.text = item.value
            holder.value.visibility = View.VISIBLE
        }
        if (item.isEnable) {
            val drawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.icon_next, null)
            // setCompoundDrawables draws nothing without bounds, so the drawable is given its
            // intrinsic minimum size first.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            holder.value.setCompoundDrawables(null, null, drawable, null)
            // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so the padding
            // equals the resource's pixel size.
            holder.value.compoundDrawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources.getDimensionPixelSize(R.dimen.verify_code_to_top_btn).toFloat(), mContext.resources.displayMetrics).toInt()
        } else {
            // Clearing the arrow and padding is needed because a recycled holder may still carry
            // them from an enabled row.
            holder.value.setCompoundDrawables(null, null, null, null)
            holder.value.compoundDrawablePadding = 0
        }

        when {
            "de" == Locale.getDefault().language -> {
                holder.name.textSize = 15f
                holder.value.textSize = 15f
            }
            else -> {
                holder.name.textSize = 16f
                holder.value.textSize = 16f
            }
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    fun refresh(data: MutableList<DeviceInfo>?) {
        // The adapter keeps the caller's list reference rather than a copy, so later changes to
        // that list appear only after another notify call.
        mData = data
        notifyDataSetChanged()
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    inner class DefaultView(itemView: View) : BaseItemView(itemView) {
        var name: TextView = itemView.findViewById(R.id.info_name)
        var value: TextView = itemView.findViewById(R.id.info_value)
        var avatar: ImageView = itemView.findViewById(R.id.member_avatar)

        init {
            itemView.setOnClickListener(this)
        }

        override fun perform(view: View) {
            // The row is filtered at click time by adapterPosition. For example, a row at position
            // 2 with isEnable false and isSip false returns here, while position 0 always passes.
            if (mData?.get(adapterPosition)?.isEnable != true && adapterPosition != 0 && mData?.get(adapterPosition)?.isSip != true) return
            mOnClickListener?.onClick(adapterPosition)
        }
    }
}
