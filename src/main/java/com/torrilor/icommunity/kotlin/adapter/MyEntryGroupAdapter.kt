/*
 * Draws the grouped shortcut rows of the "my" page. Each DeviceInfo is one row with a title and a
 * bean list of entries, and each entry fills one of six TextView slots with its icon above its
 * text. A tap on an entry is routed by that entry's icon resource in onBindViewHolder, while a tap
 * on the whole row goes through ViewHolder.perform, routed by the row's own image. mItem is a
 * single list shared by all holders: each holder fills it at creation and each bind replaces it,
 * so it only ever refers to the row most recently created or bound.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.AboutActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.ui.my.SettingsActivity
import com.torrilor.icommunity.kotlin.ui.repair.RepairOrderActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils

/**
 * mValues may be null; getItemCount then reports no rows.
 */
class MyEntryGroupAdapter(private val mContext: Context, private var mValues: List<DeviceInfo>?) :
    RecyclerView.Adapter<MyEntryGroupAdapter.ViewHolder>() {
    /**
     * One list for the whole adapter, not one per holder, so its contents change with every holder
     * creation and every bind.
     */
    private var mItem: MutableList<TextView>? = null
    init {
        // Starts as an empty list so that each holder's init has a list to clear and fill.
        mItem = ArrayList()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.my_item_view_2, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Item views of the holder being bound
        mItem = mutableListOf(holder.item1, holder.item2, holder.item3, holder.item4, holder.item5, holder.item6)
        // Looked up by the bound position; a null list gives a null info, which the loop below
        // then unwraps.
        val info = mValues?.get(position)
        // Every slot starts hidden, and only the slots filled by the loop below become visible
        // again, so leftovers from a recycled row never show.
        holder.item1.visibility = View.INVISIBLE
        holder.item2.visibility = View.INVISIBLE
        holder.item3.visibility = View.INVISIBLE
        // Unlike the other five slots, the fourth is collapsed rather than hidden, so rows with
        // fewer than four entries lose its space in the layout.
        holder.item4.visibility = View.GONE
        holder.item5.visibility = View.INVISIBLE
        holder.item6.visibility = View.INVISIBLE
        // The title is set before the entries, whatever the row holds.
        holder.title.text = info?.title
        // The slot index, advanced once for each entry.
        var i = 0
        // Each bean fills the next slot in order, so a row holds at most six entries; a seventh
        // would index past the list and throw. A null info or bean also throws here.
        for (entry in info!!.bean!!) {
            // The same resource id serves as the entry's icon and as the key for the click routing
            // below.
            val drawable = ResourcesCompat.getDrawable(mContext.resources, entry.image, null)
            // Compound drawables need explicit bounds; the intrinsic minimum size keeps the icon
            // at its own dimensions above the text.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            // Only the top compound drawable is set, which places the icon above the text.
            mItem?.get(i)?.setCompoundDrawables(null, drawable, null, null)
            mItem?.get(i)?.text = entry.title
            mItem?.get(i)?.visibility = View.VISIBLE
            // The shop booking entry is drawn half faded. The alpha is reset to full in the other
            // branch because recycled holders keep the value from their last bind.
            if (entry.image == R.drawable.my_ic_shopbooking) mItem?.get(i)?.alpha = 0.5f
            else mItem?.get(i)?.alpha = 1f
            // The listener is set again on every bind so a recycled view never keeps the action of
            // the entry it showed before. The entry is matched by its icon resource, so two
            // entries sharing an icon open the same screen.
            mItem?.get(i)?.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    // Icons with no branch here, the shop booking icon among them, show the entry
                    // but do nothing when tapped.
                    when(entry.image) {
                        // The repair order is a native screen; most other entries open
                        // WebViewActivity with a "page" route.
                        R.drawable.my_ic_repairorder -> { //维修订单
                            mContext.startActivity(Intent(mContext, RepairOrderActivity::class.java))
                        }
                        R.drawable.my_ic_shoporder -> {  //商城订单
                            val intent = Intent(mContext, WebViewActivity::class.java)
                            // The "page" extra is the in-app route that the web view screen opens.
                            intent.putExtra("page", "/business/#/myOrder")
                            // Sets the same target class that the constructor already set.
                            intent.setClass(mContext, WebViewActivity::class.java)
                            mContext.startActivity(intent)
                        }
                        R.drawable.my_ic_about -> {  //关于我们
                            mContext.startActivity(Intent(mContext, AboutActivity::class.java))
                        }
                        R.drawable.my_ic_activity -> {  //我的社团
                            val intent = Intent(mContext, WebViewActivity::class.java)
                            intent.putExtra("page", "/booking/#/orderAct")
                            mContext.startActivity(intent)
                        }
                        R.drawable.my_ic_venue -> {  //我的场馆
                            val intent = Intent(mContext, WebViewActivity::class.java)
                            intent.putExtra("page", "/booking/#/orderVen")
                            mContext.startActivity(intent)
                        }
                        R.drawable.my_icon_resident -> {    //我的居民
                            val intent = Intent(mContext, SettingsActivity::class.java)
                            // Category 1 selects the resident section of the settings screen.
                            intent.putExtra("category",1)
                            mContext.startActivity(intent)
                        }
                        R.drawable.my_ic_tiezi -> {     //我的帖子
                            val intent = Intent(mContext, WebViewActivity::class.java)
                            intent.putExtra("page", "/market/#/myForum")
                            mContext.startActivity(intent)
                        }
                        R.drawable.my_ic_tiaozaojie -> {     //调造街
                            val intent = Intent(mContext, WebViewActivity::class.java)
                            intent.putExtra("page", "/market/#/myTrading")
                            mContext.startActivity(intent)
                        }
                        R.drawable.my_ic_gongxiang -> {     //共享街
                            val intent = Intent(mContext, WebViewActivity::class.java)
                            intent.putExtra("page", "/market/#/myLease")
                            mContext.startActivity(intent)
                        }
                    }
                }
            }
            // Incremented only after the slot is fully set up, so the next entry goes into the
            // next slot.
            i++
        }
    }

    override fun getItemCount(): Int {
        // A null list shows an empty screen instead of failing.
        return mValues?.size ?: 0
    }

    /**
     * The holder is the click target of its whole row through BaseItemView, and perform is the
     * method that handles the click.
     */
    inner class ViewHolder(mView: View): BaseItemView(mView){
        /**
         * The seven views are looked up once in init and keep the same view for the holder's
         * lifetime.
         */
        var item1: TextView
        var item2: TextView
        var item3: TextView
        var item4: TextView
        var item5: TextView
        var item6: TextView
        var title: TextView
        init {
            item1 = itemView.findViewById(R.id.item1)
            item2 = itemView.findViewById(R.id.item2)
            item3 = itemView.findViewById(R.id.item3)
            item4 = itemView.findViewById(R.id.item4)
            item5 = itemView.findViewById(R.id.item5)
            item6 = itemView.findViewById(R.id.item6)
            title = itemView.findViewById(R.id.title)
            // Registers the holder itself, as a BaseItemView, to receive clicks on the whole row.
            mView.setOnClickListener(this)
            // Fills the shared list with this holder's views at creation; binding replaces the
            // list again before it is used.
            mItem?.clear()
            mItem?.add(item1)
            mItem?.add(item2)
            mItem?.add(item3)
            mItem?.add(item4)
            mItem?.add(item5)
            mItem?.add(item6)
        }
        /**
         * Whole-row tap, routed by the row's own icon rather than by any entry. It runs only if
         * the base view passes the click on.
         */
        override fun perform(view: View) {
            // The adapter position is read at click time, so it reflects the row as it is now and
            // not as it was when bound.
            val info = mValues?.get(adapterPosition)
            // A null list or null info gives a null image that matches no branch, so the tap does
            // nothing.
            val image = if (mValues != null && info != null) info.image else null
            // Unlike the entry taps, this path has a branch for the shop booking icon and none for
            // the three market icons, so the same icon can lead to different places depending on
            // where it is tapped.
            if (image == R.drawable.my_ic_repairorder) {
                mContext.startActivity(Intent(mContext, RepairOrderActivity::class.java))
            } else if (image == R.drawable.my_ic_shoporder) {
                val intent = Intent(mContext, WebViewActivity::class.java)
                intent.putExtra("page", "/business/#/myOrder")
                mContext.startActivity(intent)
            } else if (image == R.drawable.my_ic_shopbooking) {
                val intent = Intent(mContext, WebViewActivity::class.java)
                intent.putExtra("page", "/booking/#/order")
                mContext.startActivity(intent)
            } else if (image == R.drawable.my_ic_about) {
                mContext.startActivity(Intent(mContext, AboutActivity::class.java))
            } else if (image == R.drawable.my_ic_activity) {
                val intent = Intent(mContext, WebViewActivity::class.java)
                intent.putExtra("page", "/booking/#/orderAct")
                mContext.startActivity(intent)
            } else if (image == R.drawable.my_ic_venue) {
                val intent = Intent(mContext, WebViewActivity::class.java)
                intent.putExtra("page", "/booking/#/orderVen")
                mContext.startActivity(intent)
            } else if (image == R.drawable.my_icon_resident) {
                val intent = Intent(mContext, SettingsActivity::class.java)
                intent.putExtra("category",1)
                mContext.startActivity(intent)
            }
        }
    }
}
