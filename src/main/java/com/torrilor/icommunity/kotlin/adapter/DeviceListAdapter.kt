/*
 * Shows DeviceInfo entries in the same device_list_item_layout rows as DeviceInfoAdapter, but
 * reports taps by adapter position rather than by record. Each row holder registers itself as its
 * item view's click listener and forwards to the adapter's OnClickListener. That listener may be
 * set or replaced at any time through setOnClickListener.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.DeviceInfo

class DeviceListAdapter(context: Context, data: List<DeviceInfo>?) : RecyclerView.Adapter<DeviceListAdapter.ItemView>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mData: List<DeviceInfo>? = emptyList()
    private var mOnClickListener: OnClickListener? = null

    interface OnClickListener {
        fun onClick(position: Int)
    }

    init {
        // Overwrites the empty default, so a null argument leaves mData null and getItemCount
        // returns 0.
        mData = data
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // The !! calls hold because a null list gives a count of 0, so no position is ever bound;
        // image is used directly as a drawable resource id.
        holder.logo.setBackgroundResource(mData!![position].image)
        holder.name.text = mData!![position].name
        holder.type.text = mData!![position].title
        // An empty title hides the type row, and a title shows it again, so a recycled row
        // is visible for later items that have a title.
        holder.ll.visibility = if(TextUtils.isEmpty(mData!![position].title)) View.INVISIBLE else View.VISIBLE
        holder.model.text = mData!![position].tag
    }

    override fun getItemCount(): Int {
        return if (mData != null) {
            mData!!.size
        } else {
            0
        }
    }

    fun refresh(data: List<DeviceInfo>?) {
        mData = data
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view: View = mInflater.inflate(R.layout.device_list_item_layout, parent, false)
        return ItemView(view)
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    /**
     * The class is inner so perform can read the adapter's current mOnClickListener. Passing this
     * to setOnClickListener requires BaseItemView to be a View.OnClickListener.
     */
    inner class ItemView(itemView: View) : BaseItemView(itemView) {

        var logo: ImageView = itemView.findViewById(R.id.get_dev_image)
        var name: TextView = itemView.findViewById(R.id.get_dev_name)
        var type: TextView = itemView.findViewById(R.id.get_dev_type)
        var model: TextView = itemView.findViewById(R.id.get_dev_model)
        var ll: LinearLayout = itemView.findViewById(R.id.get_dev_ll)

        override fun perform(view: View) {
            // adapterPosition is read at call time and can be RecyclerView.NO_POSITION while the
            // row is being removed.
            if (mOnClickListener != null) {
                mOnClickListener!!.onClick(adapterPosition)
            }
        }

        init {
            itemView.setOnClickListener(this)
        }
    }

}
