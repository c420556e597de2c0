/*
 * Shows a list of pay bills as RecyclerView rows, binding each row as a parking or property bill
 * and as unpaid or paid. Taps on a row's cancel and pay buttons go to the OnClickListener given
 * through setOnClickListener, and nothing happens if none is set. Tapping the row itself opens
 * UnpaidActivity for that bill's payMstId. Calling refresh swaps in a new list and rebinds every
 * row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.content.Intent
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.PayBill
import com.torrilor.icommunity.kotlin.ui.pay.UnpaidActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.io.Serializable
import java.util.Locale

class BillAdapter (context: Context, data: List<PayBill.Bill>?, des: String): RecyclerView.Adapter<BillAdapter.ItemView>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mData: List<PayBill.Bill>? = data
    private var mContext: Context? = context
    private var mOnClickListener: OnClickListener? = null
    /**
     * The address description passed to CommonUtils.getAddressDes for property rows.
     */
    private var mDes = des

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view: View = mInflater.inflate(R.layout.bill_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // payType 1 is a property bill, anything else is a parking bill
        if (mData!![position].payType == null || mData!![position].payType != 1) {
            holder.title.text = mContext?.getString(R.string.bill_car)
            holder.value.text = mContext?.getString(R.string.car_number, mData!![position].carPosNo)
            holder.icon.setBackgroundResource(R.drawable.ic_parking)
        } else {
            holder.title.text = mContext?.getString(R.string.bill_property)
            holder.icon.setBackgroundResource(R.drawable.ic_property)
            // The room number comes from preferences under "room_number" and is turned into text
            // with toString before it is combined with mDes.
            holder.value.text = CommonUtils.getAddressDes(mDes, mContext?.let { PreferenceUtils.getInstance(it) }?.getStringParam("room_number").toString())
        }
        // payState 1 means the bill is already paid
        if (mData!![position].payState == null || mData!![position].payState != 1) {
            val summary = StringBuilder()
            // The amount is formatted with Locale.ENGLISH so the decimal separator stays a dot on
            // any device; for example, 12.5 becomes "12.50". The amount is wrapped in a font tag
            // so the HTML parsed below shows it in colour.
            summary.append(mContext?.getString(R.string.pending_fee)).append(" <font color='#BF4F11'>").append(CommonUtils.getMoney(mContext!!)).append(String.format(Locale.ENGLISH, "%.2f", mData!![position].realPayAmount)).append("</font>")
            holder.money.text = Html.fromHtml(summary.toString(), 0)
            holder.pay.visibility = View.VISIBLE
            holder.cancel.visibility = View.VISIBLE
            // Views are recycled, so the date is cleared here; otherwise a row that last showed a
            // paid bill would keep its payment date.
            holder.date.text = ""
        } else {
            holder.money.text = StringBuilder().append(mContext?.getString(R.string.paid_already_1)).append('\t').append(CommonUtils.getMoney(mContext!!)).append(String.format(Locale.ENGLISH, "%.2f", mData!![position].realPayAmount)).toString()
            holder.pay.visibility = View.GONE
            holder.cancel.visibility = View.GONE
            if ("zh" == Locale.getDefault().language) {
                // chargeTime is multiplied by 1000 before formatting. Chinese locales get a
                // year-first layout, and all other locales a time-first, day-first one.
                holder.date.text = mContext?.getString(R.string.payment_date, mData!![position].chargeTime?.let { DateUtils.getCurrentTime(it * 1000, "yyyy/MM/dd HH:mm") })
            } else {
                holder.date.text = mContext?.getString(R.string.payment_date, mData!![position].chargeTime?.let { DateUtils.getCurrentTime(it * 1000, "HH:mm dd/MM/yyyy") })
            }
        }
        // Builds the service period as "last expiry-current expiry", using the same scaling by
        // 1000 and the same locale-based choice of date layout as the payment date.
        if ("zh" == Locale.getDefault().language) {
            holder.time.text = mContext?.getString(R.string.txt2,
                "", mData!![position].lastServiceFeeExpire?.let { DateUtils.getCurrentTime(it * 1000, "yyyy年M月d日") }  + '-' + mData!![position].serviceFeeExpire?.let { DateUtils.getCurrentTime(it * 1000, "yyyy年M月d日") })
        } else {
            holder.time.text = mContext?.getString(R.string.txt2,
                "", mData!![position].lastServiceFeeExpire?.let { DateUtils.getCurrentTime(it * 1000, "dd/MM/yyyy") }  + '-' + mData!![position].serviceFeeExpire?.let { DateUtils.getCurrentTime(it * 1000, "dd/MM/yyyy") })
        }
        // The lambda captures the bind-time position. isSingleClick filters repeated taps, and a
        // bill without payMstId is skipped, since cancel needs an id.
        holder.cancel.setOnClickListener(View.OnClickListener {
            if (CommonUtils.isSingleClick()) {
                val id = mData!![position].payMstId ?: return@OnClickListener
                if (mOnClickListener != null) {
                    mOnClickListener!!.cancel(id)
                }
            }
        })

        // Unlike cancel, pay hands the listener the whole bill object, so no id check is made
        // here.
        holder.pay.setOnClickListener(View.OnClickListener {
            if (CommonUtils.isSingleClick()) {
                if (mOnClickListener != null) {
                    mOnClickListener!!.pay(mData!![position])
                }
            }
        })

    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so onBindViewHolder, which uses mData!!, runs only while
        // the list is non-null.
        return if (mData != null) mData!!.size else 0
    }

    fun refresh(data: List<PayBill.Bill>?) {
        mData = data
        // Every row is rebound, since the adapter does not work out which items changed.
        notifyDataSetChanged()
    }

    interface OnClickListener {
        fun cancel(id: Int)
        fun pay(bean: PayBill.Bill)
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    /**
     * It is an inner class so that perform can read the adapter's mContext and mData. The row
     * registers itself as its own click listener.
     */
    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var icon: ImageView = itemView.findViewById<ImageView>(R.id.bill_icon)
        var title: TextView = itemView.findViewById<TextView>(R.id.bill_title)
        var value: TextView = itemView.findViewById<TextView>(R.id.bill_value)
        var detail: TextView = itemView.findViewById<TextView>(R.id.bill_detail)
        var money: TextView = itemView.findViewById<TextView>(R.id.bill_money)
        var date: TextView = itemView.findViewById<TextView>(R.id.bill_date)
        var time: TextView = itemView.findViewById<TextView>(R.id.bill_time)
        var cancel: TextView = itemView.findViewById<TextView>(R.id.bill_cancel)
        var pay: TextView = itemView.findViewById<TextView>(R.id.bill_pay)

        init {
            itemView.setOnClickListener(this)
        }

        override fun perform(view: View) {
            if (mContext != null) {
                val intent = Intent(mContext, UnpaidActivity::class.java)
                // adapterPosition is read when the tap happens, not when the row was bound. The
                // cast to Serializable? selects the Serializable overload of putExtra, which also
                // accepts a null id.
                intent.putExtra("user_id", mData!![adapterPosition].payMstId as Serializable?)
                mContext!!.startActivity(intent)
            }
        }
    }
}
