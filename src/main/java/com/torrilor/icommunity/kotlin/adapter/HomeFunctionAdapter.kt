/*
 * Shows the home screen's function tiles. Each DeviceInfo title is used as a key into the
 * DeviceManagement MODULE_NAME and MODULE_IMG maps to get the tile label and picture. A tap on a
 * tile passes that same title to the registered OnClickListener, which decides what module to
 * open.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.utils.DeviceManagement

class HomeFunctionAdapter(private val context: Context, private var data: List<DeviceInfo>?)
    : RecyclerView.Adapter<HomeFunctionAdapter.ViewHolder>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(this.context)
    private var mOnClickListener: OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.function_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val info = data?.get(position)
        // Every title must be a key in both maps, otherwise the non-null assertions throw while
        // binding.
        holder.mTitle.text = context.getString(DeviceManagement.MODULE_NAME[info?.title]!!)
        // The picture is set as the view background, not as the ImageView source.
        holder.mCover.setBackgroundResource(DeviceManagement.MODULE_IMG[info?.title]!!)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    /**
     * Swaps in the new list and redraws all tiles. Passing null empties the grid.
     */
    fun refresh(list: List<DeviceInfo>?) {
        data = list
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    inner class ViewHolder(val mView: View) : BaseItemView(mView) {
        val mTitle: TextView = mView.findViewById(R.id.function_tv)
        val mCover: ImageView = mView.findViewById(R.id.function_cover)

        init {
            mView.setOnClickListener(this)
        }

        /**
         * Taps are ignored until a listener is set. The title is read from the list at the
         * holder's current adapterPosition.
         */
        override fun perform(v: View) {
            if (mOnClickListener != null) {
                mOnClickListener!!.onClick(data!![adapterPosition].title)
            }
        }
    }

    interface OnClickListener {
        /**
         * Receives the DeviceInfo title, the same key used for the tile's label and picture
         * lookups.
         */
        fun onClick(module: String)
    }
}
