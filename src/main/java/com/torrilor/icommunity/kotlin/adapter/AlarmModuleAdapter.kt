/*
 * Shows alarm devices in a RecyclerView, each row with a name, an offline indicator, and arm and
 * disarm buttons. Binding stores the row's device in each button's tag and attaches one shared
 * click listener, which reads the tag back and reports the device with a Select code to the
 * OnListInteractionListener. refresh swaps in a new list and redraws every row.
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
import com.torrilor.icommunity.kotlin.utils.CommonUtils

class AlarmModuleAdapter(context: Context, private var mValue: List<DeviceListInfo.DevicesBean>?, private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<AlarmModuleAdapter.ViewHolder>() {

    private val mContext: Context = context

    /**
     * Every row's two buttons share this listener. Clicks rejected by CommonUtils.isSingleClick
     * are dropped, and the button id picks which Select code is reported.
     */
    private val mOnClickListener = View.OnClickListener {view ->
        if (CommonUtils.isSingleClick()) {
            when (view.id) {
                R.id.arm -> {
                    // The tag is set in onBindViewHolder, so the clicked button carries the device
                    // of the row it was last bound to.
                    val item = view.tag as DeviceListInfo.DevicesBean
                    mListener?.onListInteraction(item, Select.ARM.value)
                }
                R.id.disarm -> {
                    val item = view.tag as DeviceListInfo.DevicesBean
                    mListener?.onListInteraction(item, Select.DISARM.value)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.alarm_item_view, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValue?.get(position)
        holder.mName.text = item?.name
        // The status icon is hidden only when online is true; a null item, a null info, or a false
        // online value all show it.
        if (item?.info?.online == true) {
            holder.mState.visibility = View.GONE
        } else {
            holder.mState.visibility = View.VISIBLE
        }

        holder.mArmBtn.tag = item
        holder.mArmBtn.setOnClickListener(mOnClickListener)

        holder.mDisarmBtn.tag = item
        holder.mDisarmBtn.setOnClickListener(mOnClickListener)
    }

    override fun getItemCount(): Int {
        return mValue?.size ?: 0
    }

    fun refresh(data: List<DeviceListInfo.DevicesBean>?) {
        mValue = data
        this.notifyDataSetChanged()
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {

        var mName: TextView = mView.findViewById(R.id.name)
        var mArmBtn: ImageView = mView.findViewById(R.id.arm)
        var mDisarmBtn: ImageView = mView.findViewById(R.id.disarm)
        var mState: ImageView = mView.findViewById(R.id.status)
    }

    /**
     * The listener receives the value rather than the enum, so ARM is reported as 3 and DISARM as
     * 4.
     */
    enum class Select(val value: Int) {
        ARM(3),
        DISARM(4)
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: DeviceListInfo.DevicesBean?, handle: Int)
    }
}
