/*
 * Shows a single-choice list of shop types, one radio button per row. The chosen row index lives
 * in mSelectedItem: a tap or setPosition changes it, a full rebind redraws every radio button from
 * it, and getId reads the type id of that row.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.ShopTypeList

class ShopTypePickerAdapter(context: Context, data: MutableList<ShopTypeList.ShopTypeBean>?) : RecyclerView.Adapter<ShopTypePickerAdapter.ItemView>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mData = data
    /**
     * Starts at 0, so the first row is checked until the user or setPosition picks another.
     */
    private var mSelectedItem = 0
    private var mContext = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        return ItemView(mInflater.inflate(R.layout.shop_type_picker_item_view, parent, false))
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val beanInfo = mData?.get(position)
        holder.name.text = beanInfo?.shopTypeName
        // Only the row whose position equals mSelectedItem is checked, so one button stays on at a
        // time.
        holder.rb.isChecked = position == mSelectedItem
        holder.rb.setOnClickListener {
            mSelectedItem = position
            // A full rebind is needed so the previously checked row is redrawn unchecked.
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    fun refresh(data: MutableList<ShopTypeList.ShopTypeBean>?) {
        mData = data
        notifyDataSetChanged()
    }

    /**
     * Throws if the list is null or the selected bean's id is null, and mSelectedItem must still
     * be in range after refresh swaps the list.
     */
    fun getId(): Int {
        val info = mData?.get(mSelectedItem)
        return info?.shopTypeId!!
    }

    /**
     * Does not notify, so the new selection appears only on the next bind.
     */
    fun setPosition(position: Int) {
        this.mSelectedItem = position
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var name: TextView = itemView.findViewById(R.id.type_name)
        var rb: RadioButton = itemView.findViewById(R.id.type_rb)

        override fun perform(view: View) {
        }
    }
}
