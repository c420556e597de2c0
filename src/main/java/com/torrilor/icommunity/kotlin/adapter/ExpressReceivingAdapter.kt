/*
 * Binds a list of express entries to a RecyclerView, where each entry becomes either a banner row
 * or a detail row. getItemViewType picks the title type for any entry with a negative boxId,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it in. A banner with
 * boxId -1 opens MessageActivity, and any other banner opens WebViewActivity at a deposit page.
 * Detail rows are shaped by orderType, orderStatus and receiveSendFlag, and taps on their code
 * button or on the whole row go to OnListInteractionListener. refresh swaps the list and redraws
 * every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.MessageActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.struct.Express
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils

import java.util.Locale

import org.apache.commons.lang3.StringUtils

/**
 * The list may be null and is replaced by refresh. Every use of the context is guarded or
 * null-safe, so a null context leaves detail rows unfilled instead of throwing. The listener is
 * optional, and taps are dropped when it is null.
 */
class ExpressReceivingAdapter(private val mContext: Context?, private var mValues: List<Express.ExpressBean>?, private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The ordinals serve as the view type ints passed between getItemViewType and
     * onCreateViewHolder, so DEFAULT is 0 and TITLE is 1. Reordering the constants changes those
     * ints on both sides together.
     */
    enum class ItemType {
        ITEM_TYPE_DEFAULT,
        ITEM_TYPE_TITLE
    }

    /**
     * Only DEFAULT's ordinal gets the detail layout. Any other view type value falls through to
     * the banner layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == ItemType.ITEM_TYPE_DEFAULT.ordinal) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.express_item_view, parent, false)
            holder = DefaultView(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.express_send_title, parent, false)
            holder = TitleView(view)
        }
        return holder
    }

    /**
     * The holder class decides the branch, and the entry's own fields decide how that holder is
     * filled. Listeners are set again on every bind, so a recycled holder never keeps a previous
     * entry's click target.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val express = mValues?.get(position)
        if (holder is TitleView) {
            // Only a boxId of exactly -1 gives the mail banner. Any other negative boxId, or a
            // null entry, gets the deposit banner.
            if (express != null && express.boxId != null && express.boxId == -1) {
                val view = holder as TitleView
                view.bg.setBackgroundResource(R.drawable.kd_bg_mail)
                view.title.setText(mContext?.getString(R.string.go_to_mail))
                // The subtitle shows only when there is more than one entry. For example, a banner
                // plus one detail row gives size 2, which is visible, while a lone banner gives
                // size 1, which is gone.
                if (mValues?.size!! > 1) {
                    view.subTitle.visibility = View.VISIBLE
                    view.subTitle.setText(mContext?.getString(R.string.undone_mail))
                } else {
                    view.subTitle.visibility = View.GONE
                }

                if (mContext != null) {
                    // setCompoundDrawables draws with the drawable's current bounds, so the bounds
                    // are set to its minimum size first; without them the icon would not be sized.
                    val leftDrawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.kd_btn_mail_w, null)
                    leftDrawable?.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
                    view.title.setCompoundDrawables(leftDrawable, null, null, null)
                    // COMPLEX_UNIT_PX makes applyDimension return its input unchanged, so the
                    // padding is just the pixel size of register_layout_ma.
                    view.title.compoundDrawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.register_layout_ma)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                }

                view.bg.setOnClickListener { v ->
                    if (mContext != null) {
                        val intent = Intent()
                        intent.setClass(mContext, MessageActivity::class.java)
                        // The MessageActivity receives the int extra "category" with value 3.
                        intent.putExtra("category", 3)
                        mContext.startActivity(intent)
                    }
                }
            } else {
                val view = holder as TitleView
                view.bg.setBackgroundResource(R.drawable.kd_bg_deposit)
                view.title.setText(mContext?.getString(R.string.go_to_deposit))
                if (mValues?.size!! > 1) {
                    view.subTitle.visibility = View.VISIBLE
                    view.subTitle.setText(mContext?.getString(R.string.undone_deposit))
                } else {
                    view.subTitle.visibility = View.GONE
                }

                if (mContext != null) {
                    val leftDrawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.kd_btn_deposit_w, null)
                    leftDrawable?.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
                    view.title.setCompoundDrawables(leftDrawable, null, null, null)
                    view.title.compoundDrawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.register_layout_ma)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                }

                view.bg.setOnClickListener { v ->
                    if (mContext != null) {
                        val intent = Intent()
                        intent.setClass(mContext, WebViewActivity::class.java)
                        // The page path is handed to WebViewActivity as the "page" string extra.
                        intent.putExtra("page", "/deposit/#/createDepositOrder")
                        mContext.startActivity(intent)
                    }
                }
            }
        } else if (holder is DefaultView) {
            // When the context is null, this whole block is skipped. The contact hiding, text size
            // and click listeners below still run.
            if (mContext != null) {
                // orderType values 1 to 4 each shape the row. Any other value, or a null entry,
                // leaves location, code, city, sender, time and retention as an earlier bind left
                // them.
                when (express?.orderType) {
                    1 -> {
                        val view = holder as DefaultView
                        view.location.text = express.boxAddress
                        view.code.setText(mContext.getString(R.string.express_pickup_code))
                        view.code.setBackgroundResource(R.drawable.express_pickup_code)
                        // The sender address row is hidden only for a non-null empty string. A
                        // null value takes the else branch and is concatenated between the two
                        // tabs.
                        if (express.senderAddr != null && express.senderAddr!!.length == 0) {
                            view.city.visibility = View.GONE
                        } else {
                            view.city.text = mContext.getString(R.string.express_send_from, "\t" + express.senderAddr + "\t")
                            view.city.visibility = View.VISIBLE
                        }
                        if (express.sender != null && express.sender!!.length == 0) {
                            view.sender.visibility = View.GONE
                        } else {
                            // txt2 is formatted with two arguments: the sender label followed by a
                            // tab, and the sender name.
                            view.sender.text = mContext.getString(R.string.txt2, mContext.getString(R.string.express_sender) + "\t", express.sender)
                            view.sender.visibility = View.VISIBLE
                        }

                        view.location.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))

                        // The stored dispatchTime is multiplied by 1000 before DateUtils formats
                        // it. The pattern is yyyy/MM/dd HH:mm under a zh default locale and
                        // dd/MM/yyyy HH:mm otherwise. A null time passes null as the format
                        // argument.
                        view.time.text = if ("zh" == Locale.getDefault().language) mContext.getString(R.string.express_dispatch_time, if (express.dispatchTime != null) DateUtils.getCurrentTime(express.dispatchTime!! * 1000, "yyyy/MM/dd HH:mm") else null) else mContext.getString(R.string.express_dispatch_time, if (express.dispatchTime != null) DateUtils.getCurrentTime(express.dispatchTime!! * 1000, "dd/MM/yyyy HH:mm") else null)

                        view.time.visibility = View.VISIBLE

                        // A receiveSendFlag of 3 swaps the pickup-code button for the retention
                        // label. Every other flag shows the button and hides the label.
                        if (express.receiveSendFlag != 3) {
                            view.code.visibility = View.VISIBLE
                            view.retention.visibility = View.GONE
                        } else {
                            view.code.visibility = View.GONE
                            view.retention.visibility = View.VISIBLE
                        }
                    }
                    2 -> {
                        val view = holder as DefaultView
                        view.location.text = express.boxAddress
                        // orderStatus 0 always shows the pay button. Otherwise, flag 0 shows the
                        // storage code, flag 1 shows the pickup code, and any other flag hides the
                        // button.
                        if (express.orderStatus != 0) {
                            if (express.receiveSendFlag != 0) {
                                if (express.receiveSendFlag == 1) {
                                    view.code.setText(mContext.getString(R.string.express_pickup_code))
                                    view.code.setBackgroundResource(R.drawable.express_pickup_code)
                                    view.code.visibility = View.VISIBLE
                                } else {
                                    view.code.visibility = View.GONE
                                }
                            } else {
                                view.code.setText(mContext.getString(R.string.express_storage_code))
                                view.code.setBackgroundResource(R.drawable.express_storage_code)
                                view.code.visibility = View.VISIBLE
                            }
                        } else {
                            view.code.setText(mContext.getString(R.string.express_pay))
                            view.code.setBackgroundResource(R.drawable.express_pay)
                            view.code.visibility = View.VISIBLE
                        }
                        view.city.visibility = View.GONE
                        view.retention.visibility = if (express.receiveSendFlag == 3) View.VISIBLE else View.GONE
                        val consignee = SpannableStringBuilder()
                        consignee.append(mContext.getString(R.string.txt2, mContext.getString(R.string.express_consignee) + "\t", express.consignee))
                        val span = StyleSpan(Typeface.BOLD)
                        // The bold span starts at a fixed offset, 3 under zh and 9 otherwise, and
                        // runs to the end of the built text. The offset is not measured from the
                        // label string.
                        if ("zh" == Locale.getDefault().language) consignee.setSpan(span, 3, consignee.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) else consignee.setSpan(span, 9, consignee.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        view.sender.text = consignee
                        view.sender.visibility = View.VISIBLE
                        view.time.visibility = View.GONE
                    }
                    3 -> {
                        // An empty boxAddress shows the sender address with the address icon. A
                        // non-empty or null boxAddress shows boxAddress with the cabinet icon.
                        if (express.boxAddress != null && express.boxAddress!!.length == 0) {
                            val view = holder as DefaultView
                            view.location.text = express.senderAddr
                            val leftDrawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.kd_icon_dizhi, null)
                            leftDrawable?.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
                            view.location.setCompoundDrawables(leftDrawable, null, null, null)
                            view.location.compoundDrawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.device_margin)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                        } else {
                            val view = holder as DefaultView
                            view.location.text = express.boxAddress
                            val leftDrawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.kd_icon_cabinet, null)
                            leftDrawable?.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
                            view.location.setCompoundDrawables(leftDrawable, null, null, null)
                            view.location.compoundDrawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.device_margin)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()
                        }
                        var consignee: SpannableStringBuilder
                        // The checks run in order, so flags 2 and 3 hide the button before
                        // orderStatus is looked at. For example, flag 1 with orderStatus 2 matches
                        // no branch, and the button keeps whatever an earlier bind set.
                        if (express.receiveSendFlag == 2) {
                            (holder as DefaultView).code.visibility = View.GONE
                        } else if (express.receiveSendFlag == 3) {
                            (holder as DefaultView).code.visibility = View.GONE
                        } else if (express.orderStatus == 0) {
                            val view = holder as DefaultView
                            view.code.text = mContext.getString(R.string.express_pay)
                            view.code.setBackgroundResource(R.drawable.express_pay)
                            view.code.visibility = View.VISIBLE
                        } else if (express.orderStatus == 1) {
                            val view = holder as DefaultView
                            view.code.text = mContext.getString(R.string.express_storage_code)
                            view.code.setBackgroundResource(R.drawable.express_storage_code)
                            view.code.visibility = View.VISIBLE
                        }

                        // The first builder holds the send-to address, with bold starting at
                        // offset 2 under zh and 7 otherwise.
                        consignee = SpannableStringBuilder()
                        consignee.append(mContext.getString(R.string.txt2, mContext.getString(R.string.express_send_to) + "\t", express.consigneeAddr))
                        val span = StyleSpan(Typeface.BOLD)
                        if ("zh" == Locale.getDefault().language) consignee.setSpan(span, 2, consignee.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) else consignee.setSpan(span, 7, consignee.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        (holder as DefaultView).city.text = consignee
                        (holder as DefaultView).city.visibility = View.VISIBLE

                        // A fresh builder is used for the consignee line. The same StyleSpan
                        // instance is attached to it, starting at offset 3 or 9.
                        consignee = SpannableStringBuilder()
                        consignee.append(mContext.getString(R.string.txt2, mContext.getString(R.string.express_consignee) + "\t", express.consignee))
                        if ("zh" == Locale.getDefault().language) consignee.setSpan(span, 3, consignee.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) else consignee.setSpan(span, 9, consignee.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        (holder as DefaultView).sender.text = consignee
                        (holder as DefaultView).sender.visibility = View.VISIBLE
                        (holder as DefaultView).retention.visibility = if (express.receiveSendFlag == 3) View.VISIBLE else View.GONE
                        (holder as DefaultView).time.visibility = View.GONE
                    }
                    // For orderType 4 the code button is always visible: pay when orderStatus is
                    // 0, otherwise the "sure" label on the storage-code background.
                    4 -> {
                        val view = holder as DefaultView
                        view.location.text = express.senderAddr
                        val leftDrawable = ResourcesCompat.getDrawable(mContext.resources, R.drawable.kd_icon_dizhi, null)
                        leftDrawable?.setBounds(0, 0, leftDrawable.minimumWidth, leftDrawable.minimumHeight)
                        view.location.setCompoundDrawables(leftDrawable, null, null, null)
                        view.location.compoundDrawablePadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mContext.resources?.getDimensionPixelSize(R.dimen.device_margin)?.toFloat()!!, mContext.resources?.displayMetrics).toInt()

                        if (express.orderStatus == 0) {
                            view.code.text = mContext.getString(R.string.express_pay)
                            view.code.setBackgroundResource(R.drawable.express_pay)
                            view.code.visibility = View.VISIBLE
                        } else {
                            view.code.text = mContext.getString(R.string.sure)
                            view.code.setBackgroundResource(R.drawable.express_storage_code)
                            view.code.visibility = View.VISIBLE
                        }

                        val consignee = SpannableStringBuilder()
                        consignee.append(mContext.getString(R.string.txt2, mContext.getString(R.string.express_send_to) + "\t", express.consigneeAddr))
                        val span = StyleSpan(Typeface.BOLD)
                        if ("zh" == Locale.getDefault().language) consignee.setSpan(span, 2, consignee.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) else consignee.setSpan(span, 7, consignee.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        view.city.text = consignee
                        view.city.visibility = View.VISIBLE

                        // The same builder is emptied and refilled for the consignee line after
                        // being assigned to city. The span is attached to it again.
                        consignee.clear()
                        consignee.append(mContext.getString(R.string.txt2, mContext.getString(R.string.express_consignee) + "\t", express.consignee))
                        if ("zh" == Locale.getDefault().language) consignee.setSpan(span, 3, consignee.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) else consignee.setSpan(span, 9, consignee.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        view.sender.text = consignee
                        view.sender.visibility = View.VISIBLE
                        view.retention.visibility = if (express.receiveSendFlag == 3) View.VISIBLE else View.GONE
                        view.time.visibility = View.GONE
                    }
                    else -> {
                    }
                }

                // Only a non-null empty expressNo switches to the order-number label with orderNo.
                // A null expressNo still takes the express-number branch.
                if (express != null && express.expressNo != null && express.expressNo!!.length == 0) {
                    (holder as DefaultView).number.text = mContext.getString(R.string.txt2, mContext.getString(R.string.express_order_number), express.orderNo)
                } else {
                    (holder as DefaultView).number.text = mContext.getString(R.string.txt2, mContext.getString(R.string.express_number), express?.expressNo)
                }

                (holder as DefaultView).number.setOnClickListener { v ->
                    if (CommonUtils.isSingleClick()) {
                        // The copied text is everything after the last full-width colon. For
                        // "label：ABC" that is "ABC". If the colon is absent, commons-lang returns
                        // an empty string.
                        CommonUtils.copyText(mContext, StringUtils.substringAfterLast((holder as DefaultView).number.text.toString(), "："))
                    }
                }
            }

            (holder as DefaultView).contact.visibility = View.GONE

            // setTextSize with a bare float uses sp, so the code button is 18sp under a zh default
            // locale and 14sp otherwise.
            if ("zh" == Locale.getDefault().language) {
                (holder as DefaultView).code.textSize = 18f
            } else {
                (holder as DefaultView).code.textSize = 14f
            }

            (holder as DefaultView).code.setOnClickListener { v ->
                if (CommonUtils.isSingleClick()) {
                    // 1 when the button currently shows the pay label, otherwise 0
                    val text = if ((holder as DefaultView).code.text == mContext?.getString(R.string.express_pay)) 1 else 0
                    // The entry passed on is the one captured at bind time, so it matches the row
                    // even after the list has been refreshed.
                    if (mListener != null) mListener!!.onListInteraction(text, express)
                }
            }

            (holder as DefaultView).mView.setOnClickListener { v ->
                if (CommonUtils.isSingleClick()) {
                    // A tap on the whole row always reports type 1, the same value the code button
                    // sends while it shows the pay label.
                    if (mListener != null) mListener!!.onListInteraction(1, express)
                }
            }
        }
    }

    /**
     * A null list yields zero rows, so neither getItemViewType nor onBindViewHolder is called.
     */
    override fun getItemCount(): Int {
        return if (mValues != null) mValues!!.size else 0
    }

    /**
     * Any negative boxId makes a banner, so -1 gives TITLE and 0 gives DEFAULT. The double-bang
     * throws if the list or boxId is null.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mValues!![position].boxId!! < 0) {
            ItemType.ITEM_TYPE_TITLE.ordinal
        } else {
            ItemType.ITEM_TYPE_DEFAULT.ordinal
        }
    }

    /**
     * The list reference is replaced and every row is rebound with no diffing. A null list empties
     * the view.
     */
    fun refresh(values: List<Express.ExpressBean>?) {
        mValues = values
        notifyDataSetChanged()
    }

    /**
     * Holds the banner image, title and subtitle, looked up once when the banner layout is
     * inflated.
     */
    inner class TitleView(val mView: View) : RecyclerView.ViewHolder(mView) {
        var bg: ImageView
        var title: TextView
        var subTitle: TextView

        init {
            bg = mView.findViewById<View>(R.id.express_banner) as ImageView
            title = mView.findViewById<View>(R.id.express_banner_title) as TextView
            subTitle = mView.findViewById<View>(R.id.express_banner_sub_title) as TextView
        }
    }

    /**
     * Caches the detail row's child views once per inflated row, so each bind only sets text,
     * visibility and listeners.
     */
    class DefaultView(val mView: View) : RecyclerView.ViewHolder(mView) {
        var number: TextView
        var location: TextView
        var city: TextView
        var sender: TextView
        var logistics: TextView
        var time: TextView
        var code: TextView
        var contact: TextView
        var retention: TextView

        init {
            number = mView.findViewById(R.id.express_number)
            location = mView.findViewById(R.id.express_cabinet)
            city = mView.findViewById(R.id.express_city)
            sender = mView.findViewById(R.id.express_sender)
            logistics = mView.findViewById(R.id.express_logistics)
            time = mView.findViewById(R.id.express_time)
            code = mView.findViewById(R.id.express_code)
            contact = mView.findViewById(R.id.express_contact)
            retention = mView.findViewById(R.id.express_retention)
        }
    }

    /**
     * The code button sends 1 when it shows the pay label and 0 otherwise. The whole row always
     * sends 1. The item may be null when the entry at that position is null.
     */
    interface OnListInteractionListener {
        fun onListInteraction(type: Int, item: Express.ExpressBean?)
    }
}
