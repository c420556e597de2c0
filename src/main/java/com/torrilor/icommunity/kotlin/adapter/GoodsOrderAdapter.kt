/*
 * Renders a RecyclerView list of trade orders and picks one of two row layouts for each item: a
 * plain goods-order row, or a booking row used when the order's shopTypeFlag is 3. getItemViewType
 * chooses the type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * every field it touches on each bind, because recycled rows keep the previous order's values. A
 * tap on either kind of row opens an order-detail WebViewActivity for the order at the holder's
 * current position. The action button passes the bound order to the OnListInteractionListener.
 * refresh swaps in a whole new list, and getBookingDate turns a booking's start and end timestamps
 * into a label of relative days and times.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.OrderBean
import com.torrilor.icommunity.kotlin.struct.TradeOrderList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import org.apache.commons.lang3.StringUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * mValues is a nullable list of nullable orders. getItemViewType, onBindViewHolder and both
 * perform methods read it by index, so its size must not change without a call to refresh.
 * mContext supplies strings, colours, dimensions and the activity start. mListener may be null,
 * and then button taps do nothing.
 */
class GoodsOrderAdapter(private val mContext: Context,
                        private var mValues: List<TradeOrderList.TradeOrderBean?>?,
                        private val mListener: OnListInteractionListener?) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    /**
     * RecyclerView receives the ordinal as the view type, so NORMAL is 0 and BOOKING is 1.
     * getItemViewType and onCreateViewHolder both compare by ordinal, so they stay in step if the
     * entries are reordered.
     */
    enum class ItemType {
        ITEM_TYPE_NORMAL,
        ITEM_TYPE_BOOKING
    }

    /**
     * Any view type other than the booking ordinal, including an unexpected value, gets the plain
     * goods-order layout. The inflated row is not attached to the parent here, because
     * RecyclerView attaches it itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        return if (viewType == ItemType.ITEM_TYPE_BOOKING.ordinal) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.goods_order_booking_item_view, parent, false)
            ViewHolderBooking(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.goods_order_item_view, parent, false)
            ViewHolder(view)
        }
    }

    /**
     * The branch is chosen by the holder's class rather than by viewType. Each branch sets the
     * text, size, colour and visibility of every field it touches, so those fields never show an
     * earlier order's state.
     */
    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // A null list or a null entry leaves item null. The safe calls below then bind empty or
        // null values instead of throwing.
        val item = mValues?.get(position)
        if (holder is ViewHolder) {
            holder.mNumber.text = mContext.getString(R.string.txt2, mContext.getString(R.string.order_number), item?.orderNo)
            // Text sizes follow the device language. Chinese gets 14 for the number and 16 for the
            // status, and every other language gets 12 for both, in the TextView default unit of
            // scaled pixels.
            if ("zh" == Locale.getDefault().language) {
                holder.mNumber.textSize = 14f
                holder.mStatus.textSize = 16f
            } else {
                holder.mNumber.textSize = 12f
                holder.mStatus.textSize = 12f
            }
            // At most three products are shown, in slots 1 to 3, so a list of five shows only the
            // first three. An empty slot is cleared and set to GONE so that it takes no space.
            if (null != item?.productList && item.productList!!.size > 0) {
                holder.mOrder1.text = item.productList!![0]?.proName ?: ""
                // The count follows a multiplication sign, so a count of 2 fills txt2 with "×" and
                // "2". A null product gives "null" through toString.
                holder.mNumber1.text = mContext.getString(R.string.txt2, "×", item.productList!![0]?.proCount.toString())
                holder.mOrder1.visibility = View.VISIBLE
                holder.mNumber1.visibility = View.VISIBLE
            } else {
                holder.mOrder1.text = ""
                holder.mNumber1.text = ""
                holder.mOrder1.visibility = View.GONE
                holder.mNumber1.visibility = View.GONE
            }
            if (null != item?.productList && item.productList!!.size > 1) {
                holder.mOrder2.text = item.productList!![1]?.proName ?: ""
                holder.mNumber2.text = mContext.getString(R.string.txt2, "×", item.productList!![1]?.proCount.toString())
                holder.mOrder2.visibility = View.VISIBLE
                holder.mNumber2.visibility = View.VISIBLE
            } else {
                holder.mOrder2.text = ""
                holder.mNumber2.text = ""
                holder.mOrder2.visibility = View.GONE
                holder.mNumber2.visibility = View.GONE
            }
            if (null != item?.productList && item.productList!!.size > 2) {
                holder.mOrder3.text = item.productList!![2]?.proName ?: ""
                holder.mNumber3.text = mContext.getString(R.string.txt2, "×", item.productList!![2]?.proCount.toString())
                holder.mOrder3.visibility = View.VISIBLE
                holder.mNumber3.visibility = View.VISIBLE
            } else {
                holder.mOrder3.text = ""
                holder.mNumber3.text = ""
                holder.mOrder3.visibility = View.GONE
                holder.mNumber3.visibility = View.GONE
            }

            // The amount is formatted with Locale.ENGLISH, so the decimal separator is a dot and
            // there are two decimals whatever the device locale. For example, 12.5 becomes
            // "12.50".
            holder.mPrice.text = mContext.getString(R.string.txt2, CommonUtils.getMoney(mContext), String.format(Locale.ENGLISH, "%.2f", item?.actualAmount))
            // Masks the middle digits of the phone number
            val phone = if (item != null && item.tel?.isNotEmpty() == true) {
                // A number shorter than 11 characters is first padded with spaces to 11 so that
                // indices 3 and 7 exist. For example, "123456789" pads to 11 characters, becomes
                // "123****89" plus two spaces, and loses the spaces to give "123****89". Indices 3
                // to 6 are replaced by four asterisks.
                if(item.tel?.length!! < 11) {
                    val ext = StringUtils.rightPad(item.tel, 11)
                    (ext.substring(0, 3) + "****" + ext.substring(7, ext.length)).replace(" ", "")
                } else {
                    // With 11 or more characters, everything from index 7 onward is kept.
                    // "12345678901" becomes "123****8901", and a 12-character number keeps five
                    // trailing characters. An empty or null tel skips masking and is shown
                    // unchanged.
                    item.tel?.substring(0, 3) + "****" + item.tel?.substring(7, item.tel?.length!!)
                }
            } else item?.tel
            // The txt3 string joins the consignee, two ideographic spaces as a gap, and the masked
            // phone number.
            holder.mBuyer.text = mContext.getString(R.string.txt3, item?.consignee, "\u3000\u3000", phone)
            holder.mLocation.text = item?.address
            // orderTime is in seconds and is multiplied by 1000 to get milliseconds. In Chinese
            // the label shows year/month/day before the hours and minutes. Other languages show
            // hours and minutes first, then day/month/year. A null orderTime passes null as the
            // time part.
            holder.mCreateTime.text = if ("zh" == Locale.getDefault().language) mContext.getString(R.string.txt2, mContext.getString(R.string.order_time), if(null != item?.orderTime) DateUtils.getCurrentTime(item.orderTime!! * 1000, "yyyy/MM/dd HH:mm") else null) else mContext.getString(R.string.txt2, mContext.getString(R.string.order_time), if(null != item?.orderTime) DateUtils.getCurrentTime(item.orderTime!! * 1000, "HH:mm dd/MM/yyyy") else null)
            // The status code sets the label, its colour and the action button. Code 1 means
            // unpaid with no button. Codes 2 and 3 get a ship button, 4 a confirm-delivery button
            // and 7 a view-order button. Codes 5, 6, 8 and 9 get no button. Codes outside 1 to 9
            // and a null status match no branch and change neither the label nor the button.
            when (item?.orderStatus) {
                1 -> {
                    holder.mStatus.text = mContext.getString(R.string.not_pay)
                    holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color))
                    holder.mBt.visibility = View.GONE
                }
                2, 3 -> {
                    holder.mStatus.text = mContext.getString(R.string.to_be_delivered)
                    holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.repair_red))
                    holder.mBt.text = mContext.getString(R.string.ship)
                    holder.mBt.visibility = View.VISIBLE
                }
                4 -> {
                    holder.mStatus.text = mContext.getString(R.string.shipped)
                    holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color))
                    holder.mBt.text = mContext.getString(R.string.confirm_delivery)
                    holder.mBt.visibility = View.VISIBLE
                }
                // These three closed states share the grey colour and the hidden button. The inner
                // when picks the label, and 5 is the remaining case.
                5, 6, 8 -> {
                    holder.mStatus.text = when (item.orderStatus) {
                        6 -> mContext.getString(R.string.cancelled)
                        8 -> mContext.getString(R.string.agree_refund)
                        else -> mContext.getString(R.string.repair_done)
                    }
                    holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.font_light_grey))
                    holder.mBt.visibility = View.GONE
                }
                7 -> {
                    holder.mStatus.text = mContext.getString(R.string.apply_service)
                    holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.repair_red))
                    holder.mBt.text = mContext.getString(R.string.view_order)
                    holder.mBt.visibility = View.VISIBLE
                }
                9 -> {
                    holder.mStatus.text = mContext.getString(R.string.refuse_refund)
                    holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.repair_red))
                    holder.mBt.visibility = View.GONE
                }
            }
            // The lambda captures the item bound now, so the listener gets this order even if the
            // list is refreshed later. It is set again on every bind, so a recycled row never
            // reports an older order.
            holder.mBt.setOnClickListener {
                mListener?.onListInteraction(item)
            }
        } else if (holder is ViewHolderBooking) {
            // Booking rows use the same language-based text sizes as plain rows.
            if ("zh" == Locale.getDefault().language) {
                holder.mNumber.textSize = 14f
                holder.mStatus.textSize = 16f
            } else {
                holder.mNumber.textSize = 12f
                holder.mStatus.textSize = 12f
            }
            // The booking start and end arrive in seconds and are turned into milliseconds with a
            // Long multiplier. A missing start or end is passed as null, and getBookingDate then
            // returns an empty label.
            holder.mBookingDate.text = getBookingDate(if (item?.bookStartTime != null) item.bookStartTime!! * 1000L else null, if (item?.bookEndTime != null) item.bookEndTime!! * 1000L else null)
            // Car wash mode 2 shows the licence and the number side by side, separated by two
            // tabs, through txt2 with an empty first part. It maps box status 0 to 5 onto tip
            // strings and any other box status to an empty string. Every other mode, including
            // null, clears the box status and shows only the licence. The status branch below runs
            // after this one and can clear mBoxStatus again.
            when (item?.carWashMode) {
                2 -> {
                    holder.mLocation.text = mContext.getString(R.string.txt2, "", item.carLicense + "\t\t" + item.carNo)
                    holder.mBoxStatus.text = when (item.boxStatus) {
                        0 -> mContext.getString(R.string.car_wash_state_tips0)
                        1 -> mContext.getString(R.string.car_wash_state_tips1)
                        2 -> mContext.getString(R.string.car_wash_state_tips2)
                        3 -> mContext.getString(R.string.car_wash_state_tips3)
                        4 -> mContext.getString(R.string.car_wash_state_tips4)
                        5 -> mContext.getString(R.string.car_wash_state_tips5)
                        else -> ""
                    }
                }
                else -> {
                    holder.mBoxStatus.text = ""
                    holder.mLocation.text = item?.carLicense
                }
            }
            holder.mNumber.text = mContext.getString(R.string.txt2, mContext.getString(R.string.order_number), item?.orderNo)
            // Booking rows only clear the text of empty product slots. Unlike plain rows, they
            // leave those slots visible, so the slots keep their space in the layout.
            if (null != item?.productList && item.productList!!.size > 0) {
                holder.mOrder1.text = item.productList!![0]?.proName ?: ""
                holder.mNumber1.text = mContext.getString(R.string.txt2, "×", item.productList!![0]?.proCount.toString())
            } else {
                holder.mOrder1.text = ""
                holder.mNumber1.text = ""
            }
            if (null != item?.productList && item.productList!!.size > 1) {
                holder.mOrder2.text = item.productList!![1]?.proName ?: ""
                holder.mNumber2.text = mContext.getString(R.string.txt2, "×", item.productList!![1]?.proCount.toString())
            } else {
                holder.mOrder2.text = ""
                holder.mNumber2.text = ""
            }
            if (null != item?.productList && item.productList!!.size > 2) {
                holder.mOrder3.text = item.productList!![2]?.proName ?: ""
                holder.mNumber3.text = mContext.getString(R.string.txt2, "×", item.productList!![2]?.proCount.toString())
            } else {
                holder.mOrder3.text = ""
                holder.mNumber3.text = ""
            }

            // The amount uses the same two-decimal, dot-separated format as the plain row.
            holder.mPrice.text = mContext.getString(R.string.txt2, CommonUtils.getMoney(mContext), String.format(Locale.ENGLISH, "%.2f", item?.actualAmount))
            // Masks the middle digits of the phone number
            val phone = if (item != null && item.tel?.isNotEmpty() == true) {
                // The masking matches the plain row, except that only the part after the asterisks
                // has its padding spaces removed. Padding is only ever added at the end, so
                // "12345" still gives "123****".
                if(item.tel?.length!! < 11) {
                    val ext = StringUtils.rightPad(item.tel, 11)
                    ext.substring(0, 3) + "****" + ext.substring(7, ext.length).replace(" ", "")
                } else {
                    item.tel?.substring(0, 3) + "****" + item.tel?.substring(7, item.tel?.length!!)
                }
            } else item?.tel
            holder.mBuyer.text = mContext.getString(R.string.txt3, item?.consignee, "\u3000\u3000", phone)
            holder.mCreateTime.text = if ("zh" == Locale.getDefault().language) mContext.getString(R.string.txt2, mContext.getString(R.string.order_time), if(null != item?.orderTime) DateUtils.getCurrentTime(item.orderTime!! * 1000, "yyyy/MM/dd HH:mm") else null) else mContext.getString(R.string.txt2, mContext.getString(R.string.order_time), if(null != item?.orderTime) DateUtils.getCurrentTime(item.orderTime!! * 1000, "HH:mm dd/MM/yyyy") else null)
            // Booking statuses map differently from plain rows. Codes 7 and 9 share a
            // pending-refund label and a to-deal-with button, 8 shows the we_have_sale label, 10
            // has its own label, and 1 is handled in the else branch.
            when (item?.orderStatus) {
                2, 3 -> {
                    holder.mStatus.text = mContext.getString(R.string.to_be_delivered)
                    holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.repair_red))
                    holder.mBt.text = mContext.getString(R.string.ship)
                    holder.mBt.visibility = View.VISIBLE
                    // The heights are set on every status branch because recycled rows keep the
                    // layout params from their last bind. Any other status, such as 1 or null,
                    // falls to the else branch, which sets the height, text and button as well.
                    holder.mContent.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.goods_order_booking_h)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                    // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so each
                    // height is exactly the pixel size of the dimension resource. Statuses with a
                    // visible button use the goods_order_booking_h pair, and the others use
                    // goods_order_h4 and goods_order_h5.
                    holder.mLayout.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.goods_order_booking_h1)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                }
                4 -> {
                    holder.mStatus.text = mContext.getString(R.string.shipped)
                    holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color))
                    holder.mBt.text = mContext.getString(R.string.confirm_delivery)
                    holder.mBt.visibility = View.VISIBLE
                    holder.mContent.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.goods_order_booking_h)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                    holder.mLayout.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.goods_order_booking_h1)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                }
                // Codes 5, 6 and 8 clear the box status text set by the car wash branch above.
                // Code 10 and the else branch leave that text as it was set there.
                5 -> {
                    holder.mBoxStatus.text = ""
                    holder.mStatus.text = mContext.getString(R.string.repair_done)
                    holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.font_light_grey))
                    holder.mBt.visibility = View.GONE
                    holder.mContent.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.goods_order_h4)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                    holder.mLayout.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.goods_order_h5)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                }
                6 -> {
                    holder.mBoxStatus.text = ""
                    holder.mStatus.text = mContext.getString(R.string.cancelled)
                    holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.font_light_grey))
                    holder.mBt.visibility = View.GONE
                    holder.mContent.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.goods_order_h4)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                    holder.mLayout.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.goods_order_h5)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                }
                // Codes 7 and 9 show the same pending-refund label, the same colour and the same
                // button.
                7, 9 -> {
                    holder.mStatus.text = mContext.getString(R.string.pending_refund)
                    holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.repair_red))
                    holder.mBt.text = mContext.getString(R.string.to_deal_with)
                    holder.mBt.visibility = View.VISIBLE
                    holder.mContent.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.goods_order_booking_h)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                    holder.mLayout.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.goods_order_booking_h1)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                }
                8 -> {
                    holder.mBoxStatus.text = ""
                    holder.mStatus.text = mContext.getString(R.string.we_have_sale)
                    holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.font_light_grey))
                    holder.mBt.visibility = View.GONE
                    holder.mContent.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.goods_order_h4)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                    holder.mLayout.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.goods_order_h5)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                }
                10 -> {
                    holder.mStatus.text = mContext.getString(R.string.to_be_retired)
                    holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.font_light_grey))
                    holder.mBt.visibility = View.GONE
                    holder.mContent.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.goods_order_h4)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                    holder.mLayout.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.goods_order_h5)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                }
                else -> {
                    // Code 1 still gets the unpaid label here. A null status or any unlisted code
                    // gets an empty label, the theme colour and no button.
                    holder.mStatus.text = if (item?.orderStatus == 1) mContext.getString(R.string.not_pay) else ""
                    holder.mStatus.setTextColor(ContextCompat.getColor(mContext, R.color.theme_color))
                    holder.mBt.visibility = View.GONE
                    holder.mContent.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.goods_order_h4)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                    holder.mLayout.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.goods_order_h5)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                }
            }
            // As on plain rows, the handler is replaced on every bind and passes the bound order
            // to the listener.
            holder.mBt.setOnClickListener {
                mListener?.onListInteraction(item)
            }
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so RecyclerView binds no rows.
        return mValues?.size ?: 0
    }

    override fun getItemViewType(
        position: Int
    ): Int {
        // Only shopTypeFlag 3 selects the booking layout. A null entry or a null flag gives the
        // plain layout.
        return if(mValues?.get(position)?.shopTypeFlag == 3) ItemType.ITEM_TYPE_BOOKING.ordinal else ItemType.ITEM_TYPE_NORMAL.ordinal
    }

    /**
     * Holds the views of a plain goods row, looked up once when the holder is built and reused on
     * every bind. mLayout and mContent are found here but are not resized on plain rows.
     */
    inner class ViewHolder(val mView: View) : BaseItemView(mView) {
        val mNumber: TextView = mView.findViewById(R.id.goods_order_number)
        val mStatus: TextView = mView.findViewById(R.id.goods_order_status)
        val mOrder1: TextView = mView.findViewById(R.id.goods_order_content_1)
        val mOrder2: TextView = mView.findViewById(R.id.goods_order_content_2)
        val mOrder3: TextView = mView.findViewById(R.id.goods_order_content_3)
        val mNumber1: TextView = mView.findViewById(R.id.goods_number1)
        val mNumber2: TextView = mView.findViewById(R.id.goods_number2)
        val mNumber3: TextView = mView.findViewById(R.id.goods_number3)
        val mPrice: TextView = mView.findViewById(R.id.goods_total_price)
        val mBuyer: TextView = mView.findViewById(R.id.buyer)
        val mLocation: TextView = mView.findViewById(R.id.buyer_location)
        val mCreateTime: TextView = mView.findViewById(R.id.create_time)
        val mBt: TextView = mView.findViewById(R.id.goods_order_bt)
        val mLayout: View = mView.findViewById(R.id.goods_order_view)
        val mContent: View = mView.findViewById(R.id.goods_order_content)

        /**
         * Reads the order at the holder's current adapterPosition at tap time, not the one
         * captured at bind time. It puts the order id in an OrderBean with userType 2, serializes
         * the bean with Gson into the url_data extra, and opens WebViewActivity on the shop order
         * page with the order-detail title.
         */
        override fun perform(v: View) {
            try {
                val order = OrderBean()
                order.userType = 2
                order.orderId = mValues?.get(adapterPosition)?.orderMstId
                mContext.apply {
                    startActivity(Intent(mContext, WebViewActivity::class.java).apply {
                        putExtra("page", "/business/#/shopOrder")
                        putExtra("title", mContext.getString(R.string.order_detail))
                        putExtra("url_data", Gson().toJson(order))
                    })
                }
            } catch (e: Exception) {
                // Any exception is logged and the tap is ignored. One example is the index error
                // thrown when adapterPosition is -1 while the row is being removed.
                LogCatUtil.log_exception(e)
            }
        }

        /**
         * The holder itself, a View.OnClickListener through BaseItemView, listens for taps on the
         * whole row.
         */
        init {
            mView.setOnClickListener(this)
        }
    }

    /**
     * Holds the views of a booking row: the same view ids as the plain holder, plus the booking
     * date and box status views found only in the booking layout.
     */
    inner class ViewHolderBooking(val mView: View) : BaseItemView(mView) {
        val mNumber: TextView = mView.findViewById(R.id.goods_order_number)
        val mStatus: TextView = mView.findViewById(R.id.goods_order_status)
        val mOrder1: TextView = mView.findViewById(R.id.goods_order_content_1)
        val mOrder2: TextView = mView.findViewById(R.id.goods_order_content_2)
        val mOrder3: TextView = mView.findViewById(R.id.goods_order_content_3)
        val mNumber1: TextView = mView.findViewById(R.id.goods_number1)
        val mNumber2: TextView = mView.findViewById(R.id.goods_number2)
        val mNumber3: TextView = mView.findViewById(R.id.goods_number3)
        val mPrice: TextView = mView.findViewById(R.id.goods_total_price)
        val mBuyer: TextView = mView.findViewById(R.id.buyer)
        val mLocation: TextView = mView.findViewById(R.id.buyer_location)
        val mCreateTime: TextView = mView.findViewById(R.id.create_time)
        val mBt: TextView = mView.findViewById(R.id.goods_order_bt)
        val mLayout: View = mView.findViewById(R.id.goods_order_view)
        val mContent: View = mView.findViewById(R.id.goods_order_content)
        val mBookingDate: TextView = mView.findViewById(R.id.booking_date)
        val mBoxStatus: TextView = mView.findViewById(R.id.box_status)

        /**
         * Follows the same steps as the plain holder's perform, but opens the shop service order
         * page instead.
         */
        override fun perform(v: View) {
            try {
                val order = OrderBean()
                order.userType = 2
                order.orderId = mValues?.get(adapterPosition)?.orderMstId
                mContext.apply {
                    startActivity(Intent(mContext, WebViewActivity::class.java).apply {
                        putExtra("page", "/business/#/shopServiceOrder")
                        putExtra("title", mContext.getString(R.string.order_detail))
                        putExtra("url_data", Gson().toJson(order))
                    })
                }
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
        }

        init {
            mView.setOnClickListener(this)
        }
    }

    /**
     * Receives taps on a row's action button, together with the order bound to that row, which may
     * be null.
     */
    interface OnListInteractionListener {
        fun onListInteraction(item: TradeOrderList.TradeOrderBean?)
    }

    /**
     * Replaces the list reference without copying the list and redraws every row through
     * notifyDataSetChanged. A null list shows as an empty list.
     */
    fun refresh(data: List<TradeOrderList.TradeOrderBean?>?) {
        this.mValues = data
        notifyDataSetChanged()
    }

    // Formats the booking time range; day codes: 0 = today, 1 = tomorrow, 2 = any other day
    private fun getBookingDate(startDate: Long?, endDate: Long?): String {
        // Each day code stays null when its timestamp is null. A null code matches none of the
        // pairs below, so the result is then the empty string.
        var startDay: Int? = null
        var endDay: Int? = null
        var str = ""
        if (startDate != null) {
            // Formatting to a day string and parsing it back cuts both times to local midnight, so
            // the difference is a whole number of days. For example, a start tomorrow at 09:00
            // seen today at 22:00 gives now minus start of -86,400,000 ms, which is code 1. Past
            // days and days after tomorrow both give code 2.
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val now = sdf.format(Date(System.currentTimeMillis()))
            val start = sdf.format(Date(startDate))
            val days = (sdf.parse(now).time) - sdf.parse(start).time
            startDay = when (days) {
                0L -> 0
                -86400000L -> 1
                else -> 2
            }
        }
        // The end timestamp is classified the same way as the start.
        if (endDate != null) {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            val now = sdf.format(Date(System.currentTimeMillis()))
            val end = sdf.format(Date(endDate))
            val days = (sdf.parse(now).time) - sdf.parse(end).time
            endDay = when (days) {
                0L -> 0
                -86400000L -> 1
                else -> 2
            }
        }

        // The assignments run in order, and each keeps str unless its pair of codes matches. The
        // six pairs are all different, so at most one applies. The !! cannot fail in a matching
        // branch, because a non-null code means its timestamp was non-null. For example, codes 0
        // and 0 give the today string, a tab, then the start and end as hours and minutes.
        str = if (startDay == 0 && endDay == 0) mContext.getString(R.string.today) + "\t" + DateUtils.getCurrentTime(startDate!!, "HH:mm") + "-" + DateUtils.getCurrentTime(endDate!!, "HH:mm")
                else str
        str = if (startDay == 1 && endDay == 1) mContext.getString(R.string.tomorrow) + "\t" + DateUtils.getCurrentTime(startDate!!, "HH:mm") + "-" + DateUtils.getCurrentTime(endDate!!, "HH:mm") else str
        // A start today with an end tomorrow puts a day word before each of the two times.
        str = if (startDay == 0 && endDay == 1) mContext.getString(R.string.today) + "\t" + DateUtils.getCurrentTime(startDate!!, "HH:mm") + "-" + mContext.getString(R.string.tomorrow) + "\t" + DateUtils.getCurrentTime(endDate!!, "HH:mm") else str
        // A start on another day with an end today shows the start with its month and day. The
        // month comes first in Chinese and the day first in other languages.
        str = if (startDay == 2 && endDay == 0)
            if ("zh" == Locale.getDefault().language) DateUtils.getCurrentTime(startDate!!, "MM/dd HH:mm") + "-" + mContext.getString(R.string.today) + "\t" + DateUtils.getCurrentTime(endDate!!, "HH:mm")
            else DateUtils.getCurrentTime(startDate!!, "dd/MM HH:mm") + "-" + mContext.getString(R.string.today) + "\t" + DateUtils.getCurrentTime(endDate!!, "HH:mm") else str
        // A start tomorrow with an end on a later day shows the end time with its date, in the
        // same language-dependent order.
        str = if (startDay == 1 && endDay == 2)
            if ("zh" == Locale.getDefault().language)  mContext.getString(R.string.tomorrow) + "\t" + DateUtils.getCurrentTime(startDate!!, "HH:mm") + "-" + DateUtils.getCurrentTime(endDate!!, "MM/dd HH:mm")
            else  mContext.getString(R.string.tomorrow) + "\t" + DateUtils.getCurrentTime(startDate!!, "HH:mm") + "-" + DateUtils.getCurrentTime(endDate!!, "dd/MM HH:mm") else str
        // When both fall on other days and DateUtils.isInSameDay reports them as one day, the date
        // is shown once, before the start. Otherwise both times carry their dates.
        str = if (startDay == 2 && endDay == 2)
            if (!DateUtils.isInSameDay(Date(startDate!!), Date(endDate!!)))
                if ("zh" == Locale.getDefault().language) DateUtils.getCurrentTime(startDate, "MM/dd HH:mm") + "-" + DateUtils.getCurrentTime(endDate, "MM/dd HH:mm")
                else DateUtils.getCurrentTime(startDate, "dd/MM HH:mm") + "-" + DateUtils.getCurrentTime(endDate, "dd/MM HH:mm")
            else
                if ("zh" == Locale.getDefault().language) DateUtils.getCurrentTime(startDate, "MM/dd HH:mm") + "-" + DateUtils.getCurrentTime(endDate, "HH:mm")
                else DateUtils.getCurrentTime(startDate, "dd/MM HH:mm") + "-" + DateUtils.getCurrentTime(endDate, "HH:mm") else str
        // Pairs that are not covered return the empty string. One example is a start today with an
        // end on a later day, codes 0 and 2.
        return str
    }

}
