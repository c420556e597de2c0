/*
 * Binds a list of Express.ExpressBean records to rows inflated from express_item_view, choosing
 * which fields, icons and time labels appear from each record's orderType and orderStatus.
 * onCreateViewHolder builds a DefaultView that looks up its TextViews once, and onBindViewHolder
 * fills them for the record at that position. The list is held in mValues and replaced wholesale
 * by refresh, which redraws every row. Tapping a row opens WebViewActivity on a page built from
 * the order id and a category letter, while tapping the number text hands the text after its last
 * full-width colon to the OnListInteractionListener.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.customwidget.NoPaddingTextView
import com.torrilor.icommunity.kotlin.struct.Express
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import org.apache.commons.lang3.StringUtils

/**
 * mContext and mValues may be null; with no list the adapter reports zero rows, and with no
 * context only the visibility flags at the end of binding are applied.
 */
class ExpressRecordAdapter(private val mContext: Context?, private var mValues: List<Express.ExpressBean>?, private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<ExpressRecordAdapter.DefaultView>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DefaultView {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.express_item_view, parent, false)
        return DefaultView(view)
    }

    override fun onBindViewHolder(holder: DefaultView, position: Int) {
        val item = mValues?.get(position)
        // Inside apply, getString and resources resolve on mContext, so all text, icon and click
        // setup is skipped when the context is null.
        mContext?.apply {
            // Category letter sent as the type parameter of the detail page: "a" for orderType 2,
            // "b" for 3 and 4, and "c" for type 1 or any other value.
            var cate = "c"
            when (item?.orderType) {
                1 -> {
                    holder.location.text = item.boxAddress
                    // Only an empty senderAddr hides the city line; a null one makes the
                    // comparison false, so it falls to the else branch and the line is shown.
                    if (item.senderAddr?.isEmpty() == true) {
                        holder.city.visibility = View.GONE
                    } else {
                        holder.city.text = getString(R.string.express_send_from, "\t${item.senderAddr}\t")
                        holder.city.visibility = View.VISIBLE
                    }
                    if (item.sender?.isEmpty() == true) {
                        holder.sender.visibility = View.GONE
                    } else {
                        holder.sender.text = getString(R.string.txt2, getString(R.string.express_sender) + "\t", item.sender)
                        holder.sender.visibility = View.VISIBLE
                    }
                    holder.location.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    // receiveTime must be non-null here; a positive value is shown with the
                    // receive label, otherwise dispatchTime is shown with the label picked on the
                    // next line.
                    val time = if (item.receiveTime!! > 0) item.receiveTime else item.dispatchTime
                    val format = if (item.receiveTime!! > 0) R.string.express_receive_time else R.string.express_dispatch_time
                    // Times are stored in seconds and multiplied by 1000 for the millisecond
                    // formatter, so 1500000000 becomes 1500000000000.
                    holder.time.text = getString(format, time?.let { DateUtils.getCurrentTime(it * 1000, "yyyy/MM/dd HH:mm") })
                }
                2 -> {
                    cate = "a"
                    holder.location.text = item.boxAddress
                    holder.city.visibility = View.GONE
                    val style = StyleSpan(Typeface.BOLD)
                    val builder = SpannableStringBuilder()
                    builder.append(getString(R.string.txt2, getString(R.string.express_consignee) + "\t", item.consignee))
                    // Characters before index 3 of the formatted consignee line stay regular and
                    // the rest is bold; with a 12-character result, indexes 3 to 11 are bold.
                    builder.setSpan(style, 3, builder.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.sender.text = builder
                    val time = if (item.receiveTime!! > 0) item.receiveTime else item.dispatchTime
                    val format = if (item.receiveTime!! > 0) R.string.express_receive_time else R.string.express_throw_time
                    holder.time.text = getString(format, time?.let { DateUtils.getCurrentTime(it * 1000, "yyyy/MM/dd HH:mm") })
                }
                3, 4 -> {
                    cate = "b"
                    // An empty boxAddress shows the sender address with the address icon,
                    // otherwise the box address with the cabinet icon; setBounds to the icon's
                    // minimum size is needed because setCompoundDrawables draws a drawable only
                    // within its bounds.
                    if (item.boxAddress?.isEmpty() == true) {
                        holder.location.text = item.senderAddr
                        val icon = ResourcesCompat.getDrawable(resources, R.drawable.kd_icon_dizhi, null)
                        icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                        holder.location.setCompoundDrawables(icon, null, null, null)
                        // The dimension is already in pixels, so applyDimension with
                        // COMPLEX_UNIT_PX returns it unchanged before it is truncated to Int.
                        holder.location.compoundDrawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                                resources.getDimensionPixelSize(R.dimen.device_margin).toFloat(),
                                resources.displayMetrics).toInt()
                    } else {
                        holder.location.text = item.boxAddress
                        val icon = ResourcesCompat.getDrawable(resources, R.drawable.kd_icon_cabinet, null)
                        icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                        holder.location.setCompoundDrawables(icon, null, null, null)
                        holder.location.compoundDrawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                                resources.getDimensionPixelSize(R.dimen.device_margin).toFloat(),
                                resources.displayMetrics).toInt()
                    }
                    val style = StyleSpan(Typeface.BOLD)
                    val builder = SpannableStringBuilder()
                    builder.append(getString(R.string.txt2, getString(R.string.express_send_to) + "\t", item.consigneeAddr))
                    // On the destination line the bold run starts at index 2 rather than 3.
                    builder.setSpan(style, 2, builder.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.city.text = builder
                    val builder1 = SpannableStringBuilder()
                    builder1.append(getString(R.string.txt2, getString(R.string.express_consignee) + "\t", item.consignee))
                    builder1.setSpan(style, 3, builder1.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.sender.text = builder1
                    val time = if (item.receiveTime!! > 0) item.receiveTime else item.dispatchTime
                    // For types 3 and 4 a positive receiveTime is labelled as a collect time,
                    // otherwise dispatchTime is labelled as a throw time.
                    val format = if (item.receiveTime!! > 0) R.string.express_collect_time else R.string.express_throw_time
                    holder.time.text = getString(format, time?.let { DateUtils.getCurrentTime(it * 1000, "yyyy/MM/dd HH:mm") })
                }
            }
            // Runs after the type branch, so a record with orderStatus 3 replaces whichever time
            // was set above with its sendTime, and every other status gets the other fixed label.
            when (item?.orderStatus) {
                3 -> {
                    holder.time.text = getString(R.string.txt3, getString(R.string.device_create_time), "：", item.sendTime?.let { DateUtils.getCurrentTime(it * 1000, "yyyy/MM/dd HH:mm") })
                    holder.contact.text = "已取消"
                }
                else -> holder.contact.text = "已完成"
            }
            // The order number is shown only when expressNo is present but empty; a null or
            // non-empty expressNo takes the express number label.
            if (item?.expressNo != null && item.expressNo?.isEmpty() == true) {
                holder.number.text = getString(R.string.txt2, getString(R.string.express_order_number), item.orderNo)
            } else {
                holder.number.text = getString(R.string.txt2, getString(R.string.express_number), item?.expressNo)
            }
            // A new listener is set on each bind so a recycled view always captures this row's
            // item and cate.
            holder.mView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    val intent = Intent()
                    intent.setClass(mContext, WebViewActivity::class.java)
                    // The page path carries expOrderId and the category letter, e.g.
                    // orderId=42&type=b for a type 3 record with id 42.
                    intent.putExtra("page", "/deposit/#/InfoDeliveryOrder?orderId=${item?.expOrderId}&type=$cate")
                    mContext.startActivity(intent)
                }
            })
            holder.number.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (CommonUtils.isSingleClick()) {
                        // The listener receives whatever follows the last full-width colon in the
                        // shown text, and commons-lang gives an empty string when there is no such
                        // colon; clicks are forwarded only when CommonUtils.isSingleClick()
                        // returns true.
                        mListener?.onListInteraction(StringUtils.substringAfterLast(holder.number.text.toString(), "："))
                    }
                }
            })
        }
        // These run even without a context: the code line is always hidden and contact always
        // shown, while retention is visible only when isHoldupFlag equals 1.
        holder.code.visibility = View.GONE
        holder.contact.visibility = View.VISIBLE
        holder.retention.visibility = if (item?.isHoldupFlag == 1) View.VISIBLE else View.GONE
    }

    override fun getItemCount(): Int = mValues?.size ?: 0

    /**
     * Replaces the list reference and redraws all rows; passing null leaves the adapter with zero
     * rows.
     */
    fun refresh(values: List<Express.ExpressBean>?) {
        this.mValues = values
        notifyDataSetChanged()
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: String)
    }

    /**
     * Views are found once per holder; time and retention are looked up as NoPaddingTextView but
     * held as TextView.
     */
    class DefaultView(val mView: View) : RecyclerView.ViewHolder(mView) {
        var number: TextView = mView.findViewById(R.id.express_number)
        var location: TextView = mView.findViewById(R.id.express_cabinet)
        var city: TextView = mView.findViewById(R.id.express_city)
        var sender: TextView = mView.findViewById(R.id.express_sender)
        var logistics: TextView = mView.findViewById(R.id.express_logistics)
        var time: TextView = mView.findViewById<NoPaddingTextView>(R.id.express_time)
        var code: TextView = mView.findViewById(R.id.express_code)
        var contact: TextView = mView.findViewById(R.id.express_contact)
        var retention: TextView = mView.findViewById<NoPaddingTextView>(R.id.express_retention)
    }
}
