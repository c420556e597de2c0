/*
 * Shows an array of strings as a RecyclerView list with one custom_checkbox_view row per string,
 * and hands the tapped row's string to an optional listener. onBindViewHolder stores each row's
 * string as the row view's tag, and the single click listener built in init reads that tag back,
 * so the listener receives the text rather than a position. Row height, text size, padding and
 * left margin are set from dimension resources on every bind, so the context must be non-null once
 * rows are bound.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R

class UserFeedbackAdapter(context: Context?, data: Array<String>?, private val mListener: OnListInteractionListener?)
    : RecyclerView.Adapter<UserFeedbackAdapter.ViewHolder>() {
    private var mValues: Array<String>? = data
    private var mContext: Context? = context
    private val mOnClickListener: View.OnClickListener

    init {
        // One listener instance is shared by every row and tells rows apart only through the tag
        // set in onBindViewHolder.
        mOnClickListener = View.OnClickListener {
            val item = it.tag as String
            mListener?.onListInteraction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.custom_checkbox_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues?.get(position)
        // The height is overwritten on each bind, so a recycled row always takes the resource
        // height, whatever its layout declared.
        holder.mView.layoutParams.height = mContext!!.resources.getDimension(R.dimen.lock_btn_mb).toInt()

        holder.mTitle.text = item
        holder.mView.tag = item
        holder.mView.setOnClickListener(mOnClickListener)
        holder.mTitle.textSize = 18f
        holder.mTitle.setPadding(mContext!!.resources.getDimension(R.dimen.register_layout_ma).toInt(), 0, 0, 0)
        val lp = holder.mTitle.layoutParams as RecyclerView.LayoutParams
        lp.leftMargin = mContext!!.resources.getDimension(R.dimen.register_layout_ma).toInt()
        lp.topMargin = 0
        holder.mTitle.layoutParams = lp
    }

    override fun getItemCount(): Int {
        // A null array gives an empty list rather than an error.
        return mValues?.size ?: 0
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mTitle: TextView = mView.findViewById(R.id.custom_cb)
    }

    /**
     * Receives the text of a selected list item.
     */
    interface OnListInteractionListener {
        fun onListInteraction(item: String)
    }
}
