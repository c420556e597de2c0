/*
 * Shows the worker's home modules in a RecyclerView, one row per DeviceInfo with its title and an
 * icon background. A tap is routed by the row's drawable id. Four known ids open either a web page
 * path or the message screen. Any other id does nothing. refresh swaps the whole list and rebinds
 * every row.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.MessageActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.DeviceInfo

class WorkerHomeModuleAdapter(private val mContext: Context,
                              private var mValues: List<DeviceInfo>) : RecyclerView.Adapter<WorkerHomeModuleAdapter.ItemView>() {
    /**
     * The holder passes itself to setOnClickListener, so BaseItemView must implement
     * View.OnClickListener.
     */
    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var name: TextView = itemView.findViewById<View>(R.id.module_name) as TextView
        var icon: ImageView = itemView.findViewById<View>(R.id.module_icon) as ImageView

        init {
            itemView.setOnClickListener(this)
        }

        override fun perform(view: View) {
            // mValues is read at tap time, so a row tapped after refresh acts on the new list's
            // entry at that position.
            val image = mValues[adapterPosition].image
            // The icon's resource id also serves as the module kind. A DeviceInfo whose image
            // matches none of these four ids is ignored on tap.
            if (image == R.drawable.ic_staff_repair) {
                //create repair
                mContext.startActivity(Intent(mContext, WebViewActivity::class.java).apply { putExtra("page", "/repair/#/createOrder?type=2") })
            } else if (image == R.drawable.ic_staff_book) {
                //create book
                mContext.startActivity(Intent(mContext, WebViewActivity::class.java).apply { putExtra("page", "/booking") })
            } else if (image == R.drawable.ic_staff_activity) {
                //create activity
                mContext.startActivity(Intent(mContext, WebViewActivity::class.java).apply { putExtra("page", "/booking/#/actIndex") })
            } else if (image == R.drawable.ic_staff_news) {
                //news
                mContext.startActivity(Intent(mContext, MessageActivity::class.java).apply{
                    // The category goes in as an Int extra.
                    putExtra("category",2)
                })
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.worker_home_module_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val module = mValues[position]
        holder.name.text = module.title
        // The image id is applied as the view's background, not through setImageResource.
        holder.icon.setBackgroundResource(module.image)
    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    fun refresh(data: List<DeviceInfo>) {
        // The given list is held by reference and not copied. notifyDataSetChanged then rebinds
        // all rows.
        mValues = data
        notifyDataSetChanged()
    }

}
