/*
 * Shows blocked users (BlackList.Black) as rows in the shared device-list item layout, with a
 * round avatar, the nickname and a remove label, and reports row taps by position. Rows come from
 * the constructor or refresh(), and onCreateViewHolder inflates them into ItemView holders.
 * onBindViewHolder restyles each recycled row. It either loads the avatar through a lazily built
 * Picasso that downloads via RetrofitClient.picDownloader and crops to a circle, or shows a
 * gender-based drawable. The context must be non-null before any row is created, because the
 * holder init, the binding and the Picasso builder all dereference it with !!.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso
import com.squareup.picasso.Transformation
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BlackList
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * The context parameter is nullable, but a null context fails when the first holder is created,
 * since ItemView's init uses mContext!!.
 */
class BlackListAdapter(context: Context?, blackList: List<BlackList.Black>?):
    RecyclerView.Adapter<BlackListAdapter.ItemView>() {
    private val mInflater: LayoutInflater
    private var mData: List<BlackList.Black>? = emptyList()
    private var mOnClickListener: OnClickListener? = null
    private var mContext: Context? = null
    /**
     * This is lazy because it reads mContext, which is only assigned in init; the first avatar
     * load or cancelRequest builds it.
     */
    private val mPicasso: Picasso by lazy {
        Picasso.Builder(mContext!!)
            .downloader(OkHttp3Downloader(RetrofitClient.picDownloader))
            .build()
    }

    init {
        mInflater = LayoutInflater.from(context)
        mData = blackList
        mContext = context
    }

    /**
     * Receives adapterPosition, which RecyclerView reports as NO_POSITION (-1) when the holder is
     * no longer bound to an item.
     */
    interface OnClickListener {
        fun onClick(position: Int)
    }

    fun setOnClickListener(listener: OnClickListener?) {
        mOnClickListener = listener
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        lateinit var logo: ImageView
        lateinit var name: TextView
        lateinit var type: TextView
        lateinit var model: TextView
        lateinit var view: View

        init {
            logo = itemView.findViewById(R.id.get_dev_image)
            name = itemView.findViewById(R.id.get_dev_name)
            type = itemView.findViewById(R.id.get_dev_type)
            model = itemView.findViewById(R.id.get_dev_model)
            view = itemView.findViewById(R.id.get_dev_content)
            // The cast requires the logo's parent in device_list_item_layout to be a
            // RelativeLayout; width and height use the same dimension, so the avatar slot is
            // square.
            val params = logo.layoutParams as RelativeLayout.LayoutParams
            params.height = mContext!!.resources.getDimension(R.dimen.login_btn_to_edit_mt).toInt()
            params.width = mContext!!.resources.getDimension(R.dimen.login_btn_to_edit_mt).toInt()
            logo.layoutParams = params
            // Passing the holder itself requires BaseItemView to implement View.OnClickListener.
            itemView.setOnClickListener(this)
        }

        override fun perform(view: View) {
            mOnClickListener?.onClick(adapterPosition)
        }
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // Holders and the layout are shared, so the background, height and padding are reapplied
        // on every bind rather than once.
        mContext?.let { ContextCompat.getColor(it, R.color.white) }?.let {
            holder.view.setBackgroundColor(
                it
            )
        }
        val params: ViewGroup.LayoutParams = holder.view.layoutParams
        params.height = mContext!!.resources.getDimension(R.dimen.lock_btn_mb).toInt()
        holder.view.setPadding(mContext!!.resources.getDimension(R.dimen.register_layout_ma).toInt(), 0,
            mContext!!.resources.getDimension(R.dimen.pass_to_drawable).toInt(), 0)
        // A null or empty avatar id skips the network and goes to the gender drawable branch
        // below.
        if (!mData!![position].avatar.isNullOrEmpty()) {
            // Uses one Picasso per adapter so downloads go through
            // RetrofitClient.picDownloader and share one memory cache.
            val picasso = mPicasso
            // The URL is built from the stored cloud_ip preference, a fixed path and the avatar
            // id; gender 1 picks the m drawable, and any other value, including null, picks the f
            // drawable.
            val builder = picasso.load("https://" + PreferenceUtils.getInstance(mContext!!)?.getStringParam("cloud_ip") + "/api/v2/community/rpc/" + mData!![position].avatar)
                .placeholder(if ((mData!![position].gender != null && mData!![position].gender == 1)) R.drawable.mypage_figure_m_s else R.drawable.mypage_figure_f_s)
                .error(if ((mData!![position].gender != null && mData!![position].gender == 1)) R.drawable.mypage_figure_m_s else R.drawable.mypage_figure_f_s)
                .transform(object : Transformation {
                    // Crops the centre square, then paints it as a circle; for example, 300x200
                    // gives size 200, x 50, y 0 and a circle of radius 100 centred at (100,100).
                    override fun transform(source: Bitmap): Bitmap {
                        val size = source.width.coerceAtMost(source.height)
                        val x = (source.width - size) / 2
                        val y = (source.height - size) / 2
                        val squaredBitmap = Bitmap.createBitmap(source, x, y, size, size)
                        // createBitmap can hand back the same instance when the crop covers the
                        // whole bitmap, so the source is recycled only when a new one was made.
                        if (squaredBitmap != source) {
                            source.recycle()
                        }
                        val bitmap = Bitmap.createBitmap(size, size, source.config)
                        val canvas = Canvas(bitmap)
                        val paint = Paint()
                        val shader = BitmapShader(
                            squaredBitmap,
                            Shader.TileMode.CLAMP,
                            Shader.TileMode.CLAMP
                        )
                        paint.shader = shader
                        paint.isAntiAlias = true
                        val r = size / 2f
                        // Only the circle is painted, so the corners of the new bitmap stay as
                        // created.
                        canvas.drawCircle(r, r, r, paint)
                        squaredBitmap.recycle()
                        return bitmap
                    }

                    // Picasso adds this key to its cache key, so circular results are cached apart
                    // from unrendered loads of the same URL.
                    override fun key(): String {
                        return "circle"
                    }
                })
            builder.into(holder.logo)
        } else {
            // Cancels any pending load for this recycled ImageView, so a late download for a
            // previous row cannot overwrite the fallback drawable.
            mPicasso.cancelRequest(holder.logo)
            holder.logo.setImageDrawable(null)
            if (mData!![position].gender == null || mData!![position].gender != 1)
                holder.logo.setBackgroundResource(R.drawable.mypage_figure_f_s)
            else holder.logo.setBackgroundResource(R.drawable.mypage_figure_m_s)
        }
        holder.name.text = mData!![position].nickname
        // The type field is reused to show the remove label, and the model field is hidden.
        holder.type.text = mContext?.getString(R.string.blacklist_remove)
        holder.type.textSize = 18f
        mContext?.let { ContextCompat.getColor(it, R.color.theme_color) }?.let {
            holder.type.setTextColor(
                it
            )
        }
        holder.model.visibility = View.GONE
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return mData?.size ?: 0
    }

    /**
     * Replaces the list reference and rebinds every row.
     */
    fun refresh(list: List<BlackList.Black>?) {
        mData = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        return ItemView(mInflater.inflate(R.layout.device_list_item_layout, parent,
            false))
    }
}
