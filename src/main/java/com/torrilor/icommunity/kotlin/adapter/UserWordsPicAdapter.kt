/*
 * Shows images whose server paths are given as strings, loading each one through Glide from the
 * cloud_ip host with the stored app_token sent as a cookie. Tapping an image, when
 * CommonUtils.isSingleClick returns true, opens GalleryBrowserActivity with the tapped index and a
 * copy of the full path list, so the gallery can show every image starting from the tapped one.
 * refresh swaps in a new list and rebinds every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.GalleryBrowserActivity
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.ArrayList

class UserWordsPicAdapter(context: Context?, data: MutableList<String>?) : RecyclerView.Adapter<UserWordsPicAdapter.ItemView>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mOnClickListener: OnClickListener? = null
    private var mData: MutableList<String>? = data
    private var mContext: Context? = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        return ItemView(mInflater.inflate(R.layout.user_word_pic_item_view, parent, false))
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // The shop_default colour fills the view while loading and stays there if the request
        // fails. The host and token are read from preferences on each bind.
        Glide.with(mContext!!).load(GlideUrl("https://${PreferenceUtils.getInstance(mContext!!)?.getStringParam("cloud_ip")}" +
                "/api/v2/community/rpc/${mData!![position]}", LazyHeaders.Builder()
                .addHeader("Cookie", "token=${PreferenceUtils.getInstance(mContext!!)?.getStringParam("app_token")}")
                .addHeader("Content-type", "application/json").build())).placeholder(R.color.shop_default).error(R.color.shop_default).into(holder.pic)
        // A new listener is attached on every bind, replacing the one left on a recycled holder.
        holder.pic.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                val context = mContext
                if (context != null) {
                    val intent = Intent(context, GalleryBrowserActivity::class.java)
                    // adapterPosition is read when the tap happens rather than captured at bind
                    // time, so the index follows the item if rows have shifted since binding.
                    intent.putExtra("index", holder.adapterPosition)
                    // putStringArrayListExtra takes an ArrayList, so the current list is copied
                    // into one, and the gallery receives the paths as they are at tap time.
                    intent.putStringArrayListExtra("content", ArrayList(mData))
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    fun refresh(data: MutableList<String>?) {
        // The caller's list reference is kept as is, so later changes to that list appear only
        // after another notify call.
        mData = data
        notifyDataSetChanged()
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var pic: ImageView = itemView.findViewById(R.id.shop_pic)

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * Taps on the row outside the image reach this method, which does nothing; image taps are
         * handled by the listener set in onBindViewHolder.
         */
        override fun perform(view: View) {
        }
    }
}
