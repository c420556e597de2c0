/*
 * Renders a list of DeviceInfo records in a RecyclerView, where each row is either a prompt block
 * or a label/value row. getItemViewType sends entries with type 1 or 2 to the prompt view type and
 * all others to the text view type. onCreateViewHolder inflates the layout for that view type, and
 * onBindViewHolder fills it from the same list entry. The list is held by reference in mData and
 * is replaced as a whole through refresh, which rebinds every row. Taps on a text row reach the
 * registered OnClickListener with the row position, but only when that entry is enabled.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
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
import org.apache.commons.lang3.StringUtils

class AddWifiDeviceAdapter(context: Context, data: List<DeviceInfo>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built once from the constructor context and reused for every holder this adapter inflates.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * May be null; getItemCount then reports zero, so no position is ever bound.
     */
    private var mData: List<DeviceInfo>? = data
    private var mOnClickListener: OnClickListener? = null
    private val mContext: Context = context


    /**
     * getItemViewType returns these ordinals and onCreateViewHolder compares against them, so both
     * sides stay in step because they read the same enum.
     */
    enum class ItemType {
        ITEM_TYPE_PROMPT,
        ITEM_TYPE_TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // Any view type other than the prompt ordinal gets the text-row layout.
        if (viewType == AddWifiDeviceAdapter.ItemType.ITEM_TYPE_PROMPT.ordinal) {
            holder = SubView(mInflater.inflate(R.layout.device_add_prompt, parent, false))
        } else {
            holder = ItemView(mInflater.inflate(R.layout.wifi_device_item_view, parent, false))
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemView) {
            holder.title.text = mData!![position].title


            // image: 1 = edit, 2 = next, 3 = more, anything else = no icon
            val rightDrawable: Drawable?
            when (mData!![position].image) {
                1 -> {
                    rightDrawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.icon_edit, null)
                    // setCompoundDrawables draws with the drawable's current bounds, so the bounds
                    // are set to its minimum size first; without this the icon would have no size.
                    rightDrawable?.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight);
                    holder.value.setCompoundDrawables(null, null, rightDrawable, null)
                    // The padding value is in pixels, not dp.
                    holder.value.compoundDrawablePadding = 48
                }
                2 -> {
                    rightDrawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.icon_thenext, null)
                    rightDrawable?.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight);
                    holder.value.setCompoundDrawables(null, null, rightDrawable, null)
                    holder.value.compoundDrawablePadding = 48
                }
                3 -> {
                    rightDrawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.my_icon_more, null)
                    rightDrawable?.setBounds(0, 0, rightDrawable.minimumWidth, rightDrawable.minimumHeight);
                    holder.value.setCompoundDrawables(null, null, rightDrawable, null)
                    holder.value.compoundDrawablePadding = 48
                }

                else -> {
                    // Holders are recycled, so the icon is cleared explicitly; otherwise a row
                    // that once showed an icon would keep it.
                    holder.value.setCompoundDrawables(null, null, null, null)
                }

            }

            // The tag picks the value colour: "red" and "blue" map to their colours, and anything
            // else falls back to the sub-title colour, which also resets recycled rows.
            when (mData!![position].tag) {
                "red" -> {
                    holder.value.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.light_delete
                        )
                    )
                }
                "blue" -> {
                    holder.value.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.light_blue
                        )
                    )
                }
                else -> {
                    holder.value.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.sub_title
                        )
                    )
                }
            }
            // With an empty name, a "url" tag cuts the value to its first 20 characters plus "..."
            // on one line. For example, a 35-character link shows 20 characters and then "...",
            // and a 10-character value is shown whole, still followed by "...".
            if(TextUtils.isEmpty(mData!![position].name)) {
                if("url" == mData!![position].tag) {
                    holder.value.text = StringUtils.substring(mData!![position].value, 0, 20) + "..."
                    holder.value.setSingleLine(true)
                } else {
                    holder.value.text = mData!![position].value
                    holder.value.setSingleLine(false)
                }
            } else {
                holder.value.text = mData!![position].value
                holder.value.setInputType(129)
            }
            // TextUtils.isEmpty treats null as empty, so the remind line under the title is hidden
            // for both null and "" urls.
            if(TextUtils.isEmpty(mData!![position].url)) {
                holder.remind.visibility = View.GONE
            } else {
                holder.remind.visibility = View.VISIBLE
                holder.remind.text = mData!![position].url
            }
        } else if (holder is SubView) {
            // Type 1 shows only the prompt block and type 2 shows only the station block. Other
            // types hide both, although getItemViewType only routes types 1 and 2 here.
            when (mData!![position].type) {
                1 -> {
                    holder.promptRl.visibility = View.VISIBLE
                    holder.stationRl.visibility = View.GONE
                }
                2 -> {
                    holder.promptRl.visibility = View.GONE
                    holder.stationRl.visibility = View.VISIBLE
                }
                else -> {
                    holder.promptRl.visibility = View.GONE
                    holder.stationRl.visibility = View.GONE
                }
            }

        }
    }

    override fun getItemViewType(position: Int): Int {
        // This must agree with the branch in onBindViewHolder that reads type for SubView rows.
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
     * There is no diffing; every visible row is rebound from the new list.
     */
    fun refresh(data: List<DeviceInfo>?) {
        mData = data
        notifyDataSetChanged()
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {

        var title: TextView = itemView.findViewById(R.id.device_name)
        var remind: TextView = itemView.findViewById(R.id.device_name_bottom)
        var value: TextView = itemView.findViewById(R.id.device_value)

        init {
            // The holder passes itself as the listener, so BaseItemView acts as a
            // View.OnClickListener. Only the device_content child reacts to taps.
            itemView.findViewById<View>(R.id.device_content).setOnClickListener(this)
        }

        override fun perform(view: View) {
            // adapterPosition is read at tap time, so it indexes the current list. Taps on
            // disabled entries, or with no listener set, do nothing.
            if (mData!![adapterPosition].isEnable && mOnClickListener != null) {
                mOnClickListener!!.onClick(adapterPosition)
            }
        }

    }

    inner class SubView(itemView: View): RecyclerView.ViewHolder(itemView) {

        var title: TextView = itemView.findViewById(R.id.device_name)
        var stationRl: RelativeLayout = itemView.findViewById(R.id.station_rl)
        var promptRl: RelativeLayout = itemView.findViewById(R.id.prompt_rl)
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener= onClickListener
    }

    /**
     * The callback gets only the adapter position, so the caller looks up the entry in its own
     * copy of the list.
     */
    interface OnClickListener {
        fun onClick(position: Int)
    }


}
