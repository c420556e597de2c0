/*
 * Shows a list of DeviceInfo entries in a RecyclerView, using a prompt row for entries whose index
 * is 1 and a swipeable item row for all others. Two constructor flags shape the item rows: mIsOld
 * sets larger, differently coloured titles and makes a row tap start an activity chosen by
 * position, while mDelete shows the edit icon and enables swiping. When mIsOld is false, a row tap
 * is passed to the registered OnClickListener, and only for entries with a non-null checkIn. The
 * edit icon and the delete button report through OnClickListener and OnSwipeListener. refresh
 * replaces the list and rebinds every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.DeviceManagementActivity
import com.torrilor.icommunity.kotlin.GeneralActivity
import com.torrilor.icommunity.kotlin.LocationActivity
import com.torrilor.icommunity.kotlin.RingSetupActivity
import com.torrilor.icommunity.kotlin.SceneManagementActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.WorkOrderActivity
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils

/**
 * mDelete defaults to false, which hides the edit icon and turns off swiping on every item row;
 * both flags are fixed for the adapter's lifetime.
 */
class LocationAdapter(context: Context, data: List<DeviceInfo>?, private val mIsOld: Boolean,
                      private val mDelete: Boolean = false) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType returns one of these two values, and onCreateViewHolder maps each to its own
     * layout and holder class.
     */
    companion object {
        private const val ITEM_TYPE_PROMPT = 0
        private const val ITEM_TYPE_TEXT = 1
    }

    private var mOnClickListener: OnClickListener? = null
    private var mOnSwipeListener: OnSwipeListener? = null
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mData: List<DeviceInfo>? = data
    private val mContext = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than ITEM_TYPE_PROMPT gets the item layout.
        val holder = if (viewType == ITEM_TYPE_PROMPT) {
            val view = mInflater.inflate(R.layout.device_add_prompt, parent, false)
            SubView(view)
        } else {
            val view = mInflater.inflate(R.layout.device_item_view, parent, false)
            ItemView(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItemCount returns 0 for null data, so binding only runs once a list is set.
        val info = mData!![position]
        if (holder is ItemView) {
            holder.title.text = info.title

            // Text size and colour are set on every bind in both branches, so a recycled holder
            // never keeps the style from its previous row.
            if (mIsOld) {
                holder.title.textSize = 20f
                holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.verify_button))
            } else {
                holder.title.textSize = 18f
                holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.no_vid_text_color))
            }

            // The lambda captures this bind's info, so onDel receives that entry's type field
            // rather than its adapter position.
            holder.delete.setOnClickListener {
                // Clicks are forwarded only when CommonUtils.isSingleClick() returns true, and
                // only if a listener has been set.
                if (CommonUtils.isSingleClick()) {
                    if (mOnSwipeListener != null) {
                        mOnSwipeListener!!.onDel(info.type)
                    }
                }
            }
            // The icon is set on each bind, but whether it is visible was decided once in
            // ItemView's init from mDelete.
            holder.enter.setBackgroundResource(R.drawable.icon_edit)
            holder.enter.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    if (mOnClickListener != null) {
                        mOnClickListener!!.onClick(info)
                    }
                }
            }
        } else if (holder is SubView) {
            // Prompt rows only show the prompt container and the entry's title; they have no click
            // handling here.
            holder.promptRl.visibility = View.VISIBLE
            holder.title.text = info.title
        }
    }

    override fun getItemCount(): Int {
        return if (mData != null) mData!!.size else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Entries with index 1 become prompt rows; index 0, 2 or any other value gives a normal
        // item row.
        return if (mData!![position].index == 1) ITEM_TYPE_PROMPT else ITEM_TYPE_TEXT
    }

    /**
     * Replaces the list reference and redraws every row, with no item-level diffing.
     */
    fun refresh(data: List<DeviceInfo>?) {
        mData = data
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    fun setOnDelListener(mOnDelListener: OnSwipeListener?) {
        mOnSwipeListener = mOnDelListener
    }

    interface OnClickListener {
        fun onClick(data: DeviceInfo?)
    }

    /**
     * Called with DeviceInfo.type of the row whose delete button was tapped.
     */
    interface OnSwipeListener {
        fun onDel(pos: Int)
    }

    inner class SubView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.device_name)
        var promptRl: RelativeLayout = itemView.findViewById(R.id.prompt_rl)
    }

    /**
     * Registers this holder as the click listener of device_content; perform carries the row's
     * action.
     */
    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var title: TextView
        var delete: Button
        var enter: ImageView

        init {
            title = itemView.findViewById<View>(R.id.device_name) as TextView
            delete = itemView.findViewById<View>(R.id.delete) as Button
            enter = itemView.findViewById<View>(R.id.device_enter) as ImageView
            // Value and selection views are always hidden; the edit icon and swiping both follow
            // mDelete.
            itemView.findViewById<View>(R.id.device_value).visibility = View.GONE
            itemView.findViewById<View>(R.id.device_select).visibility = View.GONE
            itemView.findViewById<View>(R.id.device_enter).visibility = if (mDelete) View.VISIBLE else View.GONE
            itemView.findViewById<View>(R.id.device_content).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
            itemView.findViewById<View>(R.id.device_content).setOnClickListener(this)
            (itemView.findViewById<View>(R.id.device_layout) as SwipeMenuLayout).setSwipeEnable(mDelete)
        }

        override fun perform(view: View) {
            if (mIsOld) {
                val intent = Intent()
                // With more than five entries, the position picks a web page or the work-order
                // screen. For example, position 2 opens WebViewActivity with "page" set to
                // "/booking/#/order", position 0 opens WorkOrderActivity, and any position above 5
                // uses the same path as position 1.
                if (mData != null && mData!!.size > 5) {
                    var strUrl = ""
                    when(adapterPosition) {
                        0 -> strUrl = ""
                        1 -> strUrl = "/business/#/myOrder"
                        2 -> strUrl = "/booking/#/order"
                        3 -> strUrl = "/market/#/myForum"
                        4 -> strUrl = "/market/#/myTrading"
                        5 -> strUrl = "/market/#/myLease"
                        else -> strUrl = "/business/#/myOrder"
                    }
                    if (strUrl.isEmpty()) {
                        intent.setClass(mContext, WorkOrderActivity::class.java)
                    } else {
                        intent.setClass(mContext, WebViewActivity::class.java)
                        intent.putExtra("page", strUrl)
                    }
                } else {
                    // With five or fewer entries, positions 0 to 4 each open a settings screen,
                    // and position 2 also passes category 0 to LocationActivity.
                    when (adapterPosition) {
                        0 -> intent.setClass(mContext, DeviceManagementActivity::class.java)
                        1 -> intent.setClass(mContext, SceneManagementActivity::class.java)
                        2 -> {
                            intent.setClass(mContext, LocationActivity::class.java)
                            intent.putExtra("category", 0)
                        }
                        3 -> intent.setClass(mContext, RingSetupActivity::class.java)
                        4 -> intent.setClass(mContext, GeneralActivity::class.java)
                    }
                }
                // The activity is started from the adapter's own context.
                mContext.startActivity(intent)
            } else {
                // Outside mIsOld mode, taps on entries without a checkIn value are ignored.
                val info = mData?.get(adapterPosition)
                if (info?.checkIn != null) {
                    if (null != mOnClickListener) {
                        mOnClickListener!!.onClick(mData?.get(adapterPosition))
                    }
                }
            }
        }
    }
}
