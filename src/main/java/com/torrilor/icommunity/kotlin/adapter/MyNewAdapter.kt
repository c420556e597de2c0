/*
 * Fills a RecyclerView with menu entries from a nullable list of DeviceInfo, showing each entry's
 * title and icon, and opens a screen chosen by the entry's icon resource. onCreateViewHolder
 * inflates one row, onBindViewHolder copies title and image into it, and the holder's perform
 * reads the same list again by adapterPosition to pick the destination. Because binding and click
 * handling both read mValues, the list must not change without notifying the adapter, or a tap can
 * resolve to a different entry than the one on screen. A null list counts as empty.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.AboutActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.ui.my.SettingsActivity
import com.torrilor.icommunity.kotlin.ui.repair.RepairOrderActivity

class MyNewAdapter(private val mContext: Context, private var mValues: MutableList<DeviceInfo>?) : RecyclerView.Adapter<MyNewAdapter.ViewHolder>() {

    /**
     * Declared inner so perform can reach the adapter's mContext and mValues.
     */
    inner class ViewHolder(mView: View) : BaseItemView(mView), View.OnClickListener {
        val mItem: TextView
        val mIcon: ImageView

        // Each entry is identified by its icon resource
        override fun perform(view: View) {
            // An icon matching none of the branches, or a null list, starts nothing.
            when (mValues?.get(adapterPosition)?.image) {
                R.drawable.my_ic_repairorder -> {
                    val intent = Intent(mContext, RepairOrderActivity::class.java)
                    mContext.startActivity(intent)
                }
                R.drawable.my_ic_shoporder -> {
                    val intent1 = Intent()
                    // WebViewActivity gets its route in the "page" extra; the four web entries
                    // differ only in this string.
                    intent1.putExtra("page", "/business/#/myOrder")
                    intent1.setClass(mContext, WebViewActivity::class.java)
                    mContext.startActivity(intent1)
                }
                R.drawable.my_ic_shopbooking -> {
                    val intent2 = Intent()
                    intent2.putExtra("page", "/booking/#/order")
                    intent2.setClass(mContext, WebViewActivity::class.java)
                    mContext.startActivity(intent2)
                }
                R.drawable.my_ic_about -> {
                    // About and repair orders open native screens directly, with no extras.
                    val intent5 = Intent(mContext, AboutActivity::class.java)
                    mContext.startActivity(intent5)
                }
                R.drawable.my_ic_activity -> {
                    val intent1 = Intent()
                    intent1.putExtra("page", "/booking/#/orderAct")
                    intent1.setClass(mContext, WebViewActivity::class.java)
                    mContext.startActivity(intent1)
                }
                R.drawable.my_ic_venue -> {
                    val intent1 = Intent()
                    intent1.putExtra("page", "/booking/#/orderVen")
                    intent1.setClass(mContext, WebViewActivity::class.java)
                    mContext.startActivity(intent1)
                }
                R.drawable.my_icon_resident -> {
                    val intent2 = Intent()
                    // The resident entry passes "category" as the Int 1 to SettingsActivity.
                    intent2.putExtra("category", 1)
                    intent2.setClass(mContext, SettingsActivity::class.java)
                    mContext.startActivity(intent2)
                }
            }
        }

        init {
            mItem = mView.findViewById<View>(R.id.my_title) as TextView
            mIcon = mView.findViewById<View>(R.id.my_icon) as ImageView
            // The holder itself is registered as the click listener for the whole row.
            mView.setOnClickListener(this)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.my_new_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The item is null only when the list is null, and getItemCount already turns that into
        // zero rows, so the check does not skip real rows.
        val item: DeviceInfo? = mValues?.get(position)
        if (null!=item) {
            holder.mItem.text = item.title
            // The icon is applied as the view's background, not as its image source.
            holder.mIcon.setBackgroundResource(item.image)
        }
    }

    override fun getItemCount(): Int {
        return mValues?.size ?: 0
    }

}
