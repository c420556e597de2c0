/*
 * Shows timing entries as rows with a time, a repeat text, an on/off switch and a delete button,
 * and reports user actions through one OnSwipeListener. Binding sets the switch from the entry's
 * type and installs a change listener that stores the latest checked state in the adapter-wide
 * mCheck. A click on the switch then reports onEnable with that value. Clicks on the row container
 * report onOpen, and the delete button, wired during binding, reports onDel.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.DeviceInfo

class TimingAdapter(context: Context?, data: List<DeviceInfo>?) : RecyclerView.Adapter<TimingAdapter.ItemView>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mOnSwipeListener: OnSwipeListener? = null
    private var mData: List<DeviceInfo>? = data
    /**
     * Shared by all rows: it holds the checked state of whichever switch changed last, not a value
     * per row.
     */
    private var mCheck: Boolean = false

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var time: TextView = itemView.findViewById(R.id.wifi_switch_time)
        var loop: TextView = itemView.findViewById(R.id.wifi_switch_loop)
        var switchCompat: SwitchCompat = itemView.findViewById(R.id.wifi_switch_switchcompat)
        var delete: Button = itemView.findViewById(R.id.timing_delete)
        var container: View = itemView.findViewById(R.id.wifi_switch_container)

        init {
            switchCompat.tag = "TimingAdapter"
            switchCompat.setOnClickListener(this)
            container.setOnClickListener(this)
        }

        /**
         * On a switch click, CompoundButton toggles and fires its change listener before the click
         * listener, so mCheck already holds the new state when onEnable is sent.
         */
        override fun perform(view: View) {
            if (view?.id == R.id.wifi_switch_switchcompat) {
                mOnSwipeListener?.onEnable(this.adapterPosition, this@TimingAdapter.mCheck)
            } else if (view?.id == R.id.wifi_switch_container) {
                mOnSwipeListener?.onOpen(this.adapterPosition)
            }
        }
    }

    interface OnSwipeListener {
        fun onDel(pos: Int)
        fun onOpen(pos: Int)
        fun onEnable(pos: Int, bool: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.timing_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val info = mData!![position]
        holder.time.text = info.title
        holder.loop.text = info.value
        //info.type 0：开
        holder.switchCompat.isChecked = info.type == 0
        // The position is looked up when the button is pressed, not captured at bind time, so it
        // stays correct after rows move. It can be -1 once the row is gone.
        holder.delete.setOnClickListener {
            val adapterPosition = holder.adapterPosition
            mOnSwipeListener?.onDel(adapterPosition)
        }
        holder.switchCompat.setOnCheckedChangeListener { _, isChecked ->
            mCheck = isChecked
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    fun refresh(data: List<DeviceInfo>?) {
        mData = data
        // Rebinds every row; a null list shows an empty list.
        notifyDataSetChanged()
    }

    /**
     * This one listener receives delete, open and enable events, and null silences all three.
     */
    fun setOnDelListener(mOnDelListener: OnSwipeListener?) {
        mOnSwipeListener = mOnDelListener
    }
}
