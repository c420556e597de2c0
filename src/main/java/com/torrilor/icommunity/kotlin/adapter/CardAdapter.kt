/*
 * Binds access-card records to RecyclerView rows, showing each card's number, remark, access
 * period and how many door and lift permissions it carries. onBindViewHolder reads the card at the
 * row's position from mData and picks a period label from accessType. It counts doors by splitting
 * devInfo on commas and counts lifts by parsing liftInfo with Gson. refresh swaps the whole list,
 * and a tapped row is passed as its card to the listener set through setOnClickListener.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.CardList
import com.torrilor.icommunity.kotlin.struct.Lift
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

class CardAdapter(context: Context?, data: MutableList<CardList.Card>?) :
    RecyclerView.Adapter<CardAdapter.ItemView>() {

    private val mInflater = LayoutInflater.from(context)
    private var mContext: Context? = context
    private var mData: MutableList<CardList.Card>? = data
    /**
     * Receives the card of a tapped row; while it is null, taps have no effect.
     */
    private var mOnClickListener: OnClickListener? = null

    /**
     * Looks up all six text views once per holder so binding does no view searches, and registers
     * the holder as the whole row's click listener.
     */
    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var number: TextView = itemView.findViewById(R.id.card_number)
        var title: TextView = itemView.findViewById(R.id.card_title)
        var time: TextView = itemView.findViewById(R.id.card_time)
        var permission: TextView = itemView.findViewById(R.id.card_permission)
        var permission1: TextView = itemView.findViewById(R.id.permission_1)
        var permission2: TextView = itemView.findViewById(R.id.permission_2)

        init {
            itemView.setOnClickListener(this)
        }

        override fun perform(view: View) {
            try {
                // adapterPosition is -1 once the row has left the adapter, so get throws; the
                // exception is logged instead of reaching the listener.
                mOnClickListener?.onClick(mData?.get(adapterPosition))
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    interface OnClickListener {
        fun onClick(item: CardList.Card?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        var view = mInflater.inflate(R.layout.card_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        var item = mData?.get(position)
        holder.number.text = mContext?.getString(R.string.txt2, "No.", item?.accModeNo)
        holder.title.text = item?.remark
        // Maps accessType to a period label: 1 gives forever, 2 weekly cycle, and any other value,
        // null included, temporary.
        var m = mContext?.getString(
            when (item?.accessType) {
                1 -> R.string.forever
                2 -> R.string.weekly_cycle
                else -> R.string.temporary
            }
        )
        holder.time.text = mContext?.getString(
            R.string.txt2, mContext?.getString(R.string.time_permission), m.toString()
        )
        var devInfo = item?.devInfo
        var liftInfo = item?.liftInfo
        // Holders are reused, so each branch sets both badge visibilities again rather than
        // keeping what an earlier card left.
        if (devInfo.isNullOrBlank() && liftInfo.isNullOrBlank()) {
            holder.permission.text = mContext?.getString(R.string.device_permission_none)
            holder.permission1.visibility = View.INVISIBLE
            holder.permission2.visibility = View.INVISIBLE
        } else if (!devInfo.isNullOrBlank() && !liftInfo.isNullOrBlank()) {
            holder.permission.text = mContext?.getString(R.string.device_permission)
            holder.permission1.visibility = View.VISIBLE
            holder.permission2.visibility = View.VISIBLE
            // The door count is the number of comma-separated parts, so devInfo "3,7,9" shows x3.
            holder.permission1.text = mContext?.getString(
                R.string.txt2, "", "x${devInfo.split(",").size}"
            )
            // The lift info is a bare JSON array, so it is wrapped into an object for Gson
            holder.permission2.text = mContext?.getString(
                R.string.txt2, "", "x${Gson().fromJson("{\"ret\":${liftInfo}}", Lift::class.java).ret.size}"
            )
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; mContext must be non-null here.
            var pic = ResourcesCompat.getDrawable(mContext!!.resources, R.drawable.ic_access, null)
            pic!!.setBounds(0, 0, pic.minimumWidth, pic.minimumHeight)
            holder.permission1.setCompoundDrawables(pic, null, null, null)
            pic = ResourcesCompat.getDrawable(mContext!!.resources, R.drawable.ic_lift, null)
            pic!!.setBounds(0, 0, pic.minimumWidth, pic.minimumHeight)
            holder.permission2.setCompoundDrawables(pic, null, null, null)
        }
        // Runs after the chain above and handles door entries without lift entries: only the first
        // badge is shown, with the door icon.
        if (!devInfo.isNullOrEmpty() && liftInfo.isNullOrBlank()) {
            holder.permission.text = mContext?.getString(R.string.device_permission)
            holder.permission1.visibility = View.VISIBLE
            holder.permission2.visibility = View.INVISIBLE
            holder.permission1.text = mContext?.getString(
                R.string.txt2, "", "x${devInfo.split(",").size}"
            )
            val pic = ResourcesCompat.getDrawable(mContext!!.resources, R.drawable.ic_access, null)
            pic!!.setBounds(0, 0, pic.minimumWidth, pic.minimumHeight)
            holder.permission1.setCompoundDrawables(pic, null, null, null)
        } else if (devInfo.isNullOrBlank() && !liftInfo.isNullOrBlank()) {
            holder.permission.text = mContext?.getString(R.string.device_permission)
            holder.permission1.visibility = View.VISIBLE
            holder.permission2.visibility = View.INVISIBLE
            holder.permission1.text = mContext?.getString(
                R.string.txt2, "", "x${Gson().fromJson("{\"ret\":${liftInfo}}", Lift::class.java).ret.size}"
            )
            val pic = ResourcesCompat.getDrawable(mContext!!.resources, R.drawable.ic_lift, null)
            pic!!.setBounds(0, 0, pic.minimumWidth, pic.minimumHeight)
            holder.permission1.setCompoundDrawables(pic, null, null, null)
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    /**
     * Replaces the list by reference and redraws every row; passing null empties the view.
     */
    fun refresh(data: MutableList<CardList.Card>?) {
        mData = data
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

}
