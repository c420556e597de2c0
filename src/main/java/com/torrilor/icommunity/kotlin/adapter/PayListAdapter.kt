/*
 * Lists payment rows in a RecyclerView, each showing a DeviceInfo's title and value, with an
 * optional icon after the title picked by the row's type and the device language. The
 * constructor's context, inflater and list are stored in init and used by every bind. refresh
 * swaps the list and rebinds all rows.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.model.DeviceInfo

import java.util.Locale

/**
 * 缴费列表适配器
 */
class PayListAdapter(context: Context,data:MutableList<DeviceInfo>?): RecyclerView.Adapter<PayListAdapter.ItemView>() {

    private var mContext: Context?=null
    private var mData: MutableList<DeviceInfo>?=null
    /**
     * Created once in init from the constructor's context and reused for every row.
     */
    private val mInflater: LayoutInflater

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view=mInflater.inflate(R.layout.pay_list_item_view,parent,false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // The !! holds because rows are bound only when getItemCount is above zero, which needs a
        // non-null list.
        holder.title.text=mData!![position].title
        holder.value.text=mData!![position].value
        // Language "zh" picks the jf_icon_qian drawable, any other language the _e variant; both
        // icons are loaded on every bind though at most one is shown.
        val drawableMoney = mContext?.let { ResourcesCompat.getDrawable(it.resources, if ("zh" == Locale.getDefault().language) R.drawable.jf_icon_qian  else R.drawable.jf_icon_qian_e, null) }
        // Bounds are required for setCompoundDrawables to show the icon.
        drawableMoney?.setBounds(0, 0, drawableMoney.minimumWidth, drawableMoney.minimumHeight)
        val drawablePoint = mContext?.let { ResourcesCompat.getDrawable(it.resources, if ("zh" == Locale.getDefault().language) R.drawable.jf_icon_yu  else R.drawable.jf_icon_yu_e, null) }
        drawablePoint?.setBounds(0, 0, drawablePoint.minimumWidth, drawablePoint.minimumHeight)
        // 0: plain value, 1: point icon, 2: money icon
        when(mData!![position].type){
            0->{
                // Cleared explicitly because a recycled row keeps the drawables of the row it last
                // showed.
                holder.title.setCompoundDrawables(null,null,null,null)
            }
            1->{
                holder.title.setCompoundDrawables(null,null,drawablePoint,null)
            }
            2->{
                holder.title.setCompoundDrawables(null,null,drawableMoney,null)
            }
        }

    }

    override fun getItemCount(): Int {
        return mData?.size?:0
    }

    inner class ItemView(itemView: View): RecyclerView.ViewHolder(itemView){
        var title:TextView
        var value:TextView
        init {
            title=itemView.findViewById(R.id.pay_list_name)
            value=itemView.findViewById(R.id.pay_list_value)
        }
    }

    init {
        mContext=context
        mInflater= LayoutInflater.from(context)
        mData=data
    }

    /**
     * Keeps the passed list itself rather than a copy; null gives zero rows, and
     * notifyDataSetChanged rebinds every visible row.
     */
    fun refresh(data:MutableList<DeviceInfo>?){
        mData=data
        notifyDataSetChanged()
    }
}
