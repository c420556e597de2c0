/*
 * Shows a list of device records in rows of device_list_item_layout, filling in the name, the
 * model, a localized type label and an icon chosen from the model. One click listener is built
 * once and shared by every row. onBindViewHolder stores each row's record in the item view's tag,
 * and the listener reads it back and passes it to OnListInteractionListener. A null list counts as
 * empty, and refresh swaps the list and redraws every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.struct.DeviceType
import com.torrilor.icommunity.kotlin.struct.DeviceTypeName as deviceTypeName
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DeviceManagement

class DeviceInfoAdapter(private val mContext: Context,
                        private var mValue: List<DeviceListInfo.DevicesBean>?,
                        private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<DeviceInfoAdapter.ViewHolder>() {

    private val mOnClickListener: View.OnClickListener

    init {
        // The tag is set in onBindViewHolder, so the cast relies on binding having run for the
        // clicked view. The listener is told only when CommonUtils.isSingleClick() returns true.
        mOnClickListener = View.OnClickListener { v ->
            if (CommonUtils.isSingleClick()) {
                val item = v.tag as DeviceListInfo.DevicesBean
                mListener?.onListInteraction(item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.device_list_item_layout, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValue?.get(position)
        holder.mName.text = item?.name
        // deviceTypeName maps a type to a string resource id; when it has no entry, this call does
        // not set the type text.
        if (deviceTypeName[item?.type] != null) {
            holder.mType.text = mContext.getString(deviceTypeName[item?.type]!!)
        }
        holder.mModel.text = item?.model

        var resId: Int = 0
        // Model UDM20 is drawn by type: a type equal to DeviceType.SWITCH.value gets device_udm
        // and any other type gets device_curtain, while every other model is looked up in
        // DeviceManagement.IMAGE_MAP.
        if ("UDM20" == item?.model) {
            resId = if (item.type == DeviceType.SWITCH.value) {
                R.drawable.device_udm
            } else {
                R.drawable.device_curtain
            }
        } else {
            if (DeviceManagement.IMAGE_MAP[item?.model] != null) {
                resId = DeviceManagement.IMAGE_MAP[item?.model]!!
            }
        }
        // A resId of 0 means no icon was found, and the background is then left as it is.
        if (resId != 0) {
            holder.mIcon.setBackgroundResource(resId)
        }

        with(holder.itemView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int = mValue?.size ?: 0

    fun refresh(data: List<DeviceListInfo.DevicesBean>?) {
        mValue = data
        notifyDataSetChanged()
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        var mIcon: ImageView = mView.findViewById(R.id.get_dev_image)
        var mName: TextView = mView.findViewById(R.id.get_dev_name)
        var mType: TextView = mView.findViewById(R.id.get_dev_type)
        var mModel: TextView = mView.findViewById(R.id.get_dev_model)
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: DeviceListInfo.DevicesBean?)
    }
}
