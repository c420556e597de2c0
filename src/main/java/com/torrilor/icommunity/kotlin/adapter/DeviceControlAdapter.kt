/*
 * Lists devices as control rows with an icon beside the name, a line colour and status icon for
 * online state, and an on/off switch for some models. Row taps and switch toggles both reach one
 * OnClickListener: taps call onClick after the CommonUtils.isSingleClick check, and switch changes
 * call onEnable with the new state. Each bind stores the device in the row's tag and in the
 * switch's tag, so the listeners read the device from there instead of using positions. refresh
 * replaces the list and redraws every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DeviceManagement

class DeviceControlAdapter constructor(private val mContext: Context, private var mData: List<DeviceListInfo.DevicesBean>?,private var mOnListener: OnClickListener?) : RecyclerView.Adapter<DeviceControlAdapter.ViewHolder>() {

    /**
     * This listener is shared by all rows and takes the device from the itemView tag set in
     * onBindViewHolder.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { view ->
        if (CommonUtils.isSingleClick()) {
            val item = view.tag as DeviceListInfo.DevicesBean
            // Notify the listener that an item has been selected.
            mOnListener?.onClick(item)
        }
    }

    /**
     * The device comes from the switch's own tag; unlike row taps, toggles pass no single-click
     * check.
     */
    private val mOnEnableListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        val item = buttonView.tag as DeviceListInfo.DevicesBean
        mOnListener!!.onEnable(item,isChecked)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.device_control_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData?.get(position)
        holder.name.text = item?.name
        // The prompt is cleared on every bind so a recycled row shows no leftover text.
        holder.prompt.text = ""
        // Same choice as the device list: "UDM20" uses type 13 to pick device_udm, otherwise
        // device_curtain; other models use IMAGE_MAP, and 0 means no icon.
        val resId = if ("UDM20" == item?.model) {
            if (item?.type == 13) R.drawable.device_udm else R.drawable.device_curtain
        } else if (DeviceManagement.IMAGE_MAP[item?.model] != null) {
            DeviceManagement.IMAGE_MAP[item?.model]
        } else {
            0
        }
        if (resId != 0) {
            val drawable = ResourcesCompat.getDrawable(mContext.resources, resId!!.toInt(), null)
            // setCompoundDrawables draws with the bounds already set, so without setBounds the
            // icon would have zero size.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            holder.name.setCompoundDrawables(drawable, null, null, null)
            // Padding of 48 pixels between the icon and the name is set in both branches.
            holder.name.compoundDrawablePadding = 48
        } else {
            // Clearing the drawable stops a recycled row from keeping the previous device's icon.
            holder.name.setCompoundDrawables(null, null, null, null)
            holder.name.compoundDrawablePadding = 48
        }
        // Online needs both a non-null info and online true; anything else gets the second colour
        // and shows the status icon.
        if (item?.info != null && item.info!!.online) {
            holder.line.setBackgroundColor(Color.parseColor("#8BC4CA"))
            holder.status.visibility = View.GONE
        } else {
            holder.line.setBackgroundColor(Color.parseColor("#BFBFBF"))
            holder.status.visibility = View.VISIBLE
        }
        // Only SNT20, SST10 and UDM10 get a visible switch.
        if ("SNT20" == mData!![position].model || "SST10" == item?.model
                || "UDM10" == item?.model) {
            val switchCompat = holder.switchCompat
            switchCompat.tag = item
            switchCompat.visibility = View.VISIBLE
            // Detach the previous listener so restoring the state is not reported as a user toggle
            switchCompat.setOnCheckedChangeListener(null)
            // The switch is on only when info exists and its switch field equals "on".
            switchCompat.isChecked = item?.info != null && "on" == item.info!!.switch
            switchCompat.setOnCheckedChangeListener(mOnEnableListener)
        } else {
            // INVISIBLE rather than GONE keeps the switch's space, so rows stay aligned.
            holder.switchCompat.visibility = View.INVISIBLE
        }
        with(holder.itemView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        var name: TextView = mView.findViewById(R.id.control_device_name) as TextView
        var prompt: TextView = mView.findViewById(R.id.control_device_prompt) as TextView
        var switchCompat: SwitchCompat =
            mView.findViewById(R.id.control_device_switch) as SwitchCompat
        var button: Button = mView.findViewById(R.id.control_device_bt) as Button
        var line: View = mView.findViewById(R.id.line) as View
        var status: ImageView = mView.findViewById(R.id.status) as ImageView

        init {
            switchCompat.visibility = View.VISIBLE
            // Each holder starts with the button hidden, and binding never shows it.
            button.visibility = View.INVISIBLE
        }
    }

    fun refresh(data:List<DeviceListInfo.DevicesBean>?){
        mData=data
        notifyDataSetChanged()
    }

    interface OnClickListener {
        fun onClick(item: DeviceListInfo.DevicesBean)
        /**
         * bool is the switch's new checked state.
         */
        fun onEnable(item: DeviceListInfo.DevicesBean, bool:Boolean)
    }
}
