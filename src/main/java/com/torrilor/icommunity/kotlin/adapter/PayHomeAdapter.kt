/*
 * Renders a RecyclerView of payment entries. Each DeviceInfo becomes either a section header or a
 * bill card. getItemViewType picks the row kind from the entry's type, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it, so all three must agree on the same
 * positions in mData. Card styling follows two inputs: the first plate entry, compared against
 * localized status strings, and the image field, which splits property artwork from parking
 * artwork. Tapping a card either opens the detail screen with that entry or shows a toast, and
 * refresh swaps the whole list.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.ui.pay.PayDetailNewActivity
import com.torrilor.icommunity.kotlin.utils.DateUtils
import java.io.Serializable
import java.util.Locale

class PayHomeAdapter(context: Context, data: List<DeviceInfo>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Caller's list, read by position and replaced by refresh. While it is null, getItemCount
     * reports 0, so no bind or type lookup runs. Otherwise the `!!` reads below expect it to stay
     * non-null.
     */
    private var mData: List<DeviceInfo>? = data
    private val mContext: Context = context

    /**
     * Only the ordinals are used, as the view-type ints shared by getItemViewType and
     * onCreateViewHolder.
     */
    enum class ItemType {
        ITEM_TYPE_PROMPT, ITEM_TYPE_TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ItemType.ITEM_TYPE_PROMPT.ordinal) {
            val view = mInflater.inflate(R.layout.pay_prompt, parent, false)
            SubView(view)
        } else {
            val view = mInflater.inflate(R.layout.pay_home_item_view, parent, false)
            ItemView(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemView) {
            holder.title.text = mData!![position].title
            // plate[0] is the status text, and it also drives the label and artwork choices below.
            val status = mData!![position].plate[0]
            if (mData!![position].plate[1] == null) {
                holder.body.text = status
            } else {
                // The second plate entry is shown highlighted
                val text = "$status <font color='#BF4F11'>${mData!![position].plate[1]}</font>"
                // Flag 0 is legacy mode. For example, status "Unpaid" with plate[1] "A1" shows
                // "Unpaid A1", with A1 in the font colour.
                holder.body.text = Html.fromHtml(text, 0)
            }
            // channel is treated as seconds and multiplied by 1000 for milliseconds, so
            // "1700000000" becomes 1700000000000. Chinese locales get a year-month-day pattern and
            // all others get day/month/year.
            holder.ending.text = if (Locale.getDefault().language == "zh") {
                mContext.getString(R.string.due_date) + (mData!![position].channel?.let { DateUtils.getCurrentTime(it.toLong() * 1000, "yyyy年M月d日") })
            } else {
                mContext.getString(R.string.due_date) + (mData!![position].channel?.let { DateUtils.getCurrentTime(it.toLong() * 1000, "dd/MM/yyyy") })
            }

            // Only the paid status offers prepayment; every other status, including the unpayable
            // one, shows the pay label.
            holder.pre.text = if (status == mContext.getString(R.string.paid_already)) {
                mContext.getString(R.string.go_prepaid)
            } else {
                mContext.getString(R.string.go_to_pay_1)
            }

            // An image of -1 selects property artwork and any other value selects parking artwork.
            // Within each set, paid, unpayable and remaining statuses each get their own
            // background.
            if (mData!![position].image == -1) {
                if (status == mContext.getString(R.string.paid_already)) {
                    holder.content.setBackgroundResource(R.drawable.pic_property_paid)
                    holder.pre.setTextColor(Color.parseColor("#285676"))
                } else if (status == mContext.getString(R.string.can_not_pay)) {
                    holder.content.setBackgroundResource(R.drawable.pic_property_gray)
                } else {
                    holder.content.setBackgroundResource(R.drawable.pic_property_unpaid)
                    holder.pre.setTextColor(Color.parseColor("#A56422"))
                }
            } else {
                if (status == mContext.getString(R.string.paid_already)) {
                    holder.content.setBackgroundResource(R.drawable.pic_parking_paid)
                    holder.pre.setTextColor(Color.parseColor("#1D5F50"))
                } else if (status == mContext.getString(R.string.can_not_pay)) {
                    holder.content.setBackgroundResource(R.drawable.pic_parking_gray)
                } else {
                    holder.content.setBackgroundResource(R.drawable.pic_parking_unpaid)
                    holder.pre.setTextColor(Color.parseColor("#A56422"))
                }
            }
        } else if (holder is SubView) {
            // Header rows only arise for type 1 or 2, so this else branch is the type 2 car
            // header.
            if (mData!![position].type == 1) {
                holder.title.text = mContext.getString(R.string.bill_property)
                holder.bg.setBackgroundResource(R.drawable.bg_hometitle)
            } else {
                holder.title.text = mContext.getString(R.string.bill_car)
                holder.bg.setBackgroundResource(R.drawable.bg_green_title)
            }
        }
    }

    /**
     * Types 1 and 2 are section headers; any other type, including 0, is a bill card.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mData!![position].type == 1 || mData!![position].type == 2) {
            ItemType.ITEM_TYPE_PROMPT.ordinal
        } else {
            ItemType.ITEM_TYPE_TEXT.ordinal
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }


    /**
     * Keeps the given list by reference and redraws every row; passing null leaves the adapter
     * with no rows.
     */
    fun refresh(data: List<DeviceInfo>?) {
        mData = data
        notifyDataSetChanged()
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {

        var title: TextView = itemView.findViewById(R.id.pay_title)
        var body: TextView = itemView.findViewById(R.id.pay_body)
        var ending: TextView = itemView.findViewById(R.id.pay_ending)
        var content: View = itemView.findViewById(R.id.pay_content)
        var pre: TextView = itemView.findViewById(R.id.pre_pay)

        init {
            // Registers the holder as the click listener of the card area only, not of the whole
            // row.
            itemView.findViewById<View>(R.id.pay_content).setOnClickListener(this)
        }

        override fun perform(view: View) {
            // adapterPosition is read at tap time, so the entry matches the current list. An
            // enabled entry opens the detail screen with the whole DeviceInfo under the "content"
            // extra, and the cast throws unless DeviceInfo is Serializable.
            if (mData!![adapterPosition].isEnable) {
                mContext.startActivity(Intent(mContext, PayDetailNewActivity::class.java).apply {
                    putExtra("content", mData!![adapterPosition] as Serializable)
                })
            } else {
                // This cast requires the adapter's context to be an Activity. The toast is created
                // without text, and its text is then set from the resource id.
                Toast.makeText((mContext as Activity).applicationContext, null, Toast.LENGTH_SHORT).apply {
                    setText(R.string.can_not_pay_toast)
                }.show()
            }
        }
    }

    /**
     * Header holder; its title and background are set from the entry's type in onBindViewHolder.
     */
    inner class SubView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.device_name)
        var bg: ImageView = itemView.findViewById(R.id.device_bg)
    }
}
