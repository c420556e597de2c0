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
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.GalleryBrowserActivity
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * 引导页面显示数据适配器
 */
class GuideGalleryAdapter(context: Context?, data: List<String>?) :
    RecyclerView.Adapter<GuideGalleryAdapter.ItemView>() {

    /**
     * Created from the constructor context before init stores that context in mContext.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    private var mData: List<String>? = emptyList()

    private var mContext: Context? = null

    init {
        mData = data
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.gallery_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // A null list yields the segment "null" in the URL, though getItemCount reports no rows in
        // that case.
        val temp = mData?.get(position)
        val url = "https://${mContext?.let {
            PreferenceUtils.getInstance(it)?.getStringParam(
                "cloud_ip"
            )
        }}/api/v2/community/rpc/$temp"

        // 用户凭证设置
        val glideUrl = GlideUrl(
            url, LazyHeaders.Builder().addHeader(
                "Cookie",
                "token=${mContext?.let { PreferenceUtils.getInstance(it)?.getStringParam("app_token") }}"
            ).addHeader("Content-type", "application/json").build()
        )

        mContext?.let {
            // CenterCrop runs before RoundedCorners, so the 12 px corners are cut from the cropped
            // image, not from the original shape.
            Glide.with(it)
                .load(glideUrl)
                .placeholder(R.drawable.home_bg_huodong)
                .error(R.drawable.home_bg_huodong)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(12)))
                .into(holder.pic)
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    fun refresh(data: List<String>?) {
        mData = data
        notifyDataSetChanged()
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var pic: ImageView = itemView.findViewById(R.id.gallery)

        init {
            // The holder registers itself as the listener, so taps reach perform through
            // BaseItemView.
            itemView.setOnClickListener(this)
        }

        override fun perform(v: View) {
            try {
                if (mContext != null) {
                    val intent = Intent(mContext, GalleryBrowserActivity::class.java)
                    intent.putExtra("index", adapterPosition)
                    // Hands over the adapter's own list object as the ArrayList extra rather than
                    // a copy. If that cast or the activity launch throws, the catch below logs it.
                    intent.putStringArrayListExtra("content", mData as ArrayList<String>?)
                    mContext!!.startActivity(intent)
                }
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
        }
    }
}
