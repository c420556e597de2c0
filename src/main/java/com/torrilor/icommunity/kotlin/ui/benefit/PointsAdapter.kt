/*
 * Fills a RecyclerView with points records, one row each showing a date, a signed score and a
 * title. The adapter keeps the list it is given; getItemCount counts a null list as empty, and
 * refresh swaps the list and redraws. Each row's time field, sign, score color and title are
 * picked from the record's symbol and sourceType.
 */
package com.torrilor.icommunity.kotlin.ui.benefit

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.PointsList
import com.torrilor.icommunity.kotlin.utils.DateUtils

class PointsAdapter : RecyclerView.Adapter<PointsAdapter.ItemView> {
    private val mInflater: LayoutInflater
    private var mData: MutableList<PointsList.Points>?
    private var mContext: Context?

    constructor(context: Context, data: MutableList<PointsList.Points>?) {
        mInflater = LayoutInflater.from(context)
        mContext = context
        mData = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.points_item_view, parent, false)
        return ItemView(view!!)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val p = mData?.get(position)
        // Holds the sign prefix for the score, not a color: "+" for IN records, "-" otherwise.
        var color = ""
        // String?.equals is null-safe, so a null symbol or any symbol other than IN, such as OUT,
        // takes the else branch.
        if (p?.symbol.equals("IN")){
            // Times are in seconds and are scaled to milliseconds, e.g. 90 becomes 90000; a null
            // time leaves the date text null.
            holder.date.text = p?.receiveTime?.let { DateUtils.getCurrentTime(it.toLong() * 1000, "yyyy/MM/dd HH:mm") }
            holder.value.setTextColor(Color.parseColor("#3688A0"))
            color = "+"
        } else {
            holder.date.text = p?.useTime?.let { DateUtils.getCurrentTime(it.toLong() * 1000, "yyyy/MM/dd HH:mm") }
            holder.value.setTextColor(Color.parseColor("#505050"))
            color = "-"
        }
        // The signed score is the second format argument, e.g. IN with score 20 gives "+20".
        holder.value.text = mContext?.getString(R.string.txt2, "", "${color}${p?.score}")
        // The first matching sourceType and symbol pair wins; only types 3 and 7 pass the order
        // number, type 4 matches any symbol, and every other pair gets empty text.
        holder.title.text = if(p?.sourceType == 3 && p.symbol == "OUT"){
            mContext?.getString(R.string.order_use_points, p.orderNo)
        } else if( p?.sourceType == 3 && p.symbol == "IN"){
            mContext?.getString(R.string.order_rewards_points, p.orderNo)
        } else if(p?.sourceType == 7 && p.symbol == "IN"){
            mContext?.getString(R.string.order_return_points, p.orderNo)
        } else if(p?.sourceType == 7 && p.symbol == "OUT"){
            mContext?.getString(R.string.order_deduct_points, p.orderNo)
        }else if(p?.sourceType == 1 && p.symbol == "IN"){
            mContext?.getString(R.string.first_reward_points)
        } else if(p?.sourceType == 2 && p.symbol == "IN"){
            mContext?.getString(R.string.sign_in_reward_points)
        } else if(p?.sourceType == 5 && p.symbol == "IN"){
            mContext?.getString(R.string.comment_reward_points)
        }else if(p?.sourceType == 6 && p.symbol == "IN"){
            mContext?.getString(R.string.like_reward_points)
        } else if(p?.sourceType == 4){
            mContext?.getString(R.string.give)
        } else ""
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    /**
     * Swaps in the passed list and rebinds every row via notifyDataSetChanged.
     */
    fun refresh(data: MutableList<PointsList.Points>?) {
        mData = data
        notifyDataSetChanged()
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var date: TextView
        var title: TextView
        var value: TextView

        init {
            title = itemView.findViewById(R.id.points_title)
            date = itemView.findViewById(R.id.points_date)
            value = itemView.findViewById(R.id.points_value)
        }

        override fun perform(view: View) {

        }

    }


}
