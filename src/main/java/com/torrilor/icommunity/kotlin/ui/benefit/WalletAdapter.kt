/*
 * Binds a list of wallet transactions to RecyclerView rows. Each row shows an order number, a
 * title chosen from transType and financeType, a formatted date, a signed amount and an icon. The
 * list is held by reference and is replaced only through refresh(), which redraws every row. A
 * null list shows no rows.
 */
package com.torrilor.icommunity.kotlin.ui.benefit

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.Wallet
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import java.util.Locale

class WalletAdapter(context: Context, data: List<Wallet.WalletBean>?) : RecyclerView.Adapter<WalletAdapter.ItemView>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private val mContext = context
    /**
     * Null is allowed and counts as zero rows; refresh() swaps this reference rather than copying
     * the list.
     */
    private var mData: List<Wallet.WalletBean>? = data

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.wallet_item_view, parent, false)
        return ItemView(view)
    }

    @SuppressLint("StringFormatMatches")
    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // mData cannot be null while rows exist, because getItemCount returns 0 for null, so the
        // null branch only keeps the later ?. accesses valid.
        val entity = if (mData != null)
            mData!![position]
        else null

        holder.orderNumber.text = mContext.getString(R.string.txt2, mContext.getString(R.string.order_number), entity?.orderNo)
        // Branches are checked in order and the first match wins. Settlement (4/IN) splits on
        // orderName: a non-empty name uses wallet_settlement, and an empty-string name with a
        // non-empty batchNo uses batch_settlement. Anything unmatched, including a null orderName
        // with a batchNo, shows orderName as it is.
        holder.title.text = if (entity != null && entity.transType == 1 && entity.financeType == "IN") {
            mContext.getString(R.string.wallet_payment, entity.orderName)
        } else if (entity != null && entity.transType == 1 && entity.financeType == "OUT") {
            mContext.getString(R.string.wallet_refund, entity.orderName)
        } else if (entity != null && entity.transType == 2 && entity.financeType == "IN") {
            mContext.getString(R.string.wallet_commission, entity.orderName)
        } else if (entity != null && entity.transType == 2 && entity.financeType == "OUT") {
            mContext.getString(R.string.wallet_commission_return, entity.orderName)
        } else if (entity != null && entity.transType == 4 && entity.financeType == "OUT") {
            mContext.getString(R.string.wallet_cancel_settlement, entity.orderName)
        } else if (entity != null && entity.transType == 4 && entity.financeType == "IN" && !entity.orderName.isNullOrEmpty()) {
            mContext.getString(R.string.wallet_settlement, entity.orderName)
        } else if (entity != null && entity.transType == 4 && entity.financeType == "IN" && entity.orderName?.isEmpty() == true
                && !entity.batchNo.isNullOrEmpty()) {
            mContext.getString(R.string.batch_settlement)
        } else
            entity?.orderName

        // createTime is multiplied by 1000 before it is formatted with a month-day and 24-hour
        // time pattern; a null entity or time leaves the text null.
        holder.date.text = entity?.createTime?.let { DateUtils.getCurrentTime(it * 1000, "M月d日 HH:mm") }
        // Two decimals with the English locale keep the decimal mark a dot whatever the device
        // locale, so -12.5 becomes "-12.50".
        val money = String.format(Locale.ENGLISH, "%.2f", entity?.actAmount)

        // The sign is read from the formatted text, not the number: -12.5 shows "-", currency,
        // "12.50" and 8 shows "+", currency, "8.00". A tiny negative such as -0.001 formats as
        // "-0.00" and still gets the minus sign.
        if (money.contains("-")) {
            holder.price.text = mContext.getString(R.string.txt3, "-", CommonUtils.getMoney(mContext),
                    money.replace("-", ""))

        } else {
            holder.price.text = mContext.getString(R.string.txt3, "+", CommonUtils.getMoney(mContext),
                    money)
        }

        // Only financeType IN chooses among the payment, settlement and other-income icons by
        // transType; every other financeType, and a null entity, gets the refund icon.
        val logoId = if (entity != null && entity.financeType == "IN") {       // 收入
            if (entity.transType == 1)        // 收款
                R.drawable.sj_icon_shouru
            else if (entity.transType == 4)    // 结算
                R.drawable.sj_icon_jiesuan
            else
                R.drawable.sj_icon_tidian
        } else                                  // 退款
            R.drawable.sj_icon_tuikuan

        holder.logo.setBackgroundResource(logoId)
    }

    override fun getItemCount(): Int {
        return if (mData != null) mData!!.size else 0
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(data: List<Wallet.WalletBean>?) {
        this.mData = data
        notifyDataSetChanged()
    }

    /**
     * Looks up the five row views once per holder, so binding only sets their content.
     */
    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var orderNumber: TextView = itemView.findViewById(R.id.wallet_order_number)
        var title: TextView = itemView.findViewById(R.id.wallet_title)
        var date: TextView = itemView.findViewById(R.id.wallet_date)
        var price: TextView = itemView.findViewById(R.id.wallet_money)
        val logo: ImageView = itemView.findViewById(R.id.wallet_icon)

        /**
         * Rows react to no clicks because perform is left empty.
         */
        @SuppressLint("NonConstantResourceId")
        override fun perform(view: View) {
        }

    }
}
