/*
 * Shows a single-choice list of background options, one row per DeviceInfo entry, with a tag image
 * marking the chosen row. mPosition holds the chosen index and starts from the constructor's
 * position argument. A tap stores the tapped row's position, redraws every row so the tag moves,
 * and then reports the new position to the OnClickListener.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.model.DeviceInfo

class LocationBgAdapter(context: Context?, data: List<DeviceInfo>?, position: Int) : RecyclerView.Adapter<LocationBgAdapter.ItemView>() {

    private var mOnClickListener: OnClickListener? = null
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mData: List<DeviceInfo>? = data
    /**
     * The chosen row index; a value outside 0 until getItemCount() leaves every tag hidden.
     */
    private var mPosition: Int = position

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = this.mInflater.inflate(R.layout.location_bg_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // INVISIBLE rather than GONE keeps the tag's space, so the row layout stays the same size
        // whether or not it is chosen.
        if (mPosition == position) holder.tag.visibility = View.VISIBLE
        else holder.tag.visibility = View.INVISIBLE
    }

    override fun getItemCount(): Int {
        return if (mData != null) mData!!.size else 0
    }

    /**
     * The chosen index is kept across a refresh, so it may now point at a different entry or past
     * the end of the new list.
     */
    fun refresh(data: List<DeviceInfo>?) {
        mData = data
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }

    inner class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var bg: ImageView = itemView.findViewById(R.id.location_bg_view)
        var tag: ImageView = itemView.findViewById(R.id.location_bg_tag)

        init {
            itemView.findViewById<View>(R.id.location_bg_content).setOnClickListener(this)
        }

        override fun onClick(view: View) {
            // The position is stored before notifyDataSetChanged so the rebind moves the tag from
            // the old row to the new one before the listener runs.
            mPosition = this.adapterPosition
            notifyDataSetChanged()
            if (null != mOnClickListener) {
                mOnClickListener!!.onClick(mPosition)
            }
        }
    }
}
