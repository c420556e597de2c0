/*
 * Shows scene entries as rows with a title, an optional icon and a content text. Each item's icon
 * field picks the branch: a non-negative value is loaded directly by Glide. A value of -1 means a
 * cloud scene, whose image is fetched over HTTPS from the stored cloud host with the app token as
 * a cookie. Any other negative value hides the icon and shows the item's content text. A non-(-1)
 * image field adds a right-hand drawable to the content. Taps pass a CommonUtils.isSingleClick()
 * check and then give the listener the bean and the row's content view.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.SceneItemBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/* 场景配置item适配 */
class SceneConfigAdapter(
    private val mContext: Context,
    private var mValues: List<SceneItemBean>?,
    private val mListener: OnListInteractionListener?
) : RecyclerView.Adapter<SceneConfigAdapter.ViewHolder>() {
    interface OnListInteractionListener {
        fun onListInteraction(item: SceneItemBean, view: View)
    }

    /**
     * The second argument is the content TextView found inside the tapped row.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        if (CommonUtils.isSingleClick()) {
            val item = v.tag as SceneItemBean
            mListener?.onListInteraction(item, v.findViewById(R.id.content) as View)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_view_item, parent, false
            )
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues?.get(position)
        holder.mTitle.text = item?.title
        // Cleared first because a recycled holder keeps old text; only the branch where the icon
        // is neither -1 nor non-negative fills it again.
        holder.mContent.text = ""
        if (item != null) {
            holder.mImage.scaleType = ImageView.ScaleType.CENTER_CROP
            when {
                item.icon >= 0 -> {
                    holder.mImage.visibility = View.VISIBLE
                    Glide.with(mContext).load(item.icon).into(holder.mImage)
                }
                // The item's content is used as the file name inside the request path. The host
                // and token are read from preferences on every bind.
                item.icon == -1 -> {   /* 云场景 */
                    holder.mImage.visibility = View.VISIBLE
                    val result = GlideUrl(
                        "https://${PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip")}" +
                                "/api/scene?path=/upload/timer_server/${item.content}",
                        LazyHeaders.Builder()
                            .addHeader("Cookie", "token=${PreferenceUtils.getInstance(mContext)?.getStringParam("app_token")}")
                            .addHeader("Content-type", "application/json")
                            .build()
                    )
                    // The default scene icon shows while loading and if the request fails.
                    Glide.with(mContext).load(result)
                        .placeholder(R.drawable.icon_scene_dafult)
                        .error(R.drawable.icon_scene_dafult)
                        .into(holder.mImage)
                }
                else -> {
                    // For example, an icon of -2 hides the image, and the content text is shown
                    // instead.
                    holder.mImage.visibility = View.GONE
                    holder.mContent.text = item.content
                }
            }

            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its minimum size first. The padding of 24 is in pixels.
            if (item.image != -1) {
                mContext.resources.let {
                    val drawable =
                        ResourcesCompat.getDrawable(it, item.image, null)
                    drawable?.setBounds(
                        0, 0,
                        drawable.minimumWidth, drawable.minimumHeight
                    )
                    holder.mContent.setCompoundDrawables(null, null, drawable, null)
                    holder.mContent.compoundDrawablePadding = 24
                }
            } else {
                // Cleared so a recycled row does not keep the previous item's drawable.
                holder.mContent.setCompoundDrawables(null, null, null, null)
            }
        }

        holder.mView.tag = item
        holder.mView.setOnClickListener(mOnClickListener)
    }

    override fun getItemCount(): Int = mValues?.size ?: 0

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mTitle: TextView
        val mContent: TextView
        val mImage: ImageView
        /**
         * The shared layout carries a switch that this list never shows.
         */
        private val sc: SwitchCompat

        init {
            mTitle = mView.findViewById(R.id.title)
            mContent = mView.findViewById(R.id.content)
            mImage = mView.findViewById(R.id.icon)
            sc = mView.findViewById(R.id.car_switch)
            sc.visibility = View.GONE
        }

        override fun toString(): String {
            return super.toString() + mTitle.text
        }
    }

    /**
     * Replaces the list and rebinds every row.
     */
    fun refresh(data: List<SceneItemBean>?) {
        mValues = data
        notifyDataSetChanged()
    }
}
