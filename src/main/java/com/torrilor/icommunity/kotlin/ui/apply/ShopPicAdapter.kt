/*
 * Shows a list of picture entries. Each DeviceInfo with type 0 becomes a thumbnail, and any other
 * type becomes a tile for adding a picture. getItemViewType picks the layout from the entry's type
 * and onCreateViewHolder inflates the matching holder. onBindViewHolder then loads the thumbnail
 * with Glide, adding the community server address and login cookie for server-side file paths.
 * Taps go out through OnClickListener: onDelete for a thumbnail's delete icon and onClick(0) for
 * the add tile, while tapping a thumbnail itself opens GalleryBrowserActivity over all type-0
 * titles. refresh swaps the whole list and redraws every row.
 */
package com.torrilor.icommunity.kotlin.ui.apply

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
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * id is sent as the app_id query parameter on every server-path image request.
 */
class ShopPicAdapter(context: Context?, data: List<DeviceInfo>?, id: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Each entry's title holds the picture path or URL and its type chooses the row kind; a null
     * list gives zero rows.
     */
    private var mData: List<DeviceInfo>? = emptyList()
    private var mContext : Context?
    private val mInflater: LayoutInflater
    private var mOnClickListener: OnClickListener? = null
    private var mId: String

    init {
        mData = data
        mInflater = LayoutInflater.from(context)
        mContext = context
        mId = id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ItemType.ITEM_TYPE_COVER.ordinal -> CoverView(
                    mInflater.inflate(
                            R.layout.activity_pic_item_view,
                            parent,
                            false
                    )
            )
            ItemType.ITEM_TYPE_PICKER.ordinal -> PickerView(
                    mInflater.inflate(
                            R.layout.activity_picker_item_view,
                            parent,
                            false
                    )
            )
            else -> CoverView(mInflater.inflate(R.layout.activity_pic_item_view, parent,
                    false))
        }
    }

    /**
     * Only CoverView rows are bound; the add tile needs no data. Titles containing
     * /files/business/, /files/repair/ or /files/market/ are server paths fetched through the
     * community RPC endpoint, and any other title goes to Glide as it is.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mData?.get(position)
        if (holder is CoverView){
            holder.pic.scaleType = ImageView.ScaleType.CENTER_CROP
            if (item?.title?.contains("/files/business/") == true || item?.title?.contains("/files/repair/") == true || item?.title?.contains("/files/market/") == true) {
                val url = "https://" + mContext?.let {
                    PreferenceUtils.getInstance(it)?.getStringParam("cloud_ip")
                } + "/api/v2/community/rpc/" + item.title + "?app_id=" + mId
                // The request carries the stored app_token as the token cookie and a JSON content
                // type header.
                val glideUrl = GlideUrl(
                        url, LazyHeaders.Builder()
                        .addHeader("Cookie", "token=" + mContext?.let {
                            PreferenceUtils.getInstance(
                                    it
                            )?.getStringParam("app_token")
                        })
                        .addHeader("Content-type", "application/json")
                        .build()
                )

                // The activity colour resource fills the view while loading and stays there if
                // loading fails.
                mContext?.let {
                    Glide.with(it)
                            .load(glideUrl)
                            .placeholder(R.color.activity)
                            .error(R.color.activity)
                            .into(holder.pic)
                }
            } else {
                mContext?.let {
                    Glide.with(it)
                            .load(item?.title)
                            .error(R.color.activity)
                            .into(holder.pic)
                }
            }
            // position is the one captured at bind time; onDelete fires only when
            // CommonUtils.isSingleClick returns true and a listener is set.
            holder.delete.setOnClickListener {
                if (CommonUtils.isSingleClick() && mOnClickListener != null) {
                    mOnClickListener?.onDelete(position, item)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return if (mData != null) mData!!.size else 0
    }

    /**
     * Type 0 maps to the cover layout; 1, any other value and a null type all map to the picker
     * layout, so an entry with type 5 shows the add tile.
     */
    override fun getItemViewType(position: Int): Int {
        val type = mData?.get(position)?.type
        return if (type == 0)
            ItemType.ITEM_TYPE_COVER.ordinal
        else if (type == 1)
            ItemType.ITEM_TYPE_PICKER.ordinal
        else ItemType.ITEM_TYPE_PICKER.ordinal
    }

    /**
     * Replaces the list reference and redraws all rows, so view types and thumbnails are
     * recomputed from the new list.
     */
    fun refresh(data: List<DeviceInfo>?) {
        mData = data
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    /**
     * Thumbnail row whose own click opens GalleryBrowserActivity, while its delete icon is wired
     * in onBindViewHolder.
     */
    inner class CoverView(itemView: View) : BaseItemView(itemView) {
        var pic: ImageView = itemView.findViewById(R.id.activity_pic)
        var delete: ImageView = itemView.findViewById(R.id.activity_delete)

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * The gallery receives only type-0 titles as content and this row's adapterPosition as
         * index; any exception while building or starting the intent is logged and the tap is
         * dropped.
         */
        override fun perform(view: View) {
            try {
                val content = mData?.filter { it.type == 0 }?.map { it.title }
                mContext?.let {
                    val intent = Intent(it, GalleryBrowserActivity::class.java)
                    intent.putExtra("index", adapterPosition)
                    intent.putStringArrayListExtra("content", content as ArrayList<String>?)
                    it.startActivity(intent)
                }
            } catch (e: Exception) {
                // log exception
                LogCatUtil.log_throwable(e)
            }
        }
    }

    inner class PickerView(itemView: View) : BaseItemView(itemView) {
        init {
            itemView.setOnClickListener(this)
        }

        /**
         * The add tile always reports type 0 to the listener, and nothing happens when no listener
         * is set.
         */
        override fun perform(view: View) {
            if (mOnClickListener != null) {
                mOnClickListener?.onClick(0)
            }
        }
    }

    interface OnClickListener {
        /**
         * 新增图片
         */
        fun onClick(type: Int)

        /**
         * 删除
         */
        fun onDelete(position: Int, item: DeviceInfo?)

    }

    /**
     * Ordinals are used as the RecyclerView view type ids in both getItemViewType and
     * onCreateViewHolder.
     */
    enum class ItemType {
        ITEM_TYPE_COVER,
        ITEM_TYPE_PICKER
    }
}
