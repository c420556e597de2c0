/*
 * Binds a list of repair work orders to card rows in a RecyclerView, and sends row and button taps
 * back to the host as integer action codes. Each row loads its cover image from a server path
 * built from stored preferences, sending the stored token as a cookie. A chain of when blocks then
 * sets the type badge, status text, price area, rating bar and priority icon from the order's
 * repairType, repairStatus, realPayAmount, starLevel and priorityLevel. The host owns the list: it
 * passes it in the constructor or through refresh, and gets taps through
 * OnListInteractionListener.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.WorkOrderList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale

/**
 * mContext is nullable in the signature, but onBindViewHolder dereferences it with !! for Glide
 * and for the currency lookup, so a row can only be bound when a context was supplied; a null
 * mValues just gives an empty list.
 */
class RepairHomeAdapter(private val mContext: Context?, private var mValues: List<WorkOrderList.WorkOrder>?, private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<RepairHomeAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RepairHomeAdapter.ViewHolder {
        // Inflates against the parent so the layout params come from the RecyclerView, with
        // attachToRoot false because the RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.repair_home_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RepairHomeAdapter.ViewHolder, position: Int) {
        // position always lies within getItemCount, so get does not go out of range; item is only
        // nullable through the safe call on mValues.
        val item = mValues?.get(position)
        holder.number.text = mContext?.getString(R.string.repair_order_number, item?.repairNo)
        // Stays empty when picPath is null, so the request URL then ends right after "rpc/".
        var filePath = ""
        if (null != item?.picPath) {
            // picPath may hold several comma-separated paths; only the first is used, so
            // "a.jpg,b.jpg" gives "a.jpg" and "a.jpg" is used as it stands.
            filePath = if (item.picPath!!.contains(",")) {
                val images = item.picPath!!.split(",")
                images[0]
            } else {
                item.picPath!!
            }
        }
        // The host and the token are read from PreferenceUtils on every bind rather than once per
        // adapter, so changes to these preferences apply to the next bound row.
        val ip = mContext?.let { PreferenceUtils.getInstance(it) }?.getStringParam("cloud_ip")
        val url = "https://" + ip + "/api/v2/community/rpc/" + filePath
        val token = mContext?.let { PreferenceUtils.getInstance(it) }?.getStringParam("app_token")
        // The token travels as a Cookie header named token; wrapping the URL and headers in a
        // GlideUrl makes Glide send them with the image request.
        val header = LazyHeaders.Builder().addHeader("Cookie", "token=$token").addHeader("Content-type", "application/json").build()
        val imageUrl = GlideUrl(url, header)
        // The same drawable serves as placeholder and error image. CenterCrop runs before
        // RoundedCorners(8), so the corners are rounded on the cropped bitmap that fills the view.
        Glide.with(mContext!!).load(imageUrl).placeholder(R.drawable.ic_repair_card).error(R.drawable.ic_repair_card).apply(RequestOptions().transform(CenterCrop(), RoundedCorners(8))).into(holder.cover)

        // Only repairType 1 gets the first colour and label; every other value, null included,
        // falls to the second pair.
        when (item?.repairType) {
            1 -> {
                holder.bg.setCardBackgroundColor(Color.parseColor("#A2D2D4"))
                holder.type.text = mContext?.getString(R.string.home_repair_report_1)
            }
            else -> {
                holder.bg.setCardBackgroundColor(Color.parseColor("#8BCAEB"))
                holder.type.text = mContext?.getString(R.string.public_repair_report_1)
            }
        }

        holder.content.text = item?.title

        // Chinese locales get the year-first pattern; every other language shows the time first
        // and then day, month and year.
        var pattern = "yyyy/MM/dd HH:mm"
        if ("zh" != Locale.getDefault().language) {
            pattern = "HH:mm dd/MM/yyyy"
        }
        var time: String? = null
        if (null != item?.reportTime) {
            // reportTime is scaled by 1000 before formatting, so a stored 60 reaches
            // getCurrentTime as 60000. With no reportTime, time stays null and is passed into the
            // string resource as is.
            time = DateUtils.getCurrentTime(item.reportTime!!*1000, pattern)
        }
        holder.datetime.text = mContext?.getString(R.string.repair_report_time, time)
        // Looked up once per bind and shared by every status branch that shows an amount.
        val currency = CommonUtils.getMoney(mContext!!)
        // Each branch sets the status label and switches the left and right buttons, rating bar
        // and price views for that status. A status outside 1 to 8, null included, matches no
        // branch and leaves these views as they already are on the holder.
        when (item?.repairStatus) {

            1 -> {
                holder.state.text = mContext?.getString(R.string.waiting_for_order_reception)
                holder.state.setTextColor(Color.parseColor("#929292"))
                holder.left.visibility = View.GONE
                holder.right.setBackgroundResource(R.drawable.booking_cancel_bg)
                holder.right.text = mContext?.getString(R.string.repair_order_cancel)
                holder.right.setTextColor(ContextCompat.getColor(mContext, R.color.booking_cancel_tv))
                holder.right.visibility = View.VISIBLE
                holder.rb.visibility = View.GONE
                holder.rbTitle.visibility = View.GONE
                holder.payableAmountTitle.visibility = View.GONE
                holder.payableAmountValue.text = ""
                // A non-zero amount is shown as a reference price in two decimals; Locale.ENGLISH
                // keeps a dot as the decimal separator whatever the device locale, so 12.5 shows
                // as "12.50". Statuses 1 to 3 share this logic and differ only in the status label
                // and its colour.
                if (item?.realPayAmount != 0.0) {
                    holder.referencePriceTitle.text = mContext?.getString(R.string.reference_price)
                    holder.referencePriceTitle!!.visibility = View.VISIBLE
                    holder.referencePriceValue.text = mContext?.getString(R.string.txt2, currency, String.format(Locale.ENGLISH, "%.2f", item?.realPayAmount))
                    holder.referencePriceValue.setTextColor(ContextCompat.getColor(mContext, R.color.booking_delete_tv))
                } else {
                    holder.referencePriceTitle.visibility = View.GONE
                    holder.referencePriceValue.text = ""
                }
            }

            2 -> {
                holder.state.text = mContext?.getString(R.string.waiting_for_repair)
                holder.state.setTextColor(Color.parseColor("#488B6B"))
                holder.left.visibility = View.GONE
                holder.right.setBackgroundResource(R.drawable.booking_cancel_bg)
                holder.right.text = mContext?.getString(R.string.repair_order_cancel)
                holder.right.setTextColor(ContextCompat.getColor(mContext, R.color.booking_cancel_tv))
                holder.right.visibility = View.VISIBLE
                holder.rb.visibility = View.GONE
                holder.rbTitle.visibility = View.GONE
                holder.payableAmountTitle.visibility = View.GONE
                holder.payableAmountValue.text = ""
                if (item?.realPayAmount != 0.0) {
                    holder.referencePriceTitle.text = mContext?.getString(R.string.reference_price)
                    holder.referencePriceTitle!!.visibility = View.VISIBLE
                    holder.referencePriceValue.text = mContext?.getString(R.string.txt2, currency, String.format(Locale.ENGLISH, "%.2f", item?.realPayAmount))
                    holder.referencePriceValue!!.setTextColor(ContextCompat.getColor(mContext, R.color.booking_delete_tv))
                } else {
                    holder.referencePriceTitle.visibility = View.GONE
                    holder.referencePriceValue.text = ""
                }
            }

            3 -> {
                holder.state.text = mContext?.getString(R.string.repairing)
                holder.state.setTextColor(Color.parseColor("#488B6B"))
                holder.right.setBackgroundResource(R.drawable.booking_cancel_bg)
                holder.right.text = mContext?.getString(R.string.repair_order_cancel)
                holder.right.setTextColor(ContextCompat.getColor(mContext, R.color.booking_cancel_tv))
                holder.right.visibility = View.VISIBLE
                holder.left.visibility = View.GONE
                holder.rb.visibility = View.GONE
                holder.rbTitle.visibility = View.GONE
                holder.payableAmountTitle.visibility = View.GONE
                holder.payableAmountValue.text = ""
                if (item?.realPayAmount != 0.0) {
                    holder.referencePriceTitle.text = mContext?.getString(R.string.reference_price)
                    holder.referencePriceTitle!!.visibility = View.VISIBLE
                    holder.referencePriceValue.text = mContext?.getString(R.string.txt2, currency, String.format(Locale.ENGLISH, "%.2f", item?.realPayAmount))
                    holder.referencePriceValue!!.setTextColor(ContextCompat.getColor(mContext, R.color.booking_delete_tv))
                } else {
                    holder.referencePriceTitle.visibility = View.GONE
                    holder.referencePriceValue.text = ""
                }
            }

            4 -> {
                holder.state.text = mContext?.getString(R.string.repair_completed)
                holder.state.setTextColor(Color.parseColor("#488B6B"))
                holder.left.visibility = View.GONE
                holder.right.setBackgroundResource(R.drawable.repair_done_bg)
                holder.right.setTextColor(Color.parseColor("#44A4AB"))
                holder.right.visibility = View.VISIBLE
                holder.rb.visibility = View.GONE
                holder.rbTitle.visibility = View.GONE
                holder.payableAmountTitle.visibility = View.GONE
                holder.payableAmountValue.text = ""
                // For completed orders the amount also sets the right button's action: a non-zero
                // amount shows confirm_payment with the payable_amount title, while zero shows
                // confirm_completion and hides the price.
                if (item?.realPayAmount != 0.0) {
                    holder.right.text = mContext?.getString(R.string.confirm_payment)
                    holder.referencePriceTitle.text = mContext?.getString(R.string.payable_amount)
                    holder.referencePriceTitle!!.visibility = View.VISIBLE
                    holder.referencePriceValue.text = mContext?.getString(R.string.txt2, currency, String.format(Locale.ENGLISH, "%.2f", item?.realPayAmount))
                    holder.referencePriceValue!!.setTextColor(Color.parseColor("#609FB1"))
                } else {
                    holder.right.text = mContext?.getString(R.string.confirm_completion)
                    holder.referencePriceTitle.visibility = View.GONE
                    holder.referencePriceValue.text = ""
                }
            }

            // For this status the state label is blanked, and starLevel picks between the evaluate
            // button and the rating bar.
            5 -> {
                holder.state.text = ""
                holder.left.visibility = View.GONE
                holder.referencePriceTitle.visibility = View.GONE
                holder.referencePriceValue.text = ""
                // A starLevel of "0" offers the evaluate button; any other value hides the button
                // and shows that value as the rating, so "4" gives four stars.
                if (item?.starLevel.equals("0")) {
                    holder.right.setBackgroundResource(R.drawable.repair_done_bg)
                    holder.right.text = mContext?.getString(R.string.repair_order_evaluate)
                    holder.right.setTextColor(Color.parseColor("#44A4AB"))
                    holder.rb.visibility = View.GONE
                    holder.rbTitle.visibility = View.GONE
                    holder.right.visibility = View.VISIBLE
                } else {
                    holder.right.visibility = View.GONE
                    holder.rb.visibility = View.VISIBLE
                    holder.rbTitle.visibility = View.VISIBLE
                    holder.rb.rating = item?.starLevel!!.toFloat()
                }

            }

            // Statuses 6, 7 and 8 differ only in the label text: each clears both amounts and
            // hides the buttons, rating and price titles.
            6 -> {
                holder.payableAmountValue.text = ""
                holder.referencePriceValue.text = ""
                holder.state.text = mContext?.getString(R.string.cancel_repair_end)
                holder.state.setTextColor(ContextCompat.getColor(mContext, R.color.booking_cancel_tv))
                holder.left.visibility = View.GONE
                holder.right.visibility = View.GONE
                holder.rb.visibility = View.GONE
                holder.rbTitle.visibility = View.GONE
                holder.referencePriceTitle.visibility = View.GONE
                holder.payableAmountTitle.visibility = View.GONE
            }

            7 -> {
                holder.payableAmountValue.text = ""
                holder.referencePriceValue.text = ""
                holder.state.text = mContext?.getString(R.string.refused)
                holder.state.setTextColor(ContextCompat.getColor(mContext, R.color.booking_cancel_tv))
                holder.left.visibility = View.GONE
                holder.right.visibility = View.GONE
                holder.rb.visibility = View.GONE
                holder.rbTitle.visibility = View.GONE
                holder.referencePriceTitle.visibility = View.GONE
                holder.payableAmountTitle.visibility = View.GONE
            }

            8 -> {
                holder.payableAmountValue.text = ""
                holder.referencePriceValue.text = ""
                holder.state.text = mContext?.getString(R.string.repair_cancel)
                holder.state.setTextColor(ContextCompat.getColor(mContext, R.color.booking_cancel_tv))
                holder.left.visibility = View.GONE
                holder.right.visibility = View.GONE
                holder.rb.visibility = View.GONE
                holder.rbTitle.visibility = View.GONE
                holder.referencePriceTitle.visibility = View.GONE
                holder.payableAmountTitle.visibility = View.GONE
            }
        }
        // Levels 1 to 3 each set their own icon and make it visible and 0 hides it; any other
        // value leaves the icon as it was.
        when (item?.priorityLevel) {
            0 -> holder.mLevel!!.visibility = View.GONE
            1 -> {
                holder.mLevel!!.setBackgroundResource(R.drawable.level_1)
                holder.mLevel!!.visibility = View.VISIBLE
            }

            2 -> {
                holder.mLevel!!.setBackgroundResource(R.drawable.ic_level_2)
                holder.mLevel!!.visibility = View.VISIBLE
            }

            3 -> {
                holder.mLevel!!.setBackgroundResource(R.drawable.level_3)
                holder.mLevel!!.visibility = View.VISIBLE
            }

        }


        // Listeners are set again on every bind so that the lambda captures this row's item, not
        // an order from an earlier use of the recycled holder. The left button reports action 0,
        // and only when CommonUtils.isSingleClick() returns true.
        holder.left.setOnClickListener({
            if (CommonUtils.isSingleClick()) {
                if (null != mListener) {
                    mListener!!.onListInteraction(0, item)
                }
            }
        })

        // the right button reports the order's current status as the action type
        holder.right.setOnClickListener({
            // A null item or a null repairStatus sends no callback, so the reported type is always
            // one of the statuses handled above.
            if (CommonUtils.isSingleClick() && item != null) {
                val status = item.repairStatus
                if (status != null && null != mListener) {
                    mListener!!.onListInteraction(status, item)
                }
            }
        })

        // The detail link and a tap anywhere on the row both report -1, so the host handles them
        // in the same way.
        holder.detail.setOnClickListener({
            if (CommonUtils.isSingleClick()) {
                if (null != mListener) {
                    mListener!!.onListInteraction(-1, item)
                }
            }
        })
        holder.mView.setOnClickListener({
            if (CommonUtils.isSingleClick()) {
                if (null != mListener) {
                    mListener!!.onListInteraction(-1, item)
                }
            }
        })
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, which keeps onBindViewHolder from being called on it.
        return mValues?.size ?: 0
    }

    /**
     * Replaces the whole list by reference and redraws every row; there is no item-level diff, so
     * a list of any size triggers a full rebind.
     */
    fun refresh(values: List<WorkOrderList.WorkOrder>?) {
        mValues = values
        notifyDataSetChanged()
    }

    /**
     * type is -1 for the row or its detail link, 0 for the left button, and the order's
     * repairStatus for the right button; item is the order bound to that row.
     */
    interface OnListInteractionListener {
        fun onListInteraction(type: Int, item: WorkOrderList.WorkOrder?);
    }

    /**
     * Every view is looked up once when the row is inflated, and the same lookups are reused each
     * time the holder is bound to another order.
     */
    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        var number: TextView = mView.findViewById(R.id.repair_number)
        var type: TextView = mView.findViewById(R.id.repair_type)
        var detail: TextView = mView.findViewById(R.id.repair_detail)
        var state: TextView = mView.findViewById(R.id.repair_state)
        var content: TextView = mView.findViewById(R.id.repair_content)
        var datetime: TextView = mView.findViewById(R.id.repair_datetime)
        var left: TextView = mView.findViewById(R.id.repair_left)
        var right: TextView = mView.findViewById(R.id.repair_right)
        var cover: ImageView = mView.findViewById(R.id.repair_cover)
        var bg: CardView = mView.findViewById(R.id.repair_type_bg)
        val rb: RatingBar = mView.findViewById(R.id.repair_rb)
        val rbTitle: TextView = mView.findViewById(R.id.repair_rb_title)
        val referencePriceTitle: TextView = mView.findViewById(R.id.reference_price_title)
        val referencePriceValue: TextView = mView.findViewById(R.id.reference_price_value)
        val payableAmountTitle: TextView = mView.findViewById(R.id.payable_amount_title)
        val payableAmountValue: TextView = mView.findViewById(R.id.payable_amount_value)
        var mLevel: ImageView = mView.findViewById(R.id.repair_level)
    }
}
