/*
 * Shows access devices as rows with a title and a checkbox, and lets the user tick devices, whose
 * state is read back through getPermissions. The adapter keeps the list it was given at
 * construction or through refresh. onBindViewHolder copies each item's isChecked into its
 * checkbox. The checkbox listener writes user taps back into the same item objects, so
 * getPermissions returns the edited list.
 */
package com.torrilor.icommunity.kotlin.ui.access

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.AccessDeviceInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils

class AccessPermissionsAdapter(context: Context, data: List<AccessDeviceInfo>?) : RecyclerView.Adapter<AccessPermissionsAdapter.ItemView>() {
    private val mInflater: LayoutInflater
    private var mData: List<AccessDeviceInfo>?
    private var mContext: Context?

    init {
        mInflater = LayoutInflater.from(context)
        mData = data
        mContext = context
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var title: TextView
        var cb: CheckBox
        private val et: EditText

        init {
            title = itemView.findViewById(R.id.points_title)
            cb = itemView.findViewById(R.id.points_cb)
            et = itemView.findViewById(R.id.points_et)
            // The shared row layout also has a text field; it is hidden here, which leaves only
            // the title and the checkbox.
            et.visibility = View.GONE
            title.setTextColor(Color.parseColor("#323232"))
            cb.setBackgroundResource(R.drawable.permissions_cb)
        }

        override fun perform(view: View) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.points_sheet_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // With a null list, getItemCount reports 0, so rows are only bound when a list exists.
        val deviceInfo = if (mData != null) mData!![position] else null
        if (deviceInfo != null) {
            // A null or empty remark falls back to a name derived from deviceId.
            holder.title.text = if (deviceInfo.remark.isNullOrEmpty()) mContext?.let { CommonUtils.accessParse(it, deviceInfo.deviceId) } else deviceInfo.remark
            // This runs while the previous binding's listener is still attached. The isPressed
            // check stops that old listener from writing this value into the item a recycled row
            // showed before.
            holder.cb.isChecked = deviceInfo.isChecked
            // The listener is replaced on every bind, so each row updates only the item it
            // currently shows, and only taps change the model.
            holder.cb.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    deviceInfo.isChecked = isChecked
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return if (mData != null) mData!!.size else 0
    }

    fun refresh(data: List<AccessDeviceInfo>?) {
        mData = data
        notifyDataSetChanged()
    }

    /**
     * Requires a non-null list; the !! throws otherwise. Returns the same objects whose isChecked
     * the checkbox listener has changed.
     */
    fun getPermissions(): List<AccessDeviceInfo> = mData!!
}
