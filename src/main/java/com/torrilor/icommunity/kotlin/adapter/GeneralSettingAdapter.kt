/*
 * Shows a list of DeviceInfo rows as general setting entries, reusing the timing row layout with
 * its delete button and loop text hidden. Each row's switch mirrors a stored preference, and the
 * preference read depends on the stored "old_man_flag". When that flag is 1, row 0 reads
 * "old_man_mode" and every other row reads "save_photo". Switch changes and row taps are turned
 * into integer codes for the registered OnEventListener, except the photo switch, which writes
 * "save_photo" directly. The codes assume a fixed row order, because they are chosen by position.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * 常规设置适配器
 */
class GeneralSettingAdapter(context: Context?, private var mData: List<DeviceInfo>?)
    : RecyclerView.Adapter<GeneralSettingAdapter.ItemView>() {

    /**
     * Built from the constructor context, so a null context reaches LayoutInflater.from as it is.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mContext: Context? = context
    /**
     * Optional; when it is null, switch toggles on the old-man row and row taps are dropped.
     */
    private var mOnEventListener: OnEventListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.timing_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // Assumes mData is non-null whenever getItemCount reports rows.
        val timing = mData!![position]

        holder.delete.visibility = View.GONE
        holder.time.gravity = Gravity.CENTER
        holder.time.text = timing.title
        holder.time.textSize = 16f
        holder.loop.visibility = View.GONE
        // The switch only appears for entries whose isEnable is true, but its checked state is
        // still set below.
        holder.switchCompat.visibility = if (timing.isEnable) View.VISIBLE else View.GONE

        // Row 0 becomes the old-man-mode switch only when the flag equals 1. Otherwise every row
        // shows the photo-saving setting, which defaults to true when it was never stored.
        if (mContext != null && PreferenceUtils.getInstance(mContext!!)?.getIntParam("old_man_flag") == 1) {
            if (position == 0) {
                holder.switchCompat.isChecked = mContext?.let { PreferenceUtils.getInstance(it)?.getBooleanParam("old_man_mode") }!!
            } else {
                holder.switchCompat.isChecked = mContext?.let { PreferenceUtils.getInstance(it)?.getBooleanParam("save_photo", true) }!!
            }

        } else {
            holder.switchCompat.isChecked = mContext?.let { PreferenceUtils.getInstance(it)?.getBooleanParam("save_photo", true) }!!
        }

        // The isPressed check limits this to user touches. Setting isChecked during binding, even
        // on a recycled holder that still has its old listener attached, then stores nothing and
        // notifies no one.
        holder.switchCompat.setOnCheckedChangeListener { view, isChecked ->
            if (view.isPressed) {

                // When the flag is 1, row 0 reports 0 for switched on and 1 for switched off, and
                // leaves the preference for the listener to save.
                if (position == 0 && PreferenceUtils.getInstance(mContext!!)?.getIntParam("old_man_flag") == 1) {
                    if (mOnEventListener != null) {
                        mOnEventListener!!.onClick(if (isChecked) 0 else 1)
                    }
                } else {

                    PreferenceUtils.getInstance(mContext!!)?.saveParam("save_photo", isChecked)
                }
            }
        }

        // Row taps are debounced through CommonUtils.isSingleClick.
        holder.container.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                // 未取到配置时按非老人模式处理
                val pos =
                    if (position == 1)
                        // Row 1 maps to code 3 only when the flag is 0 or could not be read, and
                        // to 0 otherwise. Row 2 always maps to 2. For example, with the flag at 1,
                        // tapping row 1 yields 0, and nothing is sent.
                        if ((PreferenceUtils.getInstance(mContext!!)?.getIntParam("old_man_flag") ?: 0) == 0) 3
                        else 0
                    else if (position == 2) 2
                    else 0

                // Code 0 is used here as "no action", so only 2 and 3 ever reach the listener from
                // a tap.
                if (pos > 0 && mOnEventListener != null) {
                    mOnEventListener!!.onClick(pos)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        if (mData == null) return 0
        return mData!!.size
    }

    /**
     * Replaces the whole list and rebinds every row. A null list shows nothing.
     */
    fun refresh(data: List<DeviceInfo>?) {
        mData = data
        notifyDataSetChanged()
    }

    fun setOnEventListener(onEventListener: OnEventListener?) {
        mOnEventListener = onEventListener
    }

    inner class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var time: TextView = itemView.findViewById(R.id.wifi_switch_time)
        var loop: TextView = itemView.findViewById(R.id.wifi_switch_loop)
        var delete: Button = itemView.findViewById(R.id.timing_delete)
        var switchCompat: SwitchCompat = itemView.findViewById(R.id.wifi_switch_switchcompat)
        var container: View = itemView.findViewById(R.id.wifi_switch_container)
    }

    /**
     * 数据处理回调
     */
    interface OnEventListener {
        /**
         * Receives 0 or 1 from the old-man switch and 2 or 3 from row taps.
         */
        fun onClick(pos: Int)
    }
}
