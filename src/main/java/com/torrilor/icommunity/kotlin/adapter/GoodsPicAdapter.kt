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
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class GoodsPicAdapter(context: Context?, data: List<String>?) :
    RecyclerView.Adapter<GoodsPicAdapter.ItemView>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Replaced by the constructor argument in init, so the empty-list default never shows.
     */
    private var mData: List<String>? = emptyList()
    private var mContext: Context? = null

    init {
        mData = data
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.shop_cover_fragment, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val url = "https://${mContext?.let {
            PreferenceUtils.getInstance(it)?.getStringParam(
                "cloud_ip"
            )
        }}/api/v2/community/rpc/${mData?.get(position)}"
        // Wrapping the URL in GlideUrl attaches the token cookie and content type to Glide's image
        // request.
        val glideUrl = GlideUrl(
            url, LazyHeaders.Builder().addHeader(
                "Cookie",
                "token=${mContext?.let { PreferenceUtils.getInstance(it)?.getStringParam("app_token") }}"
            ).addHeader("Content-type", "application/json").build()
        )

        // Without a context no load is started, and the view keeps whatever image it already
        // holds.
        mContext?.let {
            Glide.with(it).load(glideUrl).placeholder(R.drawable.pic_no).error(R.drawable.pic_no)
                .into(holder.cover)
        }
        holder.cover.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                val intent = Intent(mContext, GalleryBrowserActivity::class.java)
                // adapterPosition is read at tap time, so it follows the row even if the list has
                // shifted since binding.
                intent.putExtra("index", holder.adapterPosition)
                // Sends a fresh ArrayList copy of the current list, because the intent extra needs
                // an ArrayList.
                intent.putStringArrayListExtra("content", ArrayList(mData!!))
                mContext?.startActivity(intent)
            }
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    fun refresh(data: List<String>?) {
        mData = data
        notifyDataSetChanged()
    }

    inner class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cover: ImageView = itemView.findViewById(R.id.shop_cover)
        var layout: View = itemView.findViewById(R.id.cover_layout)

        init {
            // Changes the existing layout params in place, letting the cover row grow with the
            // image height.
            val layoutParams = layout.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            cover.scaleType = ImageView.ScaleType.MATRIX
        }
    }
}
