/*
 * Shows a list of Device records as RecyclerView rows with the device name, a type label, its IP
 * address and an optional nickname. The adapter keeps the list it was given until refresh swaps it
 * and redraws every row. Each row's holder handles taps on its whole view and, for some type and
 * model values only, opens WifiDeviceOperationActivity with that device's type, model and IP.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.WifiDeviceOperationActivity
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.Device
import com.torrilor.icommunity.kotlin.utils.DeviceManagement

class CloudDeviceScanAdapter(
    context: Context,
    data: ArrayList<Device>?
) : RecyclerView.Adapter<CloudDeviceScanAdapter.ItemView>() {

    private val mInflater: LayoutInflater
    private var mData: List<Device>?
    private val mContext: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.cloud_device_scan_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        holder.name.text = mData!![position].device_name
        // Maps the scope type code to a label resource, so a row gets a label only for the codes
        // 1, 2, 6, 9 and 15.
        when (mData!![position].device_scope?.type) {
            1 -> holder.type.setText(R.string.identity_in_house)
            2 -> holder.type.setText(R.string.identity_outdoor)
            6 -> holder.type.setText(R.string.identity_av_link)
            9 -> holder.type.setText(R.string.identity_alarm_module)
            15 -> holder.type.setText(R.string.identity_smart_io)
        }
        holder.ip.text = mData!![position].device_ip
        // A null or empty scope name hides the nickname view, so the row takes no space for it.
        if (TextUtils.isEmpty(mData!![position].device_scope?.name)) {
            holder.nickname.visibility = View.GONE
        } else {
            holder.nickname.visibility = View.VISIBLE
            holder.nickname.text = mData!![position].device_scope?.name
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so rows are only bound, which dereferences mData with
        // !!, once a list is set.
        return mData?.size ?: 0
    }

    fun refresh(data: ArrayList<Device>?) {
        mData = data
        notifyDataSetChanged()
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {

        var name: TextView
        var type: TextView
        var ip: TextView
        var nickname: TextView

        override fun perform(view: View) {
            val position = adapterPosition
            // adapterPosition gives the row's index at tap time. The activity opens only for scope
            // type 6, or for a model equal to the fifth outdoor model name or the second smart IO
            // name, and taps on any other device do nothing.
            if (mData!![position].device_scope?.type == 6
                || DeviceManagement.OUTDOOR_MODEL_NAME[4] == mData!![position].device_scope?.model
                || DeviceManagement.SMART_IO_NAME[1] == mData!![position].device_scope?.model
            ) {
                val intent = Intent(mContext, WifiDeviceOperationActivity::class.java)
                intent.putExtra("type", mData!![position].device_scope?.type)
                intent.putExtra("model", mData!![position].device_scope?.model)
                // The device IP is passed under the key "index", so the receiving activity must
                // read it by that name.
                intent.putExtra("index", mData!![position].device_ip)
                mContext.startActivity(intent)
            }
        }

        init {
            name = itemView.findViewById(R.id.device_name)
            type = itemView.findViewById(R.id.device_type)
            ip = itemView.findViewById(R.id.device_ip)
            nickname = itemView.findViewById(R.id.device_nickname)
            itemView.setOnClickListener(this)
        }
    }

    init {
        mInflater = LayoutInflater.from(context)
        mData = data
        mContext = context
    }
}
