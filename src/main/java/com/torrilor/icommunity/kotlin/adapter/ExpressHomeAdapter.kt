/*
 * Displays a list of express parcels in a RecyclerView using one of two row layouts: a receive row
 * when mType is 1, and a send/deposit row otherwise. getItemViewType decides from mType alone, so
 * every row of one adapter uses the same layout. onCreateViewHolder inflates that layout, and
 * onBindViewHolder fills it from mValues at the given position. Binding loads the courier logo
 * through Glide with a token cookie read from PreferenceUtils, and attaches click handlers that
 * report integer action codes with the item to OnListInteractionListener. refresh replaces the
 * list and rebinds every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.ctetin.expandabletextviewlibrary.ExpandableTextView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.Express
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale
import org.apache.commons.lang3.StringUtils

/**
 * 快递首页adapter
 */

class ExpressHomeAdapter(
        private val mContext : Context?,
        private val mType: Int?,
        private var mValues : MutableList<Express.ExpressBean>?,
        private val mListener : OnListInteractionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The viewType is the ItemType ordinal produced by getItemViewType. Only the RECEIVE ordinal
     * gets a ReceiveView; every other value falls through to a SendView.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(viewType == ItemType.ITEM_TYPE_RECEIVE.ordinal) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.express_home_item_view, parent, false)
            return ReceiveView(view)
        }
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.express_save_item_view, parent, false)
        return SendView(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItemCount returns 0 for a null list, so binding with a null mValues does not happen.
        // A null item is still handled by the null-safe calls below.
        val item = mValues?.get(position)
        if(holder is ReceiveView) {
            // orderType 1 is rendered as a courier parcel with a logo, brand and dispatch time.
            // Any other orderType, or a null item, is rendered as a consignment using the deposit
            // icon and the order number.
            if(item != null && item.orderType == 1) {
                val iconUrl = ("https://" + mContext?.let {
                    PreferenceUtils.getInstance(it)?.getStringParam("cloud_ip")
                } + "/express/img/" + item.expressCode + ".png")
                // The request carries the app_token from preferences as a "token=" cookie, plus a
                // JSON content-type header.
                val glideUrl = GlideUrl(iconUrl, LazyHeaders.Builder()
                        .addHeader("Cookie", "token=" + mContext?.let {
                            PreferenceUtils.getInstance(it)?.getStringParam("app_token")
                        })
                        .addHeader("Content-type", "application/json")
                        .build())
                // The same ic_deposit drawable serves as both the placeholder and the error image,
                // so a failed logo load still shows an icon.
                mContext?.let {
                    Glide.with(it)
                            .load(glideUrl)
                            .placeholder(R.drawable.ic_deposit)
                            .error(R.drawable.ic_deposit)
                            .into(holder.icon)
                }
                holder.brand.text = item.expressName
                holder.number.text = mContext?.getString(R.string.txt2,mContext.getString(R.string.express_number),item.expressNo)
                // Chinese locales get a year-first format, and all others get a time-first one.
                // dispatchTime is in seconds and is multiplied by 1000 to get milliseconds, so
                // 1700000000 becomes 1700000000000.
                holder.time.text = if("zh" == Locale.getDefault().language)
                    mContext?.getString(R.string.express_dispatch_time,
                            item.dispatchTime?.let { DateUtils.getCurrentTime(it.times(1000), "yyyy/MM/dd HH:mm") })
                else
                    mContext?.getString(R.string.express_dispatch_time,
                            item.dispatchTime?.let { DateUtils.getCurrentTime(it.times(1000), "HH:mm dd/MM/yyyy") })
            } else {
                // Clearing the Glide target stops a logo request started by an earlier bind of
                // this holder from later filling this row. Removing the image lets the deposit
                // background show through.
                mContext?.let { Glide.with(it).clear(holder.icon) }
                holder.icon.setImageDrawable(null)
                holder.icon.setBackgroundResource(R.drawable.ic_deposit)
                holder.brand.text = mContext?.getString(R.string.consignment)
                // For consignments the label is the order number, not an express number.
                holder.number.text = mContext?.getString(R.string.txt2,mContext.getString(R.string.express_order_number),item?.orderNo)
                holder.time.text = if("zh" == Locale.getDefault().language)
                    // item?.let together with the dispatchTime check passes null to the format
                    // string when there is no item or no time.
                    mContext?.getString(R.string.express_save_time, item?.let {
                        if(it.dispatchTime != null) {
                            DateUtils.getCurrentTime(it.dispatchTime!!.times(1000), "yyyy/MM/dd HH:mm")
                        } else null
                    })
                else
                    mContext?.getString(R.string.express_save_time,item?.let {
                        if(it.dispatchTime != null) {
                            DateUtils.getCurrentTime(it.dispatchTime!!.times(1000),"HH:mm dd/MM/yyyy")
                        } else null
                    })
            }
            holder.location.text= mContext?.getString(R.string.txt2,mContext.getString(R.string.receiving_location),item?.boxAddress.toString())

            // isHoldupFlag 1 shows the hold button, hides the code button and empties the notice.
            // Any other value, or a null item, shows the code button and the pickup deadline.
            if (item != null && item.isHoldupFlag == 1){
                holder.hold.visibility = View.VISIBLE
                holder.code.visibility = View.GONE
                holder.state.setContent("")
            } else {
                holder.code.visibility = View.VISIBLE
                holder.hold.visibility = View.GONE
                // The free-until time is wrapped in [..](schema_jump_userinfo) markup inside the
                // ExpandableTextView content.
                holder.state.setContent("请及时取件，超过["+ item?.freeToTime?.let { DateUtils.getCurrentTime(it.times(1000), "yyyy/MM/dd HH:mm") } +"](schema_jump_userinfo)将产生超时费用！")
            }

            // The number text is "label：value" built through R.string.txt2. substringAfterLast on
            // the full-width colon copies only the value. If that colon is absent, StringUtils
            // returns an empty string.
            holder.number.setOnClickListener {
                // Each handler acts only when CommonUtils.isSingleClick() returns true.
                if (CommonUtils.isSingleClick()){
                    mContext?.let { CommonUtils.copyText(it,
                            StringUtils.substringAfterLast(holder.number.text.toString(),"：")) }
                }
            }
            // Listeners are reassigned on every bind so that each one captures the item for the
            // current position.
            holder.mView.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    mListener?.onListInteraction(1, item)
                }
            }
            holder.code.setOnClickListener {
                if (CommonUtils.isSingleClick()){
                    // Sends 1 when the code button's text equals the express_pay string, and 0
                    // otherwise.
                    mListener?.onListInteraction(if (holder.code.text == mContext?.getString(R.string.express_pay)) 1 else 0, item)
                }
            }
            holder.detail.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    mListener?.onListInteraction(1, item)
            }
            holder.hold.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    // Code -2 reports a tap on the hold-up button.
                    mListener?.onListInteraction(-2, item)
            }
        } else if(holder is SendView) {
            // This formats sendTime the same way as the receive rows, by seconds times 1000 and a
            // locale-dependent pattern.
            holder.time.text = if("zh" == Locale.getDefault().language)
                mContext?.getString(R.string.express_order_time, item?.let {
                    if(it.sendTime != null) {
                        DateUtils.getCurrentTime(it.sendTime!!.times(1000), "yyyy/MM/dd HH:mm")
                    } else null

                })
            else
                mContext?.getString(R.string.express_order_time, item?.let {
                    if(it.sendTime != null) {
                        DateUtils.getCurrentTime(it.sendTime!!.times(1000), "HH:mm dd/MM/yyyy")
                    } else null
                })
            // mType 2 is a shipment, which gets the logo, city, consignee and dot. Other send-side
            // types are consignments.
            if(mType != null && mType == 2) {
                val iconUrl = ("https://" + mContext?.let {
                    PreferenceUtils.getInstance(it)?.getStringParam("cloud_ip")
                } + "/express/img/" + item?.expressCode + ".png")
                val glideUrl = GlideUrl(iconUrl, LazyHeaders.Builder()
                        .addHeader("Cookie", "token=" + mContext?.let {
                            PreferenceUtils.getInstance(it)?.getStringParam("app_token")
                        })
                        .addHeader("Content-type", "application/json")
                        .build())
                mContext?.let {
                    Glide.with(it)
                            .load(glideUrl)
                            .placeholder(R.drawable.ic_deposit)
                            .error(R.drawable.ic_deposit)
                            .into(holder.icon)
                }
                holder.brand.text = item?.expressName
                holder.city.text = item?.recCity
                holder.consignee.text = item?.consignee
                holder.dot.visibility = View.VISIBLE
                holder.phone.text = item?.consigneePhone
                // Only a non-null, empty expressNo switches the label to the order number. A null
                // expressNo takes the else branch.
                holder.number.text = if(item != null && item.expressNo != null && item.expressNo!!.isEmpty()) {
                    mContext?.getString(R.string.txt2,mContext.getString(R.string.express_order_number),item.orderNo)
                } else mContext?.getString(R.string.txt2,mContext.getString(R.string.express_number),item?.expressNo)
                // orderType 4 is a door-to-door pickup, so it shows that shipping way instead of a
                // box address.
                if (item != null && item.orderType == 4){
                    holder.location.text = mContext?.getString(R.string.txt2,mContext.getString(R.string.shipping_way),mContext.getString(R.string.door2door_pickup))
                }else{
                    holder.location.text = mContext?.getString(R.string.txt2,mContext.getString(R.string.shipping_way), item?.boxAddress.toString())
                }
            } else {
                holder.icon.setBackgroundResource(R.drawable.ic_deposit)
                holder.brand.text = mContext?.getString(R.string.consignment)
                holder.number.text = mContext?.getString(R.string.txt2,mContext.getString(R.string.express_order_number),item?.orderNo)
                // In consignment rows the city view holds the consignee name, and the dot is
                // hidden.
                holder.city.text = item?.consignee
                holder.dot.visibility = View.GONE
                holder.phone.text = item?.consigneePhone
                holder.location.text = mContext?.getString(R.string.txt2,mContext.getString(R.string.storage_location),item?.boxAddress.toString())
            }

            // Only states 0, 4, 1 with mType 2, and 5 with mType other than 2 change the state,
            // handle and cancel views. Every other combination leaves them as they are.
            when(item?.orderState) {
                0 -> {
                    holder.state.text = ""
                    // State 0 awaits payment, so the handle becomes a pay button and cancel is
                    // offered.
                    holder.handle.text = mContext?.getString(R.string.express_pay)
                    holder.handle.setBackgroundResource(R.drawable.pay_bg)
                    mContext?.let { holder.handle.setTextColor(ContextCompat.getColor(it, R.color.white)) }
                    holder.handle.visibility = View.VISIBLE
                    holder.cancel.visibility = View.VISIBLE
                }
                // only shipments (mType 2) show the collection state
                1 -> if (mType == 2) {
                    holder.state.text = mContext?.getString(R.string.waiting_for_collection)
                    // item is non-null here because item?.orderState matched 1. Only door-to-door
                    // pickups (orderType 4) get a confirm-collection button and cancel.
                    if(item.orderType == 4) {
                        holder.handle.visibility = View.VISIBLE
                        holder.cancel.visibility = View.VISIBLE
                        holder.handle.text = mContext?.getString(R.string.confirm_collection)
                        holder.handle.setBackgroundResource(R.drawable.pay_bg)
                        mContext?.let { holder.handle.setTextColor(ContextCompat.getColor(it, R.color.white)) }
                    } else {
                        holder.handle.visibility = View.GONE
                        holder.cancel.visibility = View.GONE
                    }
                }
                4 -> {
                    holder.state.text = ""
                    // State 4 turns the handle into a storage-code button with the submit
                    // background. The handle listener checks for this text.
                    holder.handle.text = mContext?.getString(R.string.express_storage_code)
                    holder.handle.setBackgroundResource(R.drawable.submit)
                    mContext?.let { holder.handle.setTextColor(ContextCompat.getColor(it, R.color.white)) }
                    holder.handle.visibility = View.VISIBLE
                    holder.cancel.visibility = View.VISIBLE
                }
                // only consignments (mType other than 2) show the deposit state
                5 -> if (mType != 2) {
                    // The empty label passed to txt2 leaves only the deposit notice, which
                    // includes the free-until deadline.
                    holder.state.text = mContext?.getString(R.string.txt2, "", "已寄存，请于"+item.freeToTime?.let { DateUtils.getCurrentTime(it.times(1000), "yyyy/MM/dd HH:mm") }+"之前取出，逾期将产生超时费用")
                    holder.handle.visibility = View.GONE
                    holder.cancel.visibility = View.GONE
                }

            }
            holder.detail.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    mListener?.onListInteraction(1, item)
            }
            holder.mView.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    mListener?.onListInteraction(1, item)
            }
            holder.handle.setOnClickListener {
                if (CommonUtils.isSingleClick()){
                    // Sends 0 only when the handle shows the storage-code text. Pay and
                    // confirm-collection both send 1.
                    mListener?.onListInteraction(if (holder.handle.text != mContext?.getString(R.string.express_storage_code))1 else 0,item)
                }
            }
            //cancel
            holder.cancel.setOnClickListener {
                if (CommonUtils.isSingleClick()){
                    // Reads orderStatus, which is a different field from orderState used above.
                    // orderStatus 0 sends -1. A null item, a null status or any other value, such
                    // as 3, sends 1.
                    val flag = if (item == null || item.orderStatus == null || item.orderStatus != 0) 1 else -1
                    mListener?.onListInteraction(flag,item)
                }
            }
            //number
            holder.number.setOnClickListener {
                if (CommonUtils.isSingleClick()){
                    mContext?.let { CommonUtils.copyText(it,
                            StringUtils.substringAfterLast(holder.number.text.toString(),"：")) }
                }
            }
        }
    }
    /**
     * Receives an action code with the tapped item. In this adapter the codes are 1 (detail, pay
     * or confirm), 0 (pickup or storage code), -1 (cancel) and -2 (hold-up).
     */
    interface OnListInteractionListener{
        fun onListInteraction(type : Int, item: Express.ExpressBean?)
    }

    /**
     * A null list counts as empty.
     */
    override fun getItemCount(): Int =  mValues?.size?:0
    override fun getItemViewType(position: Int): Int {
        // Only mType 1 selects the receive layout. A null mType or any other value selects the
        // send layout.
        return if(mType == null || mType != 1)
             ItemType.ITEM_TYPE_SEND.ordinal
        else ItemType.ITEM_TYPE_RECEIVE.ordinal
    }

    /**
     * Views for the receive layout are found once, when the holder is created, and reused on every
     * bind.
     */
    inner class ReceiveView(val mView: View) : RecyclerView.ViewHolder(mView){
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
     * Views for the send/deposit layout are found once, when the holder is created, and reused on
     * every bind.
     */
    inner class SendView(val mView: View) : RecyclerView.ViewHolder(mView){
        var number: TextView = mView.findViewById(R.id.express_order_number_done)
        var location: TextView = mView.findViewById(R.id.express_location_done)
        var time: TextView = mView.findViewById(R.id.express_time_done)
        var brand: TextView = mView.findViewById(R.id.express_brand_done)
        var detail: TextView = mView.findViewById(R.id.express_detail_done)
        var handle: TextView = mView.findViewById(R.id.express_delete)
        var city: TextView = mView.findViewById(R.id.express_city)
        var consignee: TextView = mView.findViewById(R.id.express_consignee)
        var phone: TextView = mView.findViewById(R.id.express_phone)
        var state: TextView = mView.findViewById(R.id.express_state_done)
        var cancel: TextView = mView.findViewById(R.id.express_cancel)
        var icon: ImageView = mView.findViewById(R.id.express_icon_done)
        var dot: View = mView.findViewById(R.id.express_dot)
    }

    /**
     * Stores the given list reference and redraws all rows. Passing null empties the list.
     */
    fun refresh(values: MutableList<Express.ExpressBean>?){
        mValues = values
        notifyDataSetChanged()
    }

    /**
     * Only the ordinals are used, as view-type ints: RECEIVE is 0 and SEND is 1. Both
     * getItemViewType and onCreateViewHolder read them the same way.
     */
    enum class ItemType{
        ITEM_TYPE_RECEIVE,ITEM_TYPE_SEND
    }
}
