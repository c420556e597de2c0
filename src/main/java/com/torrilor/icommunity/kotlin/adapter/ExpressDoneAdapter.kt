/*
 * Shows finished express orders in a RecyclerView using two row layouts, chosen per row from the
 * order's orderState. getItemViewType sends states 1 and 4 to ReceiveView and everything else to
 * SendView, including a null item or state. onCreateViewHolder inflates the matching layout and
 * onBindViewHolder fills it. Courier logos are fetched with Glide from the host stored under
 * "cloud_ip", with the "app_token" preference sent as a cookie. Taps go to
 * OnListInteractionListener as type 1 to open a row and type 2 for its delete control, and refresh
 * swaps in a new list and rebinds every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.Express
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.CommonUtils.isSingleClick
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import org.apache.commons.lang3.StringUtils
import java.util.Locale

/**
 * Context, list and listener may all be null. The image load and the context-based texts are
 * skipped or become null when mContext is null, and the click callbacks do nothing when mListener
 * is null.
 */
class ExpressDoneAdapter(
    private val mContext: Context?,
    private var mValues: MutableList<Express.ExpressBean>?,
    private val mListener: OnListInteractionListener?
): RecyclerView.Adapter<ViewHolder>() {

    /**
     * Only the RECEIVE ordinal gets the receive layout; any other viewType value, not just the
     * SEND ordinal, falls through to a SendView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == ItemType.ITEM_TYPE_RECEIVE.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.express_home_item_view, parent, false)
            ReceiveView(view)
        }else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.express_save_item_view, parent, false)
            SendView(view)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder type was already chosen by getItemViewType from this same item, so a
        // ReceiveView here always carries orderState 1 or 4.
        val item = mValues?.get(position)
        if (holder is ReceiveView) {
            holder.apply {
                val url = "https://${mContext?.let { PreferenceUtils.getInstance(it) }?.getStringParam("cloud_ip")}" +
                        "/express/img/${item?.expressCode}.png"
                // The request sends the stored app token as a "token=" cookie plus a JSON content
                // type, so the image endpoint gets the same credentials on every row.
                val glideUrl = GlideUrl(
                    url, LazyHeaders.Builder()
                        .addHeader(
                            "Cookie",
                            "token=${mContext?.let { PreferenceUtils.getInstance(it) }?.getStringParam("app_token")}"
                        )
                        .addHeader("Content-type", "application/json")
                        .build()
                )
                // The same drawable serves as placeholder and error image, so a row whose logo
                // fails to load looks like one still loading.
                mContext?.let {
                    Glide.with(it)
                        .load(glideUrl)
                        .placeholder(R.drawable.ic_deposit)
                        .error(R.drawable.ic_deposit)
                        .into(icon)
                }
                brand.text = item?.expressName
                number.text = mContext?.getString(R.string.txt2, mContext.getString(
                    R.string.express_number), item?.expressNo)
                time.text = if (Locale.getDefault().language == "zh"){
                    mContext?.getString(R.string.express_dispatch_time, item?.dispatchTime?.let {
                        DateUtils.getCurrentTime(it * 1000, "yyyy/MM/dd HH:mm")
                    })
                }else{
                    mContext?.getString(R.string.express_dispatch_time, item?.dispatchTime?.let {
                        DateUtils.getCurrentTime(it * 1000, "HH:mm dd/MM/yyyy")
                    })
                }
                // State 1 shows the sign time and a signed label. Since only states 1 and 4 reach
                // this holder, the else branch is in practice state 4 and shows the cancel time.
                if (item?.orderState == 1){
                    // Chinese locales format dates year-first ("yyyy/MM/dd HH:mm") and all others
                    // time-first ("HH:mm dd/MM/yyyy"). The stored value is multiplied by 1000
                    // first, so 90 is passed as 90000.
                    time.text = if (Locale.getDefault().language == "zh"){
                        mContext?.getString(R.string.express_sign_time, item.receiveTime?.let {
                            DateUtils.getCurrentTime(it * 1000, "yyyy/MM/dd HH:mm")
                        })
                    }else{
                        mContext?.getString(R.string.express_sign_time, item.receiveTime?.let {
                            DateUtils.getCurrentTime(it * 1000, "HH:mm dd/MM/yyyy")
                        })
                    }
                    state.text = mContext?.getString(R.string.receipt_signed)
                }else{
                    time.text = if (Locale.getDefault().language == "zh"){
                        mContext?.getString(R.string.express_cancel_time, item?.cancellTime?.let {
                            DateUtils.getCurrentTime(it * 1000, "yyyy/MM/dd HH:mm")
                        })
                    }else{
                        mContext?.getString(R.string.express_cancel_time, item?.cancellTime?.let {
                            DateUtils.getCurrentTime(it * 1000, "HH:mm dd/MM/yyyy")
                        })
                    }
                    state.text = mContext?.getString(R.string.receipt_cancelled)
                }
                location.text = mContext?.getString(R.string.txt2, mContext.getString(
                    R.string.receiving_location), String.format("%s", item?.boxAddress))
                // This holder's code view is reused as a delete button. Its text, colour and
                // background are reset on every bind so recycled rows match.
                code.text = mContext?.getString(R.string.delete)
                if (mContext != null) {
                    code.setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.booking_delete_tv))
                }
                code.setBackgroundResource(R.drawable.booking_delete_bg)
                // Listeners are reassigned on every bind, replacing those of the holder's previous
                // row. Each lambda therefore captures the item now at this position, and
                // isSingleClick filters repeated taps.
                detail.setOnClickListener {
                    if (isSingleClick())
                        mListener?.onListInteraction(1, item)
                }
                mView.setOnClickListener {
                    if (isSingleClick())
                        mListener?.onListInteraction(1, item)
                }
                code.setOnClickListener {
                    if (isSingleClick())
                        mListener?.onListInteraction(2, item)
                }
                number.setOnClickListener {
                    if (isSingleClick()){
                        if (mContext != null) {
                            // Copies only the part after the last full-width colon, so "No：123"
                            // copies "123". If the text has no full-width colon,
                            // substringAfterLast yields an empty string and that is what gets
                            // copied.
                            val text = StringUtils.substringAfterLast(number.text.toString(), "：")
                            CommonUtils.copyText(mContext, text)
                        }
                    }
                }
            }
        }else if (holder is SendView) {
            holder.apply {
                // Only states 2 and 5 get a courier logo, name, city and consignee. Every other
                // state shown here gets the generic consignment look below.
                if (item?.orderState == 2 || item?.orderState == 5) {
                    val url = "https://${mContext?.let { PreferenceUtils.getInstance(it) }?.getStringParam("cloud_ip")}" +
                            "/express/img/${item.expressCode}.png"
                    val glideUrl = GlideUrl(
                        url, LazyHeaders.Builder()
                            .addHeader(
                                "Cookie",
                                "token=${
                                    mContext?.let { PreferenceUtils.getInstance(it) }
                                        ?.getStringParam("app_token")
                                }"
                            )
                            .addHeader("Content-type", "application/json")
                            .build()
                    )
                    mContext?.let {
                        Glide.with(it)
                            .load(glideUrl)
                            .placeholder(R.drawable.ic_deposit)
                            .error(R.drawable.ic_deposit)
                            .into(icon)
                    }
                    brand.text = item.expressName
                    // Only a non-null, empty expressNo falls back to the order number. A null
                    // expressNo takes the express-number branch.
                    number.text = if (item.expressNo?.isEmpty() == true) {
                        mContext?.getString(R.string.txt2, mContext.getString(
                            R.string.express_order_number), item.orderNo)
                    } else {
                        mContext?.getString(R.string.txt2, mContext.getString(
                            R.string.express_number), item.expressNo)
                    }
                    city.text = item.recCity
                    consignee.text = item.consignee
                    dot.visibility = View.VISIBLE
                } else {
                    // This sets the background and clears any earlier Glide load, so a recycled
                    // holder shows only the placeholder.
                    Glide.with(icon).clear(icon)
                    icon.setBackgroundResource(R.drawable.ic_deposit)
                    brand.text = mContext?.getString(R.string.consignment)
                    number.text = mContext?.getString(R.string.txt2, mContext.getString(
                        R.string.express_order_number), item?.orderNo)
                    // In this branch the city view holds the consignee and the consignee view is
                    // emptied, so a recycled holder keeps none of the previous row's values.
                    city.text = item?.consignee
                    consignee.text = ""
                    // The dot is shown only in the logo branch and hidden here; both branches set
                    // it so recycling cannot leave it in the wrong state.
                    dot.visibility = View.GONE
                }
                // States 2 and 3 show the sign time; every other state shown in this holder gets
                // the cancel time.
                if (item?.orderState == 2 || item?.orderState == 3){
                    time.text = if (Locale.getDefault().language == "zh"){
                        mContext?.getString(R.string.express_sign_time, item.receiveTime?.let {
                            DateUtils.getCurrentTime(it * 1000, "yyyy/MM/dd HH:mm")
                        })
                    }else{
                        mContext?.getString(R.string.express_sign_time, item.receiveTime?.let {
                            DateUtils.getCurrentTime(it * 1000, "HH:mm dd/MM/yyyy")
                        })
                    }
                }else{
                    time.text = if (Locale.getDefault().language == "zh"){
                        mContext?.getString(R.string.express_cancel_time, item?.cancellTime?.let {
                            DateUtils.getCurrentTime(it * 1000, "yyyy/MM/dd HH:mm")
                        })
                    }else{
                        mContext?.getString(R.string.express_cancel_time, item?.cancellTime?.let {
                            DateUtils.getCurrentTime(it * 1000, "HH:mm dd/MM/yyyy")
                        })
                    }
                }
                // An empty boxAddress falls back to the consignee address. A null boxAddress is
                // not empty by this check and takes the second branch.
                location.text = if (item?.boxAddress?.isEmpty() == true) {
                    mContext?.getString(R.string.txt2, mContext.getString(
                        R.string.receiving_location), String.format("%s", item?.consigneeAddr))
                } else {
                    mContext?.getString(R.string.txt2, mContext.getString(
                        R.string.receiving_location), String.format("%s", item?.boxAddress))
                }
                phone.text = item?.consigneePhone
                // The label maps states 1 through 5 one to one. Any other value, including 6 or
                // null, shows deposit_cancelled.
                state.text = when(item?.orderState) {
                    1 -> mContext?.getString(R.string.receipt_signed)
                    2 -> mContext?.getString(R.string.delivery_signed)
                    3 -> mContext?.getString(R.string.deposit_signed)
                    4 -> mContext?.getString(R.string.receipt_cancelled)
                    5 -> mContext?.getString(R.string.delivery_cancelled)
                    else -> mContext?.getString(R.string.deposit_cancelled)
                }
                // The delete view reports type 2, while the detail view and the whole row report
                // type 1, matching the codes used by ReceiveView.
                delete.setOnClickListener {
                    if (isSingleClick())
                        mListener?.onListInteraction(2, item)
                }
                detail.setOnClickListener {
                    if (isSingleClick())
                        mListener?.onListInteraction(1, item)
                }
                mView.setOnClickListener {
                    if (isSingleClick())
                        mListener?.onListInteraction(1, item)
                }
                number.setOnClickListener {
                    if (isSingleClick()){
                        if (mContext != null) {
                            val text = StringUtils.substringAfterLast(number.text.toString(), "：")
                            CommonUtils.copyText(mContext, text)
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no binding happens until refresh supplies a list.
        return mValues?.size ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        val item = mValues?.get(position)
        // The row type is decided by orderState alone. For example, 1 → receive; 4 passes the null
        // checks → receive; 3 → send. A null item or null state also → send.
        return if (item?.orderState == 1){
            ItemType.ITEM_TYPE_RECEIVE.ordinal
        }else if (mValues?.get(position) != null){
            if (mValues?.get(position)!!.orderState != null &&
                mValues!![position].orderState == 4){
                ItemType.ITEM_TYPE_RECEIVE.ordinal
            }else{
                ItemType.ITEM_TYPE_SEND.ordinal
            }
        }else{
            ItemType.ITEM_TYPE_SEND.ordinal
        }
    }

    /**
     * Stores the caller's list reference as is, so later changes the caller makes to it show on
     * the next bind. notifyDataSetChanged then redraws every row and recomputes each row's view
     * type.
     */
    fun refresh(values: MutableList<Express.ExpressBean>?) {
        mValues = values
        notifyDataSetChanged()
    }

    /**
     * type is 1 when a row or its detail view is tapped and 2 when its delete control is tapped.
     * item may be null when the list has a null entry.
     */
    interface OnListInteractionListener {
        fun onListInteraction(type: Int, item: Express.ExpressBean?)
    }

    /**
     * Views are looked up once per holder creation and reused on every rebind of that holder.
     */
    inner class ReceiveView(val mView: View) : ViewHolder(mView) {
        var number: TextView = mView.findViewById(R.id.express_order_number)
        var location: TextView = mView.findViewById(R.id.express_location)
        var time: TextView = mView.findViewById(R.id.express_time)
        var code: TextView = mView.findViewById(R.id.express_code)
        var brand: TextView = mView.findViewById(R.id.express_brand)
        var detail: TextView = mView.findViewById(R.id.express_detail)
        var state: ExpandableTextView = mView.findViewById(R.id.express_state)
        var hold: TextView = mView.findViewById(R.id.hold_up)
        var icon: ImageView = mView.findViewById(R.id.express_icon)
    }

    /**
     * mView is the row root; onBindViewHolder attaches the row-level tap to it.
     */
    inner class SendView(val mView: View) : ViewHolder(mView) {
        var number: TextView = mView.findViewById(R.id.express_order_number_done)
        var location: TextView = mView.findViewById(R.id.express_location_done)
        var time: TextView = mView.findViewById(R.id.express_time_done)
        var brand: TextView = mView.findViewById(R.id.express_brand_done)
        var detail: TextView = mView.findViewById(R.id.express_detail_done)
        var delete: TextView = mView.findViewById(R.id.express_delete)
        var city: TextView = mView.findViewById(R.id.express_city)
        var consignee: TextView = mView.findViewById(R.id.express_consignee)
        var phone: TextView = mView.findViewById(R.id.express_phone)
        var state: TextView = mView.findViewById(R.id.express_state_done)
        var icon: ImageView = mView.findViewById(R.id.express_icon_done)
        var dot: View = mView.findViewById(R.id.express_dot)
    }

    /**
     * The ordinals (0 and 1) are the view-type ints. Both getItemViewType and onCreateViewHolder
     * use ordinal, so reordering the constants keeps them in step.
     */
    enum class ItemType  {
        ITEM_TYPE_RECEIVE,
        ITEM_TYPE_SEND
    }
}
