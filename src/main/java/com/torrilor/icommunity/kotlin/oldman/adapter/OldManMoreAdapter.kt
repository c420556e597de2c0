/*
 * Shows DeviceInfo entries in a RecyclerView, each with a title and an icon set as a background
 * resource. Each row keeps its DeviceInfo as the view tag, and one shared click listener reads it
 * back and passes it to OnListInteractionListener. refresh swaps in a new list and redraws every
 * row.
 */
package com.torrilor.icommunity.kotlin.oldman.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils

class OldManMoreAdapter(private var mValues: List<DeviceInfo>?,
                        private val mListener: OnListInteractionListener?)
    : RecyclerView.Adapter<OldManMoreAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.old_man_more_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues?.get(position)
        // The tag is set here because mOnClickListener casts the clicked view's tag back to
        // DeviceInfo.
        with(holder.mView){
            tag = item
            setOnClickListener(mOnClickListener)
        }

        holder.mTitle.text = item?.title
        // image is a drawable resource id, and when it is null no background is set.
        item?.image?.let { holder.mImage.setBackgroundResource(it) }
    }

    override fun getItemCount(): Int {
        return mValues?.size?:0
    }

    /**
     * A click passes only when CommonUtils.isSingleClick() returns true.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener {v ->
        if (CommonUtils.isSingleClick()) {
            val item = v.tag as DeviceInfo
            // Notify the listener of the clicked entry
            mListener?.onListInteraction(item)
        }
    }

    /**
     * Allows click events to be caught.
     */
    interface OnListInteractionListener {
        fun onListInteraction(item: DeviceInfo?)
    }

    class ViewHolder(val mView: View): RecyclerView.ViewHolder(mView){
        val mTitle:TextView = mView.findViewById(R.id.old_man_more_title)
        val mImage:ImageView = mView.findViewById(R.id.old_man_more_icon)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(data: List<DeviceInfo>?) {
        mValues = data
        notifyDataSetChanged()
    }
}
