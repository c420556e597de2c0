/*
 * Turns a list of coupon tickets into RecyclerView rows. Each row shows the ticket's name, receive
 * window, validity, amount or discount and its counts, plus a drawer handle that opens and closes
 * a panel of action buttons. Tapping start, stop or cancel opens a confirmation dialog. Confirming
 * it hides the panel and passes the ticket to the registered listener's matching callback. The
 * edit button opens TicketsEditActivity with the ticket, and refresh swaps the list and rebinds
 * every row.
 */
package com.torrilor.icommunity.kotlin.ui.benefit

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.TicketList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import java.io.Serializable
import java.util.Locale

class TicketsManageAdapter(context: Context, data: List<TicketList.Ticket>?) : RecyclerView.Adapter<TicketsManageAdapter.ItemView>() {

    private val mInflater = LayoutInflater.from(context)
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private var mData = data
    private var mContext: Context? = context
    /**
     * Set through setOnClickListener; while it is null, confirming a dialog only hides the panel.
     */
    private var mOnClickListener: OnClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.tickets_manage_item_view, parent, false)
        return ItemView(view)
    }

    /**
     * Rows are recycled, so every view property that some branch changes is set again here rather
     * than relying on the layout defaults.
     */
    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val bean = mData?.get(position)
        // Starts each bind with the drawer closed; the tag "1" marks closed and "2" marks open,
        // and the click handler below toggles between them.
        holder.drawerLayout.visibility = View.GONE
        holder.drawer.setBackgroundResource(R.drawable.sq_btn_handle_1)
        holder.drawer.tag = "1"
        holder.title.text = bean?.couponName
        // Timestamps are multiplied by 1000, so they are treated as seconds and turned into
        // milliseconds; for example 86400 becomes 86,400,000.
        val February = "${bean?.getStart?.let {
            DateUtils.getCurrentTime(it * 1000, "yyyy/MM/dd") }}-${bean?.getEnd?.let {
            DateUtils.getCurrentTime(it * 1000, "yyyy/MM/dd") }}"
        // A validTimeType of 1 shows a fixed from–to range; any other value shows a count of days
        // instead.
        holder.valid.text =
                if (bean?.validTimeType == 1)
                    mContext?.getString(R.string.benefit_valid, "${bean.validFrom?.let {
                        DateUtils.getCurrentTime(it * 1000, "yyyy/MM/dd")}}-${bean.validTo?.let {
                        DateUtils.getCurrentTime(it * 1000, "yyyy/MM/dd") }}")
                else mContext?.getString(R.string.ticket_valid, bean?.validDayCount)
        holder.receive.text = mContext?.getString(R.string.receive_date, February)
        // Type 1 is a fixed-amount coupon that shows a spend threshold and a currency amount, both
        // with two decimals. For example, threshold 100.0 gives "满100.00可用" and cpValue 5.5 gives
        // the currency prefix plus "5.50". Locale.ENGLISH keeps the dot as the decimal separator
        // on every device.
        if (bean?.couponType == 1) {
            holder.limit.text = mContext?.getString(R.string.txt2, "", "满" +
                    String.format(Locale.ENGLISH,"%.2f", bean.threshold) + "可用")
            holder.price.text =
                    mContext?.getString(R.string.txt2, "",
                            "${mContext?.let { CommonUtils.getMoney(it) }}" +
                                    String.format(Locale.ENGLISH, "%.2f", bean.cpValue))
            holder.layout.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#EF5350"))
            holder.text.setTextColor(Color.parseColor("#EF5350"))
            holder.text.text = mContext?.getString(R.string.ticket_stop)
            holder.drawerLayout.setBackgroundResource(R.drawable.sq_bg_manjianxiala)
        } else {
            // Other types show cpValue as a discount with zeros removed, followed by "折", and show
            // no threshold.
            holder.limit.text = ""
            holder.price.text =
                    mContext?.getString(R.string.txt2, "",
                            "${bean?.cpValue?.let { CommonUtils.removeZeros(it) }}折")
            holder.layout.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#F46639"))
            holder.text.setTextColor(Color.parseColor("#F46639"))
            holder.text.text = mContext?.getString(R.string.ticket_stop)
            holder.drawerLayout.setBackgroundResource(R.drawable.sq_bg_zhekouxiala)
        }
        // Comes after the type branch so that status 3 overrides its red or orange tint and text
        // with grey. INVISIBLE hides the drawer handle but keeps its space in the layout.
        if (bean?.status == 3) {
            val color = Color.parseColor("#909090")
            holder.layout.backgroundTintList = ColorStateList.valueOf(color)
            holder.drawer.visibility = View.INVISIBLE
            holder.text.text = mContext?.getString(R.string.discard)
            holder.text.setTextColor(color)
        } else holder.drawer.visibility = View.VISIBLE
        // Statuses 2 and 3 both show the stop overlay; any other status hides it.
        holder.stop.visibility = if (bean?.status == 2 || bean?.status == 3) View.VISIBLE else View.GONE
        holder.status.text = mContext?.getString(R.string.ticket_status,
                bean?.receiveCount, bean?.totalCount, bean?.usedCount)
        // Editing is only allowed while nobody has received the ticket; otherwise the button is
        // disabled and dimmed to half opacity.
        if (bean?.receiveCount == 0) {
            holder.edit.isEnabled = true
            holder.edit.alpha = 1f
        } else {
            holder.edit.isEnabled = false
            holder.edit.alpha = 0.5f
        }
        // isSingleClick screens out rapid repeat taps. When the drawer opens, a status of 2 shows
        // panel three; every other status shows panel two.
        holder.drawer.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                if (holder.drawer.tag == "1") {
                    holder.drawer.tag = "2"
                    holder.drawer.setBackgroundResource(R.drawable.sq_btn_handle_2)
                    if (bean?.status == 2) {
                        holder.three.visibility = View.VISIBLE
                        holder.two.visibility = View.GONE
                    } else {
                        holder.three.visibility = View.GONE
                        holder.two.visibility = View.VISIBLE
                    }
                    holder.drawerLayout.visibility = View.VISIBLE
                } else {
                    holder.drawer.tag = "1"
                    holder.drawer.setBackgroundResource(R.drawable.sq_btn_handle_1)
                    holder.drawerLayout.visibility = View.GONE
                }
            }
        }
        // Each action button passes a type code to the dialog: 1 starts, 2 stops and 3 cancels.
        // Both cancel buttons use 3. The lambdas capture the ticket from this bind, and the next
        // bind replaces them.
        holder.start.setOnClickListener {
            if (CommonUtils.isSingleClick())
                showConfirmDialog(holder.drawerLayout, 1, bean)
        }
        holder.twoStop.setOnClickListener {
            if (CommonUtils.isSingleClick())
                showConfirmDialog(holder.drawerLayout, 2, bean)
        }
        holder.twoCancel.setOnClickListener {
            if (CommonUtils.isSingleClick())
                showConfirmDialog(holder.drawerLayout, 3, bean)
        }
        holder.threeCancel.setOnClickListener {
            if (CommonUtils.isSingleClick())
                showConfirmDialog(holder.drawerLayout, 3, bean)
        }
        // The ticket is sent under the "content" key. The cast requires Ticket to be Serializable
        // at run time.
        holder.edit.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                mContext?.let {
                    val intent = Intent(mContext, TicketsEditActivity::class.java)
                    intent.putExtra("content", bean as Serializable?)
                    it.startActivity(intent)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    /**
     * Keeps the given list reference as it is. notifyDataSetChanged rebinds every row, which also
     * closes any drawer that is open.
     */
    fun refresh(data: List<TicketList.Ticket>?) {
        mData = data
        notifyDataSetChanged()
    }

    /**
     * Looks up each child view once, when the row is inflated, so binds do not search the view
     * tree again.
     */
    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var title: TextView = itemView.findViewById(R.id.tickets_manage_title)
        var price: TextView = itemView.findViewById(R.id.tickets_manage_price)
        var limit: TextView = itemView.findViewById(R.id.tickets_manage_limit)
        var status: TextView = itemView.findViewById(R.id.tickets_manage_status)
        var receive: TextView = itemView.findViewById(R.id.tickets_manage_receive_time)
        var valid: TextView = itemView.findViewById(R.id.tickets_manage_valid)
        var text: TextView = itemView.findViewById(R.id.tickets_manage_stop_text)
        var stop: View = itemView.findViewById(R.id.tickets_manage_stop)
        var layout: View = itemView.findViewById(R.id.tickets_manage_layout)
        var drawer: ImageView = itemView.findViewById(R.id.tickets_manage_drawer)
        var drawerLayout: View = itemView.findViewById(R.id.tickets_manage_drawer_layout)
        var two: View = itemView.findViewById(R.id.drawer_two)
        var three: View = itemView.findViewById(R.id.drawer_three)
        var threeCancel: TextView = itemView.findViewById(R.id.drawer_three_cancel)
        var edit: TextView = itemView.findViewById(R.id.drawer_three_edit)
        var start: TextView = itemView.findViewById(R.id.drawer_three_start)
        var twoStop: TextView = itemView.findViewById(R.id.drawer_two_stop)
        var twoCancel: TextView = itemView.findViewById(R.id.drawer_two_cancel)

        override fun perform(view: View) {}
    }

    /**
     * The view passed in is the row's drawer panel, which is hidden once the user confirms. If
     * there is no context, no dialog is shown.
     */
    private fun showConfirmDialog(view: View,
                                  type: Int,
                                  data: TicketList.Ticket?) {
        // Any type other than 1 or 2 gets the discard title.
        val title = when (type) {
            1 -> R.string.start_ask
            2 -> R.string.stop_ask
            else -> R.string.discard_ask
        }
        val dialog = mContext?.let {
            AlertDialog.Builder(it, R.style.DialogTheme)
                    .setTitle(title)
                    .setNegativeButton(R.string.cancel) { _, _ ->
                    }
                    .setPositiveButton(R.string.sure) { _, _ ->
                        view.visibility = View.GONE
                        // Type codes other than 1 to 3 match no branch, so confirming them only
                        // hides the panel.
                        when (type) {
                            1 -> mOnClickListener?.onStart(data)
                            2 -> mOnClickListener?.onStop(data)
                            3 -> mOnClickListener?.onCancel(data)
                        }
                    }
                    .create()
        }
        dialog?.show()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.mOnClickListener = onClickListener
    }

    /**
     * Each callback receives the ticket bound to the row whose dialog was confirmed, and it may be
     * null.
     */
    interface OnClickListener {
        fun onStart(data: TicketList.Ticket?)

        fun onStop(data: TicketList.Ticket?)

        fun onCancel(data: TicketList.Ticket?)
    }
}
