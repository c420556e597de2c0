/*
 * Shows communities as a single-choice radio list and tracks which row is checked. With an empty
 * name, selection starts at row 0. Otherwise the row is found during binding by matching the name.
 * Tapping a radio button moves the selection and rebinds every row so only one stays checked.
 * Callers read the choice with getCheckedPosition and swap data with refresh.
 */
package com.torrilor.icommunity.kotlin.ui.login

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.CommunityList

class CommunityAdapter(context: Context, private var mData: List<CommunityList.Community>?, private val mName: String)
    : RecyclerView.Adapter<CommunityAdapter.ItemView>() {
    /**
     * A value of -1 means the row is not yet found. If no community matches, the search returns -1
     * again and no row is checked.
     */
    private var mSelectedItem = if (mName.isEmpty()) 0 else -1
    private val mInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.ring_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        holder.name.text = mData!![position].name
        if (mSelectedItem == -1) {
            mSelectedItem = mData?.indexOfFirst { community ->
                community.name == mName
            }!!
        }
        holder.rb.isChecked = position == mSelectedItem
    }

    fun getCheckedPosition(): Int {
        return mSelectedItem
    }

    fun refresh(data: List<CommunityList.Community>?) {
        mData = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    inner class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        var name: TextView = itemView.findViewById(R.id.name)
        var rb: RadioButton = itemView.findViewById(R.id.rb)

        init {
            // The shared item layout's checkbox is hidden, so only the radio button selects a row.
            itemView.findViewById<View>(R.id.checkbox).visibility = View.GONE
            rb.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            mSelectedItem = adapterPosition
            notifyItemRangeChanged(0, mData!!.size)
        }

    }
}
