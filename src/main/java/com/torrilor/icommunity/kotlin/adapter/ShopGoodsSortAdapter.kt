/*
 * Shows product categories from ShopsProTypeList as a vertical menu and tracks which one is
 * selected. onBindViewHolder styles each row from its bean. A proTypeId of -1 gets a fixed bold
 * blue look, while other rows are white when isPressed and use the shop background otherwise. Taps
 * go to ItemView.perform, which reports the category ID and moves the isPressed flag before
 * redrawing the list.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.ShopsProTypeList
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

class ShopGoodsSortAdapter(context: Context, data: List<ShopsProTypeList.ShopsProTypeBean>?): RecyclerView.Adapter<ShopGoodsSortAdapter.ItemView>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mContext: Context = context
    /**
     * Set through setOnClickListener. It may stay null, in which case taps only change the
     * selection.
     */
    private var mOnClickListener: OnClickListener? = null
    private var mData: List<ShopsProTypeList.ShopsProTypeBean>? = data

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.goods_sort_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val bean = mData!![position]
        holder.sort.text=bean.proTypeName
        if(bean.proTypeId==-1){
            holder.sort.setTextColor(Color.parseColor("#2196F3"))
            holder.sort.typeface=Typeface.defaultFromStyle(Typeface.BOLD)
            holder.view.setBackgroundResource(R.color.shop_bg)
        }else{
            holder.sort.setTextColor(Color.parseColor("#646464"))
            holder.sort.typeface=Typeface.defaultFromStyle(Typeface.NORMAL)
            holder.view.setBackgroundResource(if (bean.isPressed) R.color.white else R.color.shop_bg)
        }

    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    fun refresh(data: List<ShopsProTypeList.ShopsProTypeBean>?) {
        this.mData = data
        notifyDataSetChanged()
    }
    /**
     * 设置分类点击回调，回调参数为分类ID
     */
    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var sort:TextView
        var view:View

        init {
            sort = itemView.findViewById(R.id.goods_sort)
            view=itemView.findViewById(R.id.goods_sort_content)
            // The holder itself is registered as the row's click listener.
            itemView.setOnClickListener(this)
        }

        /**
         * For example, with rows whose proTypeId values are -1, 3 and 5, tapping the 5 row sends 5
         * to the listener, sets isPressed on that bean, clears it on the others and rebinds every
         * row. Tapping the -1 row only sends -1 and leaves the selection unchanged. Any exception
         * is logged and the tap is dropped.
         */
        override fun perform(view: View) {
            try {

                if (null != mOnClickListener) {
                    mData!![adapterPosition].proTypeId?.let { mOnClickListener!!.onClick(it) }
                }
                if (mData!![adapterPosition].proTypeId == -1) {
                    return
                }

                for (bean in mData!!){
                    if(bean==mData!![adapterPosition]){
                        bean.isPressed = true
                    }else{
                        bean.isPressed = false
                    }
                }
                refresh(mData)
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    interface OnClickListener {
        /**
         * Receives the proTypeId of the tapped row, not its position, despite the parameter name.
         */
        fun onClick(position: Int)
    }
}
