/*
 * Lists booking orders, showing the order number, a status text and colour, the name, and the date
 * with its time range. Rows come from the constructor or refresh(). Tapping a row serialises an
 * OrderBean with Gson and opens WebViewActivity on the booking order page for that row's
 * record_id. Status codes 1 to 5 select the label and colour, and the date format depends on the
 * device language.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.BookingOrderList
import com.torrilor.icommunity.kotlin.struct.OrderBean
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import java.util.Locale

/**
 * The text lookups tolerate a null context through ?., but the status branches call mContext!! and
 * so fail without one.
 */
class BookingOrderAdapter(context: Context?, bookingOrderList: List<BookingOrderList.BookingOrder>?) :
    RecyclerView.Adapter<BookingOrderAdapter.ItemView>() {
    private val mInflater: LayoutInflater
    private var mData: List<BookingOrderList.BookingOrder>? = emptyList()
    private var mContext: Context? = null

    init {
        mInflater = LayoutInflater.from(context)
        mData = bookingOrderList
        mContext = context
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        lateinit var number: TextView
        lateinit var status: TextView
        lateinit var content: TextView
        lateinit var datetime: TextView

        init {
            number = itemView.findViewById(R.id.booking_order_number)
            status = itemView.findViewById(R.id.booking_order_status)
            content = itemView.findViewById(R.id.booking_order_content)
            datetime = itemView.findViewById(R.id.booking_order_datetime)
            itemView.setOnClickListener(this)
        }

        override fun perform(view: View) {
            // Failures are logged instead of crashing the tap; for example, adapterPosition -1
            // makes get() throw IndexOutOfBoundsException, which is caught here.
            try {
                mContext?.let {
                    val intent = Intent(mContext, WebViewActivity::class.java)
                    val data = OrderBean()
                    data.userType = 2
                    data.orderId = mData?.get(adapterPosition)?.record_id
                    // The bean travels as a JSON string in "url_data", together with the web route
                    // in "page" and the title.
                    intent.putExtra("url_data", Gson().toJson(data))
                    intent.putExtra("page", "/business/#/bookingOrder")
                    intent.putExtra("title", mContext?.getString(R.string.order_detail))
                    it.startActivity(intent)
                }
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
        }
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val order = mData?.get(position)
        // Fills the txt2 format with the order-number label and record_no.
        holder.number.text = mContext?.getString(R.string.txt2, mContext?.getString(R.string.order_number),
            order?.record_no)
        // Codes 1 to 4 are shown in repair_red and 5 in theme_color; any other value, or null,
        // sets neither, so the holder keeps its previous status text and colour.
        when (order?.status) {
            1 -> {
                holder.status.text = mContext?.getString(R.string.new_order)
                holder.status.setTextColor(
                    ContextCompat.getColor(
                        mContext!!,
                        R.color.repair_red
                    )
                )
            }
            2 -> {
                holder.status.text = mContext?.getString(R.string.cancelled)
                holder.status.setTextColor(
                    ContextCompat.getColor(
                        mContext!!,
                        R.color.repair_red
                    )
                )
            }
            3 -> {
                holder.status.text = mContext?.getString(R.string.order_processing)
                holder.status.setTextColor(
                    ContextCompat.getColor(
                        mContext!!,
                        R.color.repair_red
                    )
                )
            }
            4 -> {
                holder.status.text = mContext?.getString(R.string.order_expired)
                holder.status.setTextColor(
                    ContextCompat.getColor(
                        mContext!!,
                        R.color.repair_red
                    )
                )
            }
            5 -> {
                holder.status.text = mContext?.getString(R.string.repair_done)
                holder.status.setTextColor(
                    ContextCompat.getColor(
                        mContext!!,
                        R.color.theme_color
                    )
                )
            }
        }
        holder.content.text = order?.name
        // booking_date is in seconds and is multiplied by 1000 for milliseconds (86400 becomes
        // 86400000); a null date turns into the string "null", and toLong() then throws
        // NumberFormatException. A zh locale uses year-first order, and other languages use
        // day-first order.
        var datetime = if (Locale.getDefault().language == "zh") {
            DateUtils.getCurrentTime(
                order?.booking_date.toString().toLong() * 1000,
                "yyyy/MM/dd"
            )
        } else {
            DateUtils.getCurrentTime(
                order?.booking_date.toString().toLong() * 1000,
                "dd/MM/yyyy"
            )
        }
        // Appends two tabs and the range, giving "<date>\t\t<time_from>-<time_to>".
        datetime += "\t\t" + order?.time_from + "-" + order?.time_to
        // Passes an empty first argument to txt2, so only the date text appears after the format's
        // fixed parts.
        holder.datetime.text = mContext?.getString(R.string.txt2, "", datetime)
    }

    override fun getItemCount(): Int {
        // A null list shows no rows.
        return mData?.size ?: 0
    }

    fun refresh(list: List<BookingOrderList.BookingOrder>?) {
        // Replaces the list reference and rebinds every row.
        mData = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        return ItemView(mInflater.inflate(R.layout.booking_order_item_view, parent, false))
    }
}
