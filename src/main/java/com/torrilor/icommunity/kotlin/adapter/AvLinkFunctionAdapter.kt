/*
 * Lists smart-link entries, each showing a title, a remark and a control image whose background
 * drawable comes from the entry's state field. Each holder registers itself as its control's click
 * listener when created, and perform reports the entry at the holder's current position to the
 * OnListInteractionListener. refresh replaces the list and redraws all rows; a null list gives
 * zero rows.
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
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.SmartListBean

class AvLinkFunctionAdapter(context: Context, private var mData: List<SmartListBean>?, private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<AvLinkFunctionAdapter.ItemView>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        return ItemView(mInflater.inflate(R.layout.cloud_avlink_io_control, parent, false))
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val item = mData?.get(position)
        holder.name.text = item?.title
        holder.remark.text = item?.content
        holder.control.visibility = View.VISIBLE
        // state is used directly as a drawable resource id. A null item leaves a recycled row with
        // its previous background.
        item?.apply {
            holder.control.setBackgroundResource(this.state)
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    fun refresh(data: List<SmartListBean>?) {
        mData = data
        this.notifyDataSetChanged()
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView)  {
        var name: TextView = itemView.findViewById(R.id.av_link_title)
        var remark: TextView = itemView.findViewById(R.id.av_link_remark)
        var control: ImageView = itemView.findViewById(R.id.av_link_control)

        /**
         * Registering once per holder, rather than on every bind, works because the entry is
         * looked up by adapterPosition at click time instead of being captured here.
         */
        init {
            control.setOnClickListener(this)
        }

        override fun perform(v: View) {
            when(v?.id) {
                R.id.av_link_control -> {
                    // mData is read when the click happens, so after refresh the click refers to
                    // the new list's item at that position.
                    mListener?.onListInteraction(mData?.get(adapterPosition))
                }
            }
        }
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: SmartListBean?)
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }
}
