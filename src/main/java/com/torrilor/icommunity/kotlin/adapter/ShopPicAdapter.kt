/*
 * Shows a list of image paths as thumbnails in a RecyclerView, loading each from a server whose
 * host, like the cookie token, is read through PreferenceUtils. Binding a row builds that row's
 * URL, loads it with Glide and makes a tap on the image open PhotoBrowserActivity with the row's
 * path. refresh swaps in a new list and redraws every row; a null list shows no rows.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.app.Activity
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
import com.torrilor.icommunity.kotlin.PhotoBrowserActivity
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class ShopPicAdapter(context: Context, data: MutableList<String?>?) :
    RecyclerView.Adapter<ShopPicAdapter.ItemView>() {
    private val mInflater: LayoutInflater
    /**
     * Holds the caller's list reference, not a copy, so later edits to that list show up after the
     * next notify.
     */
    private var mData: MutableList<String?>?
    private var mOnClickListener: OnClickListener? = null
    private var mContext: Context

    init {
        mInflater = LayoutInflater.from(context)
        mData = data
        mContext = context
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var pic: ImageView

        init {
            pic = itemView.findViewById<View>(R.id.shop_bg) as ImageView
            itemView.setOnClickListener(this)
        }

        override fun perform(view: View) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view: View = mInflater.inflate(R.layout.shop_pic_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val source =
            "https://" + PreferenceUtils.getInstance(mContext)
                ?.getStringParam("cloud_ip") + "/api/v2/community/rpc/" + mData!![position]
        val url = GlideUrl(
            source, LazyHeaders.Builder()
                .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(mContext)?.getStringParam("app_token"))
                .addHeader("Content-type", "application/json")
                .build()
        )

        // The same colour fills the image while loading and when the load fails.
        Glide.with(mContext).load(url)
            .placeholder(R.color.shop_default)
            .error(R.color.shop_default)
            .into(holder.pic)
        // Set again on every bind, so a recycled view opens its current row's path, not the one it
        // showed before.
        holder.pic.setOnClickListener { v: View? ->
            //设置大图查看
            val intent = Intent(mContext, PhotoBrowserActivity::class.java)
            intent.putExtra("avatar", mData!![position])
            mContext.startActivity(intent)
            (mContext as Activity).overridePendingTransition(R.anim.browser_enter_anim, 0)
        }
    }

    fun refresh(data: MutableList<String?>?) {
        mData = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so the adapter never indexes it.
        return if (mData != null) mData!!.size else 0
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }
}
