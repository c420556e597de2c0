/*
 * Binds a list of DeviceInfo rows into a settings list where each row shows either a toggle switch
 * or a forward arrow, depending on isEnable. The row's title, compared against localized strings,
 * identifies the row. That same title decides the switch's starting state, read from
 * PreferenceUtils, and what a toggle does: two switches report to the registered OnEventListener,
 * and the other two write straight back to preferences. Tapping a row passes its title to the
 * listener's onClick, and refresh swaps in a new list and redraws everything.
 */
package com.torrilor.icommunity.kotlin.ui.my

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class SettingsAdapter(context: Context, data: MutableList<DeviceInfo>?) :
    RecyclerView.Adapter<SettingsAdapter.ItemView>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mData: MutableList<DeviceInfo>? = data
    private var mContext: Context? = context

    /**
     * Passing itself to setOnClickListener requires BaseItemView to implement
     * View.OnClickListener.
     */
    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var title: TextView = itemView.findViewById(R.id.settings_title)
        var next: ImageView = itemView.findViewById(R.id.settings_next)
        var switchCompat: SwitchCompat = itemView.findViewById(R.id.settings_switch)

        init {
            itemView.setOnClickListener(this)
        }

        /**
         * The title is looked up at adapterPosition in the current mData, so after refresh it
         * comes from the new list; with no listener set the tap does nothing.
         */
        override fun perform(view: View) {
            mOnEventListener?.apply {
                onClick(mData?.get(adapterPosition)?.title)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.settings_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // mData is forced non-null here, but getItemCount returns 0 when it is null, so binding
        // only happens once a list is present.
        val info = mData!![position]
        holder.title.text = info.title
        if (info.isEnable) {
            holder.switchCompat.visibility = View.VISIBLE
            holder.next.visibility = View.GONE
        } else {
            holder.switchCompat.visibility = View.GONE
            holder.next.visibility = View.VISIBLE
        }

        // Rows are matched by displayed text, so a title equal to none of the four strings leaves
        // the switch checked or unchecked as the previous row bound to this recycled holder left
        // it. The call_capture and open_door_switch rows default to true when nothing is saved.
        when (info.title) {
            mContext?.getString(R.string.old_man_mode) -> {
                holder.switchCompat.isChecked =
                    PreferenceUtils.getInstance(mContext!!)?.getBooleanParam("old_man_mode")!!
            }
            mContext?.getString(R.string.call_capture) -> {
                holder.switchCompat.isChecked =
                    PreferenceUtils.getInstance(mContext!!)?.getBooleanParam("save_photo", true)!!
            }
            mContext?.getString(R.string.open_door_switch) -> {
                holder.switchCompat.isChecked =
                    PreferenceUtils.getInstance(mContext!!)?.getBooleanParam("open_door", true)!!
            }
            mContext?.getString(R.string.silent_switch) -> {
                holder.switchCompat.isChecked =
                    PreferenceUtils.getInstance(mContext!!)?.getBooleanParam("allow_call")!!
            }
        }

        // A new listener replaces the old one on every bind, so a recycled holder acts only for
        // the row it currently shows, through the captured info.
        holder.switchCompat.setOnCheckedChangeListener { buttonView, isChecked ->
            // Only react to user toggles, not to programmatic setChecked calls
            if (buttonView.isPressed) {
                when (info.title) {
                    mContext?.getString(R.string.old_man_mode) -> {
                        mOnEventListener?.onChecked(isChecked)
                    }
                    mContext?.getString(R.string.silent_switch) -> {
                        mOnEventListener?.onChecked(isChecked)
                    }
                    mContext?.getString(R.string.call_capture) -> {
                        PreferenceUtils.getInstance(mContext!!)?.saveParam("save_photo", isChecked)
                    }
                    mContext?.getString(R.string.open_door_switch) -> {
                        PreferenceUtils.getInstance(mContext!!)?.saveParam("open_door", isChecked)
                    }
                }
            }
        }


    }

    override fun getItemCount(): Int = mData?.size ?: 0

    /**
     * The given list is stored by reference, not copied, and every row is rebound.
     */
    fun refresh(data: MutableList<DeviceInfo>?) {
        this.mData = data
        notifyDataSetChanged()
    }

    private var mOnEventListener: OnEventListener? = null

    fun setOnEventListener(onEventListener: OnEventListener?) {
        mOnEventListener = onEventListener
    }

    interface OnEventListener {
        fun onChecked(isChecked: Boolean)
        fun onClick(text: String?)
    }


}
