/*
 * Shows a row of navigation entries, each with a name and an icon above it. The entry whose
 * checked flag is set gets the smart_home_bg background. A tap reports the item to the listener,
 * then marks only entries with the same id as checked and redraws every row to move the highlight.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.dummy.TopNavContent
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import java.util.Locale

/**
 * [RecyclerView.Adapter] that can display a [TopNavContent.DummyItem].
 */
class NavRecyclerViewAdapter(private val mContext: Context,
                             private var mValues: List<TopNavContent.DummyItem>,
                             private val mListener: OnListInteractionListener?
) : RecyclerView.Adapter<NavRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.navigation_function, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        holder.mNameView.text = item.name
        // A "zh" locale uses 14 text size, and every other language uses 12.
        if (Locale.getDefault().language == "zh") holder.mNameView.textSize =
            14F else holder.mNameView.textSize = 12F
        val drawable = ResourcesCompat.getDrawable(mContext.resources, item.imageID, null)
        // setCompoundDrawables draws nothing without bounds, so the icon's minimum size is set
        // first. A null drawable skips this and leaves no top icon.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        holder.mNameView.setCompoundDrawables(null, drawable, null, null)
        holder.mView.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                mListener?.onListInteraction(item)
                // Selection is matched by id, so two entries sharing an id both become checked.
                // The listener is called before the flags change.
                mValues.forEach { it.checked = it.id == item.id }
                notifyDataSetChanged()
            }

        }
        // Applied on every bind, so a recycled row clears its highlight when its item is
        // unchecked.
        holder.mLayout.setBackgroundResource(if (item.checked) R.drawable.smart_home_bg else R.color.transparent)
    }

    override fun getItemCount(): Int = mValues.size

    /**
     * Replaces the list and redraws it, keeping whatever checked flags the new items carry.
     */
    fun refresh(list: List<TopNavContent.DummyItem>) {
        mValues = list
        notifyDataSetChanged()
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mNameView: TextView = mView.findViewById(R.id.textName)
        val mLayout: View = mView.findViewById(R.id.layout)
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: TopNavContent.DummyItem?)
    }
}
