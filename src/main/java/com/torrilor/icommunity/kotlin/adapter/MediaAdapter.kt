/*
 * Shows a list of media file paths as RecyclerView rows, taking each row's display name and
 * timestamp from the path text and loading a photo or video thumbnail with Picasso. Paths come
 * from the constructor or refresh, which swaps the list and redraws every row. A tap on the row
 * and a tap on its delete button both go to the one OnEventCallback set through setEventListener,
 * which gets the row's current adapter position.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.util.Locale

import org.apache.commons.lang3.StringUtils

class MediaAdapter(context: Context, data: List<String?>?) :
    RecyclerView.Adapter<MediaAdapter.ItemView>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Nullable list that refresh replaces as a whole; getItemCount counts null as empty, but
     * onBindViewHolder expects both the list and each entry to be non-null.
     */
    private var mData: List<String?>? = data
    private val mContext: Context = context
    /**
     * Stays null until setEventListener is called; both click paths check it, so taps before then
     * do nothing.
     */
    private var mOnEventCallback: OnEventCallback? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemView {
        val view = mInflater.inflate(R.layout.media_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // Name example: "/x/Community/door%20cam_1234.jpg" loses everything from the last "_" on,
        // then everything up to "Community/", leaving "door%20cam", which decodes to "door cam".
        try {
            val name = holder.name
            val str = StringUtils.substringAfter(
                StringUtils.substringBeforeLast(
                    (mData!![position])!!,
                    "_"
                ),
                "Community/"
            )
            val decode = URLDecoder.decode(str, "UTF-8")
            name.text = decode
        } catch (e: UnsupportedEncodingException) {
            LogCatUtil.log_exception(e)
        }
        // Chinese locales put the date first, and every other locale puts the time first.
        val format: String = if (Locale.getDefault().language == "zh") {
            "yyyy/MM/dd HH:mm"
        } else {
            "HH:mm dd/MM/yyyy"
        }
        val time = holder.time
        // the timestamp sits between the last "_" and the file extension
        val s = StringUtils.substringBeforeLast((mData!![position])!!, ".")
        // For the example path this yields "1234"; the part must be all digits, or toLong throws.
        val stamp = StringUtils.substringAfterLast(s, "_")
        time.text = DateUtils.getCurrentTime(stamp.toLong(), format)
        // Still images load straight from the file, and the video overlay is hidden; a path with
        // any other ending than the three below loads no image at all.
        if (mData!![position]!!.endsWith(".jpg")) {
            holder.video.visibility = View.GONE
            Picasso.get()
                .load(File(mData!![position]))
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.icon_photo_error)
                .into(holder.photo)
        } else if (mData!![position]!!.endsWith(".flv")) {
            // For videos the thumbnail is the png at the same path, with every "flv" swapped for
            // "png". The play overlay shows only once that thumbnail loads; on error the overlay
            // is hidden and icon_nocover is drawn.
            Picasso.get()
                .load(File(mData!![position]!!.replace("flv", "png")))
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.icon_nocover)
                .into(holder.photo, object : Callback {
                    override fun onSuccess() {
                        holder.video.visibility = View.VISIBLE
                    }

                    override fun onError(e: Exception) {
                        holder.video.visibility = View.GONE
                    }
                })
        } else if (mData!![position]!!.endsWith(".mp4")) {
            // Same as the flv branch, but with the png found by swapping "mp4".
            Picasso.get()
                .load(File(mData!![position]!!.replace("mp4", "png")))
                .placeholder(R.drawable.default_placeholder)
                .error(R.drawable.icon_nocover)
                .into(holder.photo, object : Callback {
                    override fun onSuccess() {
                        holder.video.visibility = View.VISIBLE
                    }

                    override fun onError(e: Exception) {
                        holder.video.visibility = View.GONE
                    }
                })
        }

        // adapterPosition is read at click time, so the position is right even if rows moved after
        // this bind.
        holder.delete.setOnClickListener {
            if (null != mOnEventCallback) {
                mOnEventCallback!!.onDel(holder.adapterPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (this.mData != null) (mData!!.size) else 0
    }

    /**
     * Replaces the list and rebinds every row, with no per-item change events.
     */
    fun refresh(data: List<String?>?) {
        mData = data
        notifyDataSetChanged()
    }

    interface OnEventCallback {
        fun onDel(pos: Int)
        fun onClick(pos: Int)
    }

    fun setEventListener(onEventCallback: OnEventCallback?) {
        this.mOnEventCallback = onEventCallback
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var name: TextView = itemView.findViewById(R.id.media_name)
        var time: TextView = itemView.findViewById(R.id.media_time)
        var photo: ImageView = itemView.findViewById(R.id.media_photo)
        var video: ImageView = itemView.findViewById(R.id.media_video)
        var delete: Button = itemView.findViewById(R.id.media_delete)
        var view: View = itemView.findViewById(R.id.media_item_view)

        /**
         * The holder is its own click listener on the row view, and perform passes the current
         * adapter position to onClick.
         */
        init {
            view.setOnClickListener(this)
        }

        override fun perform(v: View) {
            if (null != mOnEventCallback) {
                mOnEventCallback!!.onClick(this.adapterPosition)
            }
        }
    }
}
