/*
 * Binds a list of DeviceInfo entries into single-text RecyclerView rows and styles each row from
 * the entry's type. onBindViewHolder first clears the icon and centering left over from a recycled
 * row. It then picks a text colour, row width and layout for the type, and only type 2 gets a
 * left-hand image from the entry's image resource. Taps on a row's container reach the holder's
 * perform, which passes the row's adapter position to an optional OnClickListener. refresh swaps
 * in a new list and redraws every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.DeviceInfo

class TextViewAdapter(context: Context, data: List<DeviceInfo>?) : RecyclerView.Adapter<TextViewAdapter.ItemView>() {
    /**
     * Replaced wholesale by refresh. getItemCount treats null as an empty list, so
     * onBindViewHolder never runs against a null list.
     */
    private var mData: List<DeviceInfo>? = data
    private val mContext: Context = context
    private var mOnClickListener: OnClickListener? = null

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var text: TextView = itemView.findViewById(R.id.single_text_view)
        var rl: RelativeLayout = itemView.findViewById(R.id.single_text_rl)

        init {
            // The holder itself is the container's click listener, so taps are handled in perform
            // rather than in a lambda.
            rl.setOnClickListener(this)
        }

        override fun perform(view: View) {
            if (view?.id == R.id.single_text_rl) {
                // adapterPosition is read at tap time, so it reflects moves since binding. It can
                // be -1 (NO_POSITION) while the holder is not tied to an item.
                mOnClickListener?.onClick(adapterPosition)
            }
        }
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.text_view_layout, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        holder.text.text = mData!![position].title
        // Holders are reused, so the icon and the centering rule are cleared before each bind.
        // Without this, a type 2 row reused for type 1 would keep its icon, and a centered row
        // reused for type 2 would stay centered.
        holder.text.setCompoundDrawables(null, null, null, null)
        (holder.text.layoutParams as RelativeLayout.LayoutParams).removeRule(RelativeLayout.CENTER_IN_PARENT)
        // Types 1 and 9 and every unlisted type centre the text; only type 2 leaves it uncentered
        // and adds an icon. Types 1, 2 and the default use the seller_info_pic_h width, while type
        // 9 uses switch_address_to_bottom.
        when (mData!![position].type) {
            1 -> {
                holder.text.setTextColor(ContextCompat.getColor(mContext, R.color.light_blue))
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so applyDimension returns its input
                // unchanged. A dimension that resolves to 120 px gives a row width of 120.
                holder.rl.layoutParams.width = mContext.resources?.getDimensionPixelSize(R.dimen.seller_info_pic_h)!!.toFloat().let { TypedValue.applyDimension(0, it, mContext.resources?.displayMetrics).toInt() }
                (holder.text.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            2 -> {
                holder.text.setTextColor(ContextCompat.getColor(mContext, R.color.booking_sub_tv))
                holder.rl.layoutParams.width = mContext.resources?.getDimensionPixelSize(R.dimen.seller_info_pic_h)!!.toFloat().let { TypedValue.applyDimension(0, it, mContext.resources?.displayMetrics).toInt() }
                val drawable = ResourcesCompat.getDrawable(mContext.resources, mData!![position].image, null)
                // setCompoundDrawables draws nothing for a drawable without bounds, so its minimum
                // size is applied first. If no drawable is found, the row simply shows no icon.
                drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                holder.text.setCompoundDrawables(drawable, null, null, null)
                // Gap between icon and text, also kept in raw pixels because of unit 0.
                holder.text.compoundDrawablePadding = TypedValue.applyDimension(0, mContext.resources.getDimensionPixelSize(R.dimen.verify_code_to_top_btn).toFloat(), mContext.resources.displayMetrics).toInt()
            }
            9 -> {
                holder.text.setTextColor(ContextCompat.getColor(mContext, R.color.verify_button))
                holder.rl.layoutParams.width = mContext.resources?.getDimensionPixelSize(R.dimen.switch_address_to_bottom)!!.toFloat().let { TypedValue.applyDimension(0, it, mContext.resources?.displayMetrics).toInt() }
                (holder.text.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT)
            }
            else -> {
                holder.text.setTextColor(ContextCompat.getColor(mContext, R.color.sub_title))
                holder.rl.layoutParams.width = mContext.resources?.getDimensionPixelSize(R.dimen.seller_info_pic_h)!!.toFloat().let { TypedValue.applyDimension(0, it, mContext.resources?.displayMetrics).toInt() }
                (holder.text.layoutParams as RelativeLayout.LayoutParams).addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    fun refresh(data: List<DeviceInfo>?) {
        mData = data
        // No per-item diff is computed; every visible row is rebound.
        notifyDataSetChanged()
    }

    /**
     * Passing null removes the listener, and taps are then ignored.
     */
    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }
}
