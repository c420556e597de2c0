/*
 * Binds ConvenientList.Convenient entries to RecyclerView rows that show an image, a title and an
 * address, and reports row taps by adapter position. For each bind, the image URL is built from
 * the stored "cloud_ip" preference and the entry's picPath, and the request sends the stored
 * "app_token" as a cookie. Data arrives through the constructor or refresh, which replaces the
 * list and redraws every row. Tap callbacks go to the listener given to setOnClickListener.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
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
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.ConvenientList
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class ConvenientAdapter(context: Context?, data: List<ConvenientList.Convenient>?) : RecyclerView.Adapter<ConvenientAdapter.ItemView>() {
    private var mData: List<ConvenientList.Convenient>? = null
    private var mContext: Context? = null
    private val mInflater: LayoutInflater
    /**
     * Optional listener; while it is null, row taps are ignored.
     */
    private var mOnClickListener: OnClickListener? = null

    /**
     * 重写当前方法
     *
     * @param holder   ViewHolder
     * @param position position
     */
    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // When picPath is null or empty, the else branch shows the placeholder, so Glide never
        // gets a half-built URL.
        if (!mData!![position].picPath.isNullOrEmpty()) {
            // picPath may hold several comma-separated paths, and only the first is shown:
            // "a.jpg,b.jpg" gives "a.jpg", while a single path is used as is.
            val url = if (mData!![position].picPath?.contains(",")!!) mData!![position].picPath!!.split(",")[0] else mData!![position].picPath!!
            val builder = StringBuilder("https://")
            builder.append(PreferenceUtils.getInstance(mContext!!)?.getStringParam("cloud_ip")).append("/api/v2/community/rpc/").append(url)
            val combineUrl: String = builder.toString()
            // The LazyHeaders are attached to this image request, so the server receives the
            // cookie "token=<stored app_token>" together with a JSON content type.
            val glideUrl = GlideUrl(combineUrl, LazyHeaders.Builder().addHeader("Cookie", "token=" + PreferenceUtils.getInstance(mContext!!)?.getStringParam("app_token"))
                    .addHeader("Content-type", "application/json")
                    .build())
            // The placeholder and error use the same drawable, so a failed download looks the same
            // as an entry without a picture.
            Glide.with(mContext!!)
                    .load(glideUrl)
                    .placeholder(R.drawable.bianmin_icon_wutu)
                    .error(R.drawable.bianmin_icon_wutu)
                    .into(holder.logo)
        } else {
            // Loading through Glide here also replaces any earlier request on this recycled
            // ImageView, so a late network image cannot overwrite the placeholder.
            Glide.with(mContext!!).load(R.drawable.bianmin_icon_wutu).into(holder.logo)
        }
        holder.title.text = mData!![position].title
        holder.location.text = mData!![position].address
    }

    /**
     * 条目数
     *
     * @return 条目数
     */
    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return mData?.size ?: 0
    }

    /**
     * Keeps the given list reference and redraws all rows; passing null empties the list.
     */
    fun refresh(data: List<ConvenientList.Convenient>?) {
        mData = data
        notifyDataSetChanged()
    }

    /**
     * 创建ViewHolder
     *
     * @param parent   parent
     * @param viewType viewType
     * @return RecyclerView.ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.convenient_item_view, parent, false)
        return ItemView(view)
    }

    /**
     * The suppression covers the deprecated adapterPosition that perform reads.
     */
    @Suppress("DEPRECATION")
    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var logo: ImageView = itemView.findViewById(R.id.convenient_bg) as ImageView
        var title: TextView = itemView.findViewById(R.id.convenient_title) as TextView
        var location: TextView = itemView.findViewById(R.id.convenient_location) as TextView
        override fun perform(view: View) {
            if (mOnClickListener != null) {
                // The position is read at tap time, so it reflects the row's current place; it may
                // be RecyclerView.NO_POSITION (-1) while the row is being removed.
                mOnClickListener!!.onClick(adapterPosition)
            }
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }

    /**
     * 构造方法
     *
     * @param context context
     * @param data    data
     */
    init {
        mData = data
        mContext = context
        // The inflater comes from the constructor context and is reused by onCreateViewHolder for
        // every row.
        mInflater = LayoutInflater.from(context)
    }
}
