/*
 * Lists DeviceInfo entries as rows of permission_item_view. Each row shows the entry's title with
 * its image resource as a leading icon, and shows its value in the location text. No method here
 * replaces the list after construction, and the rows define no tap action.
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
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.DeviceInfo

class CardPermissionAdapter(context: Context?, data: MutableList<DeviceInfo>?) :
    RecyclerView.Adapter<CardPermissionAdapter.ItemView>() {

    private val mInflater = LayoutInflater.from(context)
    private var mContext: Context? = context
    private var mData: MutableList<DeviceInfo>? = data

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var title: TextView = itemView.findViewById(R.id.permission_title)
        var location: TextView = itemView.findViewById(R.id.permission_location)
        /**
         * No action is defined for these rows.
         */
        override fun perform(view: View) {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        var view = mInflater.inflate(R.layout.permission_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        var info = mData?.get(position)
        holder.title.text = info?.title
        holder.location.text = info?.value
        // The icon comes from the entry's image resource id; both the context and the entry must
        // be non-null, because pic is dereferenced with !! on the next line.
        var pic = mContext?.let { info?.let { it1 -> ResourcesCompat.getDrawable(it.resources, it1.image, null) } }
        // Bounds are needed because setCompoundDrawables draws the drawable using its own bounds.
        pic!!.setBounds(0, 0, pic.minimumWidth, pic.minimumHeight)
        holder.title.setCompoundDrawables(pic, null, null, null)
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }
}
