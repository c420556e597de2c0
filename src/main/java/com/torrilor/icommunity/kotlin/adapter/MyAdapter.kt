/*
 * Lists fixed navigation entries, each with a name and an icon drawn to the left of the text. Only
 * the entry whose name equals the worker_setup string shows an online/offline switch. The switch
 * reads mStatus, which one refresh call sets for the switch on every bind. User toggles go to
 * onChecked and relabel the switch on the spot. Row taps go through one shared listener that takes
 * the item from the view tag.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.dummy.TopNavContent
import com.torrilor.icommunity.kotlin.utils.CommonUtils

/**
 * [RecyclerView.Adapter] that can display a [TopNavContent.DummyItem].
 */
class MyAdapter(
    private val mContext: Context,
    private val mValues: List<TopNavContent.DummyItem>,
    private val mListener: OnListInteractionListener?
) : RecyclerView.Adapter<MyAdapter.ViewHolder>() {

    /**
     * A user toggle does not write to this field. Until refresh is called again, a rebind shows
     * the last refreshed value, not the last toggle.
     */
    private var mStatus: Boolean = true

    private val mOnClickListener: View.OnClickListener

    init {
        // One listener instance serves every row. It finds its item through the tag that
        // onBindViewHolder sets.
        mOnClickListener = View.OnClickListener { v ->
            if (CommonUtils.isSingleClick()){
                val item = v.tag as TopNavContent.DummyItem
                mListener?.onListInteraction(item)
            }
        }
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: TopNavContent.DummyItem)
        fun onChecked(isCheck: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.me_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        holder.mNameView.text = item.name
        holder.mSwitch.setOnCheckedChangeListener(null)
        holder.mSwitch.isChecked = mStatus
        holder.mSwitch.text = if (mStatus) mContext.getString(R.string.worker_online) else mContext.getString(R.string.worker_offline)
        // The name is compared with the localized string, so the match follows the current
        // language resources.
        holder.mSwitch.visibility = if(item.name == mContext.getString(R.string.worker_setup)) View.VISIBLE else View.GONE
        // The listener is replaced on each bind. The previous listener is cleared before isChecked
        // is set, so a recycled view does not pass the bound state to onChecked.
        holder.mSwitch.setOnCheckedChangeListener { _, isChecked ->
            mListener?.onChecked(isChecked)
            // The label changes directly, without a rebind, so it matches the new state at once.
            holder.mSwitch.text = if (isChecked) mContext.getString(R.string.worker_online) else mContext.getString(R.string.worker_offline)
        }

        val drawable = ResourcesCompat.getDrawable(mContext.resources, item.imageID, null)
        // setCompoundDrawables draws nothing unless bounds are set, so the drawable's minimum size
        // is used here.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        holder.mNameView.setCompoundDrawables(drawable, null, null, null)

        with(holder.mView) {
            // The row's tag must be set before any click, because mOnClickListener casts it back
            // to DummyItem.
            tag = item
            setOnClickListener(mOnClickListener)
        }

    }

    override fun getItemCount(): Int = mValues.size

    fun refresh(status: Boolean) {
        this.mStatus = status
        // All rows are rebound, and the single visible switch picks up the new status.
        notifyDataSetChanged()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mView: View = view
        val mNameView: TextView = view.findViewById(R.id.textName)
        val mSwitch: SwitchCompat = view.findViewById(R.id.worker_switch)

        override fun toString(): String {
            return super.toString() + mNameView.text
        }
    }
}
