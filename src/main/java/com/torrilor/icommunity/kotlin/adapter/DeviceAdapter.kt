/*
 * Shows DeviceListInfo.DevicesBean entries as rows with a model picture, a name and an offline
 * mark, and hands the tapped device to OnListInteractionListener. Each bind stores the row's
 * device in the view tag. One shared click listener reads that tag back, and only when
 * CommonUtils.isSingleClick allows the tap. refresh swaps the list and redraws every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DeviceManagement

class DeviceAdapter(private  var mValues: List<DeviceListInfo.DevicesBean>?,private  val mListener: OnListInteractionListener?) :
    RecyclerView.Adapter<DeviceAdapter.ViewHolder>() {

         /**
          * Every row shares this listener; the device is taken from the view tag instead of a
          * position, so it is always the device last bound to that row.
          */
         private val mOnClickListener: View.OnClickListener = View.OnClickListener { view ->
        if (CommonUtils.isSingleClick()) {
            val item = view.tag as DeviceListInfo.DevicesBean
            // Notify the listener that an item has been selected.
            mListener?.onListInteraction(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.block_graph_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues?.get(position)
        holder.mName.text = item?.name
        // Model "UDM20" picks its picture by type, with type 13 giving device_udm and any other
        // type device_curtain. Other models are looked up in IMAGE_MAP, and 0 means no picture was
        // found.
        val resId = if ("UDM20" == item?.model) {
            if (item?.type == 13) R.drawable.device_udm else R.drawable.device_curtain
        } else if (DeviceManagement.IMAGE_MAP[item?.model] != null) {
            DeviceManagement.IMAGE_MAP[item?.model]
        } else {
            0
        }
        holder.mMainImage.scaleType = ImageView.ScaleType.CENTER
        // A resId of 0 skips setImageResource, because 0 is not a valid resource.
        if (resId != 0) holder.mMainImage.setImageResource(resId!!.toInt())
        // The mark is hidden only when info exists and reports online; missing info counts as
        // offline.
        if (item?.info != null&&item?.info!!.online) {
            holder.mMarkImage.visibility = View.INVISIBLE
        } else {
            holder.mMarkImage.visibility = View.VISIBLE
        }
        with(holder.mView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int {
        return mValues?.size ?: 0
    }

     fun refresh(data:List<DeviceListInfo.DevicesBean>?){
        mValues=data
        notifyDataSetChanged()
     }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mMainImage: ImageView = mView.findViewById(R.id.mainImage) as ImageView
        val mMarkImage: ImageView = mView.findViewById(R.id.markImage) as ImageView
        val mName: TextView = mView.findViewById(R.id.nameTextview) as TextView

        init {
            // The offline icon is set once per holder, and binding only toggles its visibility.
            mMarkImage.setBackgroundResource(R.drawable.icon_security_offline)
        }

        override fun toString(): String {
            return super.toString() + mName.text
        }
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: DeviceListInfo.DevicesBean)
    }

}
