/*
 * Lists Users.UserBean entries as swipeable rows. Each row shows the email or phone, a
 * locale-formatted creation time, role and state icons, and delete, silent and transfer buttons.
 * Every button tap passes through CommonUtils.isSingleClick and is forwarded to the
 * OnEventCallback set by setEventListener, along with the position captured when the row was
 * bound. Until a callback is set, taps do nothing. refresh replaces the list and rebinds all rows,
 * which also renews those captured positions.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout
import com.torrilor.icommunity.kotlin.struct.Users
import com.torrilor.icommunity.kotlin.utils.CommonUtils

import java.util.Locale

import org.apache.commons.lang3.StringUtils

class MultiUserAdapter(context: Context, private var mData: List<Users.UserBean>?) : RecyclerView.Adapter<MultiUserAdapter.ItemView>() {

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mOnEventCallback: OnEventCallback? = null
    private val mContext:Context = context

    interface OnEventCallback {
        fun onDel(pos: Int)
        fun onSilent(pos: Int, type: Int)
        fun onClick(pos: Int)
        fun onTransference(pos: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.multi_user_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val bean = mData?.get(position)
        // Email wins whenever it is non-null, even if it is empty. Phone is used only when email
        // is null.
        holder.name.text = if (bean?.email != null) bean.email else bean?.phone
        // Everything from "+" on, the zone offset, is dropped. A value shaped
        // yyyy-MM-ddTHH:mm:ss+offset becomes yyyy-MM-ddTHH:mm:ss. If there is no "+", the whole
        // string is kept.
        val s = StringUtils.substringBefore(bean?.create_time, "+")
        var s1 = s.replace("T", "\t").replace("-", "/")
        // Chinese keeps the year-first form, yyyy/MM/dd, a tab, then HH:mm:ss, the same value
        // built on the line above.
        if (Locale.getDefault().language == "zh"){
            s1  = s.replace("T", "\t").replace("-", "/")
        }else{
            // Reorder the date part as day/month/year
            val split = StringUtils.substringBefore(bean?.create_time, "T").split("-")
            val subTime = StringUtils.substringAfter(StringUtils.substringBefore(bean?.create_time, "+"), "T")
            // The date part must split into at least three dash-separated pieces. The example
            // above becomes dd/MM/yyyy, a tab, then HH:mm:ss.
            s1 = split[2] + "/" + split[1] + "/" + split[0] +"\t"+subTime
        }
        holder.time.text = s1
        // Listeners are re-created on every bind, so each one captures this bind's position and
        // bean.
        holder.delete.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                mOnEventCallback?.onDel(position)
            }
        }
        holder.silent.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                // Sends 1 when the user's state is 3, and 3 otherwise. So the type passed is the
                // opposite of the current silenced mark.
                if (null != bean && null != bean.state && bean.state == 3)
                    mOnEventCallback?.onSilent(position, 1)
                else
                    mOnEventCallback?.onSilent(position, 3)
            }
        }
        holder.transference.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                mOnEventCallback?.onTransference(position)
            }
        }
        // In state 3, the disturb icon takes icon1 and a role 1 manager badge moves to icon2.
        // Otherwise, the manager badge sits in icon1. Every branch sets both icons, so reused rows
        // never keep stale badges.
        if (bean?.state == 3) {
            holder.icon1.setBackgroundResource(R.drawable.avl_icon_disturb)
            if (bean.role == 1)
                holder.icon2.setBackgroundResource(R.drawable.avl_icon_manager)
            else
                holder.icon2.background = null
        } else {
            if (bean?.role == 1) {
                holder.icon1.setBackgroundResource(R.drawable.avl_icon_manager)
                holder.icon2.background = null
            } else {
                holder.icon1.background = null
                holder.icon2.background = null
            }
        }
        // Only role -1 rows lose swiping. A null bean's role is null, which is not -1, so swiping
        // stays on.
        holder.layout.setSwipeEnable(bean?.role != -1)
        // Transfer visibility is set only for roles 1 and 2, so recycled holders may keep it
        // from an earlier bind for other roles. The row click is set only for -1.
        holder.view.setOnClickListener(null)
        when (bean?.role) {
            1 -> {
                holder.transference.visibility = View.GONE
            }
            2 -> {
                holder.transference.visibility = View.VISIBLE
            }
            -1 -> {
                holder.view.setOnClickListener {
                    if (CommonUtils.isSingleClick()) {
                        mOnEventCallback?.onClick(position)
                    }
                }
            }
        }
        // The button label uses the same state-3 test as the silent toggle, so the label and the
        // sent type stay in step.
        if (bean != null && null != bean.state && bean.state == 3)
            holder.silent.text = mContext.getString(R.string.cancel_silent)
        else
            holder.silent.text = mContext.getString(R.string.silent)
    }

    override fun getItemCount(): Int {
        return if (mData == null) 0 else mData!!.size
    }

    fun refresh(data: List<Users.UserBean>?) {
        mData = data
        notifyDataSetChanged()
    }

    fun setEventListener(onEventCallback: OnEventCallback?) {
        this.mOnEventCallback = onEventCallback
    }

    /**
     * Declared without inner, so the holder keeps no reference to the adapter. It only caches the
     * row's child views, looked up once.
     */
    class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.multi_user_name)
        var time: TextView = itemView.findViewById(R.id.multi_user_time)
        var delete: Button = itemView.findViewById(R.id.multi_user_delete)
        var silent: Button = itemView.findViewById(R.id.multi_user_silent)
        var transference: Button = itemView.findViewById(R.id.multi_user_transference)
        var icon1: ImageView = itemView.findViewById(R.id.multi_user_icon_1)
        var icon2: ImageView = itemView.findViewById(R.id.multi_user_icon_2)
        var layout: SwipeMenuLayout = itemView.findViewById(R.id.multi_user_layout)
        var view: View = itemView.findViewById(R.id.multi_user_view)
    }
}
