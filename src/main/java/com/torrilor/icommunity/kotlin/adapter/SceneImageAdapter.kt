/*
 * Shows an array of drawable resource ids, each set as an image view's background. Tapping a row
 * reports the row's position, not the resource id, to the listener. The position is stored as the
 * view tag in onBindViewHolder and read back by a single shared click listener. refresh swaps the
 * array and redraws all rows.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R

/* 场景图片适配 */
class SceneImageAdapter(
    private var mValues: IntArray?,
    private val mListener: OnListInteractionListener?
) : RecyclerView.Adapter<SceneImageAdapter.ViewHolder>() {
    interface OnListInteractionListener {
        fun onListInteraction(item: Int?)
    }

    /**
     * The tag holds the position written at bind time, so the listener gets the index into
     * mValues.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        val position = v.tag as Int
        mListener?.onListInteraction(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_scene_bg_img, parent, false
            )
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues?.get(position)

        item?.let {
            // Set as the background rather than the image source.
            holder.mImage.setBackgroundResource(it)
        }

        holder.mView.tag = position
        holder.mView.setOnClickListener(mOnClickListener)
    }

    override fun getItemCount(): Int = mValues?.size ?: 0

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mImage: ImageView

        init {
            mImage = mView.findViewById(R.id.single_image_view)
        }
    }

    /**
     * Replaces the array; a null array gives an empty list.
     */
    fun refresh(data: IntArray?) {
        mValues = data
        notifyDataSetChanged()
    }
}
