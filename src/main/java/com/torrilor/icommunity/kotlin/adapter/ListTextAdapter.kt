/*
 * Binds DisplayBean rows as plain title and content text, reusing the list_view_item layout with
 * its switch hidden. A row tap is passed when CommonUtils.isSingleClick allows it; it hands the
 * bean stored in the row's tag to OnListInteractionListener. refresh swaps in a new list and
 * rebinds every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.DisplayBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils

class ListTextAdapter(private val mContext: Context, private var mValues: MutableList<DisplayBean>?,
                      private val mListener: OnListInteractionListener?)
    : RecyclerView.Adapter<ListTextAdapter.ViewHolder>() {

    private val mOnClickListener: View.OnClickListener = View.OnClickListener {
        if (CommonUtils.isSingleClick()) {//防快速点击
            // The tag holds the bean set in onBindViewHolder, so the cast follows the row's
            // current binding.
            val item = it.tag as DisplayBean
            mListener?.onListInteraction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_view_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues?.get(position)
        holder.mTitle.text = item?.title
        holder.mContent.text = item?.content
        with(holder.mView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    /**
     * A null list yields zero rows.
     */
    override fun getItemCount(): Int = if (mValues != null) mValues!!.size else 0

    fun refresh(data: MutableList<DisplayBean>?) {
        mValues = data
        notifyDataSetChanged()
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: DisplayBean)
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mTitle: TextView = mView.findViewById(R.id.title)
        val mContent: TextView = mView.findViewById(R.id.content)
        private val sc : SwitchCompat = mView.findViewById(R.id.car_switch)

        /**
         * The shared layout has a switch this list does not use, so it is hidden once when each
         * holder is created rather than on every bind.
         */
        init {
            sc.visibility = View.GONE
        }

        override fun toString(): String {
            return super.toString() + mTitle.text
        }
    }
}
