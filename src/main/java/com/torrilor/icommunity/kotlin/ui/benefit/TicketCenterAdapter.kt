/*
 * Binds a list of TicketList.Ticket coupons into one shared card layout and styles each card by
 * the mode integer fixed at construction. onBindViewHolder branches on that mode (0, 1, 2 or 3) to
 * choose the logo, colour set, visible controls and texts. In every mode it then wires the
 * expandable description under the rule label. Button taps and user checkbox changes go to the
 * single OnClickListener stored by setOnClickListener. refresh swaps the whole list, and in mode 3
 * a user tap also rewrites isDelivery on the list items, so at most one item holds 1 afterwards.
 */
package com.torrilor.icommunity.kotlin.ui.benefit

import android.content.Context
import android.graphics.Color
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.TicketList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import java.util.Locale

/**
 * mData may be null, which yields zero rows. mType selects one of the four bind branches and
 * defaults to 0. Any other value skips all card styling and runs only the shared description part
 * at the end of onBindViewHolder.
 */
class TicketCenterAdapter(
    context: Context, private var mData: List<TicketList.Ticket>?, private var mType: Int = 0
) : RecyclerView.Adapter<TicketCenterAdapter.ItemView>() {

    /**
     * Every use goes through a safe call, so string and drawable lookups below give null, or the
     * "" fallbacks, when this is null.
     */
    private var mContext: Context? = context
    /**
     * Created once from the constructor context and reused for every holder inflation.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Null until setOnClickListener is called. Every call site uses ?., so taps are silently
     * dropped while it is unset.
     */
    private var mOnClickListener: OnClickListener? = null

    /**
     * Receives the ticket for the row that was acted on: the receive/use button in modes 0, 1 and
     * 2, or a user-initiated checkbox change in mode 3.
     */
    interface OnClickListener {
        fun onClick(data: TicketList.Ticket?)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        // All modes share this one layout. attachToRoot is false because RecyclerView attaches the
        // view itself.
        val view = mInflater.inflate(R.layout.ticket_item_view, parent, false)
        return ItemView(view)
    }

    /**
     * Restyles the holder for the current mode, then sets up the rule/description part, which runs
     * for every mode.
     */
    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // Null when mData is null.
        val ticket = mData?.get(position)
        when (mType) {
            // Mode 0 shows a white card with the shop name and connecting line hidden. Colours
            // follow clearType, and the action button is labelled with R.string.receive.
            0 -> {//领取优惠券
                //隐藏店铺名称
                holder.name.visibility = View.GONE
                //隐藏连接线
                holder.line.visibility = View.GONE
                //卡片底色
                holder.layout.setBackgroundColor(Color.parseColor("#FFFFFF"))
                //设置遮罩颜色
                holder.mask.setBackgroundColor(Color.parseColor("#F6F6F6"))
                //判断优惠券类型
                if (ticket?.clearType == "platform") {
                    // Only a clearType equal to "platform" gets this colour set. Any other value,
                    // including null, takes the merchant branch below.
                    holder.logo.setBackgroundResource(R.drawable.coupon_pingtai)
                    holder.type.text = mContext?.getString(R.string.ticket_platform)
                    holder.type.setTextColor(Color.parseColor("#3688A0"))
                    holder.value.setTextColor(Color.parseColor("#3688A0"))
                    holder.limit.setTextColor(Color.parseColor("#3688A0"))
                    holder.range.setTextColor(Color.parseColor("#3688A0"))
                } else {
                    holder.logo.setBackgroundResource(R.drawable.coupon_shangjia)
                    holder.type.text = mContext?.getString(R.string.ticket_merchant)
                    holder.type.setTextColor(Color.parseColor("#BF5E35"))
                    holder.value.setTextColor(Color.parseColor("#BF5E35"))
                    holder.limit.setTextColor(Color.parseColor("#BF5E35"))
                    holder.range.setTextColor(Color.parseColor("#BF5E35"))
                }
                //discountType:1代金券 2:折扣券
                val discountType = ticket?.couponType
                //使用条件
                if (ticket == null || discountType != 1) {
                    // This is the discount branch, taken whenever couponType is not 1 (null
                    // included). A threshold of 50.0 is formatted as "50.00", wrapped as
                    // "满50.00可用" and passed as the second argument of R.string.txt2 with "" as the
                    // first. A threshold of 0 or less leaves the limit blank. A maxCpValue of 20.0
                    // gives "最多可减20.00元", while 0 gives "". Locale.ENGLISH keeps a dot as the
                    // decimal separator whatever the device locale.
                    holder.limit.text =
                    //满减
                    if (ticket?.threshold!! > 0) mContext?.run {
                        getString(
                            R.string.txt2, "",
                            "满" + String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                ticket.threshold
                            ) + "可用"
                        )
                    } ?: "" else ""
                    //使用价值
                    holder.value.text = Html.fromHtml(
                        "<big><big>" + ticket?.cpValue?.let { CommonUtils.removeZeros(it) }
                                + "</big></big>折", Html.FROM_HTML_MODE_LEGACY
                    )
                    //最大折扣
                    holder.range.text = if (ticket?.maxCpValue!! > 0) "最多可减" +
                            String.format(Locale.ENGLISH, "%.2f", ticket.maxCpValue) + "元" else ""
                } else {
                    //代金券
                    //隐藏最多折扣
                    holder.range.text = ""
                    // Voucher branch (couponType 1): the threshold text is built even when the
                    // threshold is 0, and the range text is cleared so no cap is shown.
                    holder.limit.text =
                    //满减
                    mContext?.run {
                        getString(
                            R.string.txt2, "",
                            "满" + String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                ticket.threshold
                            ) + "可用"
                        )
                    }
                    // Puts the CommonUtils.getMoney prefix before cpValue, which is formatted to
                    // two decimals inside two <big> tags; for example 10.0 becomes "10.00" at a
                    // larger size. FROM_HTML_MODE_LEGACY turns the tags into size spans.
                    holder.value.text = Html.fromHtml(
                        mContext?.let { CommonUtils.getMoney(it) } + "<big><big>"
                                + String.format(Locale.ENGLISH, "%.2f", ticket.cpValue)
                                + "</big></big>", Html.FROM_HTML_MODE_LEGACY
                    )
                }
                //有效日期
                holder.date.text =
                if (ticket!!.validTimeType != 1) mContext?.run {
                    getString(
                        R.string.ticket_valid,
                        ticket.validDayCount
                    )
                } ?: ""
                else
                    ticket.validFrom?.let { DateUtils.getCurrentTime(it * 1000, "yyyy年M月d日") } +
                            "～" + ticket.validTo?.let { DateUtils.getCurrentTime(it * 1000, "yyyy年M月d日") }
                //卡券标题
                holder.content.text = ticket.couponName
                //剩余数量（1~3）
                holder.deadline.text =
                if (ticket.remainCount != null && ticket.remainCount in 1..3) {
                    // A count is shown only for 1, 2 or 3 remaining. Null, 0, 4 or more blank the
                    // text, which also clears a count left on a recycled holder.
                    mContext?.run {
                        getString(
                            R.string.ticket_left,
                            ticket.remainCount
                        )
                    } ?: ""
                } else ""
                // The action button's text, colour, background and listener are all set again on
                // every bind, because the holder may be reused from another row.
                holder.use.apply {
                    text = mContext?.getString(R.string.receive)
                    setTextColor(Color.parseColor("#DC8335"))
                    setBackgroundResource(R.drawable.ticket_receive_bg)
                    setOnClickListener {
                        // CommonUtils.isSingleClick filters out repeated taps before the callback
                        // fires.
                        if (CommonUtils.isSingleClick())
                            mOnClickListener?.onClick(mData?.get(position))
                    }
                }
                // The mark image is never shown in this mode.
                holder.receive.visibility = View.GONE
            }
            // Mode 2 bases the card on status. Status 2 gets grey text colours and the
            // coupon_guoqi logo; any other status is coloured by clearType. Status later also
            // decides the button: 1 shows the used mark, 0 shows a use button, and 2 hides both.
            2 -> {
                holder.layout.setBackgroundColor(Color.parseColor("#FFFFFF"))
                //设置遮罩颜色
                holder.mask.setBackgroundColor(Color.parseColor("#EEEEEE"))
                //显示连接线
                holder.line.visibility = View.VISIBLE
                // The ticket != null check also makes ticket non-null inside this branch, so smart
                // casts apply.
                if (ticket != null && ticket.status == 2) {
                    holder.logo.setBackgroundResource(R.drawable.coupon_guoqi)
                    //判断卡券类型
                    if (ticket.clearType == "platform") {//平台券
                        //隐藏店铺名称
                        holder.name.visibility = View.GONE
                        //卡券类型
                        holder.type.text = mContext?.getString(R.string.ticket_platform)
                    } else {//商家券
                        //显示店铺名称
                        holder.name.visibility = View.VISIBLE
                        // Merchant coupons show the shop name with the ic_store icon on its left.
                        // setCompoundDrawables draws nothing unless bounds are set, so the
                        // drawable is sized to its minimum width and height first.
                        holder.name.text = ticket.shopName
                        holder.name.setCompoundDrawables(
                            mContext?.resources?.run {
                                ResourcesCompat.getDrawable(this, R.drawable.ic_store, null)
                            }?.also { drawable ->
                                drawable.setBounds(
                                    0,
                                    0,
                                    drawable.minimumWidth,
                                    drawable.minimumHeight
                                )
                            }, null, null, null
                        )
                        //卡券类型
                        holder.type.text = mContext?.getString(R.string.ticket_merchant)
                    }

                    // One grey is used for all four texts, and a darker grey for the line,
                    // whatever the clearType.
                    holder.type.setTextColor(Color.parseColor("#656565"))
                    holder.value.setTextColor(Color.parseColor("#656565"))
                    holder.limit.setTextColor(Color.parseColor("#656565"))
                    holder.range.setTextColor(Color.parseColor("#656565"))
                    holder.line.setBackgroundColor(Color.parseColor("#919191"))
                } else {
                    //平台券
                    if (ticket?.clearType == "platform") {
                        //隐藏店铺名称
                        holder.name.visibility = View.GONE

                        // Active platform coupon: the platform logo, the shared platform colour on
                        // the texts, a matching line colour and the ticket_platform_bg button
                        // background.
                        holder.logo.setBackgroundResource(R.drawable.coupon_pingtai)
                        //卡券类型
                        holder.type.text = mContext?.getString(R.string.ticket_platform)

                        holder.type.setTextColor(Color.parseColor("#3688A0"))
                        holder.value.setTextColor(Color.parseColor("#3688A0"))
                        holder.limit.setTextColor(Color.parseColor("#3688A0"))
                        holder.range.setTextColor(Color.parseColor("#3688A0"))

                        holder.line.setBackgroundColor(Color.parseColor("#3588A0"))

                        holder.use.setTextColor(Color.parseColor("#FFFFFF"))
                        holder.use.setBackgroundResource(R.drawable.ticket_platform_bg)
                    } else {
                        //显示店铺名称
                        holder.name.visibility = View.VISIBLE
                        holder.name.text = ticket?.shopName
                        // Same bounds rule as above, but with the ic_store_o icon for active
                        // merchant coupons.
                        holder.name.setCompoundDrawables(
                            mContext?.resources?.run {
                                ResourcesCompat.getDrawable(this, R.drawable.ic_store_o, null)
                            }?.also { drawable ->
                                drawable.setBounds(
                                    0,
                                    0,
                                    drawable.minimumWidth,
                                    drawable.minimumHeight
                                )
                            }, null, null, null
                        )

                        // Active merchant coupon: the merchant logo and colour set, a separate
                        // line colour and the ticket_merchant_bg button background.
                        holder.logo.setBackgroundResource(R.drawable.coupon_shangjia)

                        holder.type.text = mContext?.getString(R.string.ticket_merchant)

                        holder.type.setTextColor(Color.parseColor("#BF5E35"))
                        holder.value.setTextColor(Color.parseColor("#BF5E35"))
                        holder.limit.setTextColor(Color.parseColor("#BF5E35"))
                        holder.range.setTextColor(Color.parseColor("#BF5E35"))

                        holder.line.setBackgroundColor(Color.parseColor("#E1966D"))

                        holder.use.setTextColor(Color.parseColor("#FFFFFF"))
                        holder.use.setBackgroundResource(R.drawable.ticket_merchant_bg)
                    }
                }

                //discountType:1代金券 2:折扣券
                val discountType = ticket?.couponType
                //使用条件
                if (ticket == null || discountType != 1) {
                    // Same threshold and cap formatting as mode 0, but the value shown here reads
                    // amount instead of cpValue, in both the discount text and the voucher figure.
                    holder.limit.text =
                    //满减
                    if (ticket?.threshold!! > 0) mContext?.run {
                        getString(
                            R.string.txt2, "",
                            "满" + String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                ticket.threshold
                            ) + "可用"
                        )
                    } ?: "" else ""
                    //使用价值
                    holder.value.text = Html.fromHtml(
                        "<big><big>" + ticket?.amount?.let { CommonUtils.removeZeros(it) }
                                + "</big></big>折", Html.FROM_HTML_MODE_LEGACY
                    )
                    //最大折扣
                    holder.range.text = if (ticket?.maxCpValue!! > 0) "最多可减" +
                            String.format(Locale.ENGLISH, "%.2f", ticket.maxCpValue) + "元" else ""
                } else {
                    //代金券
                    holder.limit.text =
                    //满减
                    mContext?.run {
                        getString(
                            R.string.txt2, "",
                            "满" + String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                ticket.threshold
                            ) + "可用"
                        )
                    }
                    // Voucher value from amount, formatted to two decimals after the money prefix.
                    holder.value.text = Html.fromHtml(
                        mContext?.let { CommonUtils.getMoney(it) } + "<big><big>"
                                + String.format(Locale.ENGLISH, "%.2f", ticket.amount)
                                + "</big></big>", Html.FROM_HTML_MODE_LEGACY
                    )
                    //隐藏最多折扣
                    holder.range.text = ""
                }

                // Unlike modes 0 and 1, this mode always shows the validFrom～validTo range (values
                // multiplied by 1000), passed through R.string.txt2 with "" as the first argument.
                holder.date.text = mContext?.run {
                    getString(
                        R.string.txt2, "",
                        ticket.validFrom?.let { DateUtils.getCurrentTime(it * 1000, "yyyy年M月d日") } +
                                "～" + ticket.validTo?.let { DateUtils.getCurrentTime(it * 1000, "yyyy年M月d日") }
                    )
                }

                // The ticket is smart-cast to non-null here because of the non-null assertions
                // earlier in this branch.
                holder.content.text = ticket.couponName
                //剩余多少天过期
                holder.deadline.text =
                    //剩三天
                    if (ticket.remainDay != null && ticket.remainDay in 1..3) {
                        // Only a remainDay of 1, 2 or 3 fills R.string.expire_time; any other
                        // value blanks the deadline text.
                        mContext?.run {
                            getString(
                                R.string.expire_time,
                                ticket.remainDay
                            )
                        } ?: ""
                    } else ""
                // Only statuses 0, 1 and 2 set the visibility of the button and the mark.
                when (ticket.status) {
                    //已使用
                    1 -> {
                        // Status 1 hides the button and shows mark_yishiyong in the mark image
                        // view.
                        holder.use.visibility = View.GONE
                        holder.receive.visibility = View.VISIBLE
                        holder.receive.setBackgroundResource(R.drawable.mark_yishiyong)
                    }
                    //可用
                    0 -> {
                        // Status 0 hides the mark and shows the button as R.string.ticket_use,
                        // wired to the callback.
                        holder.receive.visibility = View.GONE
                        holder.use.text = mContext?.getString(R.string.ticket_use)
                        //事件
                        holder.use.setOnClickListener {
                            if (CommonUtils.isSingleClick())
                                mOnClickListener?.onClick(mData?.get(position))
                        }
                        //显示
                        holder.use.visibility = View.VISIBLE
                    }
                    //不可抵用
                    2 -> {
                        // Status 2 hides both the button and the mark, leaving only the grey
                        // styling set above.
                        holder.use.visibility = View.GONE
                        holder.receive.visibility = View.GONE
                    }
                }
            }
            // Mode 3 is a selection list. The shop name, line, action button and mark are hidden
            // and the checkbox is shown. The checkbox starts checked only when isDelivery equals
            // 1, and null counts as unchecked.
            3 -> {//选择优惠券
                holder.name.visibility = View.GONE
                holder.line.visibility = View.GONE
                holder.use.visibility = View.GONE
                holder.receive.visibility = View.GONE
                holder.cb.visibility = View.VISIBLE
                holder.layout.setBackgroundColor(Color.parseColor("#FFFFFF"))
                holder.mask.setBackgroundColor(Color.parseColor("#F6F6F6"))
                //判断优惠券类型
                if (ticket?.clearType == "platform") {
                    // Same platform and merchant colour split as in mode 0.
                    holder.logo.setBackgroundResource(R.drawable.coupon_pingtai)
                    holder.type.text = mContext?.getString(R.string.ticket_platform)
                    holder.type.setTextColor(Color.parseColor("#3688A0"))
                    holder.value.setTextColor(Color.parseColor("#3688A0"))
                    holder.limit.setTextColor(Color.parseColor("#3688A0"))
                    holder.range.setTextColor(Color.parseColor("#3688A0"))
                } else {
                    holder.logo.setBackgroundResource(R.drawable.coupon_shangjia)
                    holder.type.text = mContext?.getString(R.string.ticket_merchant)
                    holder.type.setTextColor(Color.parseColor("#BF5E35"))
                    holder.value.setTextColor(Color.parseColor("#BF5E35"))
                    holder.limit.setTextColor(Color.parseColor("#BF5E35"))
                    holder.range.setTextColor(Color.parseColor("#BF5E35"))
                }

                //discountType:1代金券 2:折扣券
                val discountType = ticket?.couponType
                //使用条件
                if (ticket == null || discountType != 1) {
                    // Same discount text as mode 0, using cpValue and maxCpValue.
                    holder.limit.text =
                    if (ticket?.threshold!! > 0) mContext?.run {
                        getString(
                            R.string.txt2, "",
                            "满" + String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                ticket.threshold
                            ) + "可用"
                        )
                    } ?: "" else ""
                    //使用价值
                    holder.value.text = Html.fromHtml(
                        "<big><big>" + ticket?.cpValue?.let { CommonUtils.removeZeros(it) }
                                + "</big></big>折", Html.FROM_HTML_MODE_LEGACY
                    )
                    //最大折扣
                    holder.range.text = if (ticket?.maxCpValue!! > 0) "最多可减" +
                            String.format(Locale.ENGLISH, "%.2f", ticket.maxCpValue) + "元" else ""
                } else {
                    //代金券
                    //隐藏最多折扣
                    holder.range.text = ""
                    // Voucher text as in mode 0: threshold always shown, cap cleared.
                    holder.limit.text =
                    //满减
                    mContext?.run {
                        getString(
                            R.string.txt2, "",
                            "满" + String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                ticket.threshold
                            ) + "可用"
                        )
                    }
                    holder.value.text = Html.fromHtml(
                        mContext?.let { CommonUtils.getMoney(it) } + "<big><big>"
                                + String.format(Locale.ENGLISH, "%.2f", ticket.cpValue)
                                + "</big></big>", Html.FROM_HTML_MODE_LEGACY
                    )
                }
                //有效日期
                holder.date.text = mContext?.run {
                    // Date range built the same way as in mode 2.
                    getString(
                        R.string.txt2, "",
                        ticket.validFrom?.let { DateUtils.getCurrentTime(it * 1000, "yyyy年M月d日") } +
                                "～" + ticket.validTo?.let { DateUtils.getCurrentTime(it * 1000, "yyyy年M月d日") }
                    )
                }
                //卡券标题
                holder.content.text = ticket.couponName
                //剩余多少天过期（1~3天）
                holder.left.text =
                    //剩三天
                    if (ticket.dayLeft != null && ticket.dayLeft in 1..3) {
                        // dayLeft of 1, 2 or 3 fills R.string.day_left in the separate left view,
                        // not the deadline view; other values blank it.
                        mContext?.run {
                            getString(
                                R.string.day_left,
                                ticket.dayLeft
                            )
                        } ?: ""
                    } else ""
                //选择按钮
                holder.cb.isChecked = ticket.isDelivery != null && ticket.isDelivery == 1
                //选择按钮
                holder.cb.setOnCheckedChangeListener { buttonView, isChecked ->
                    if (buttonView.isPressed) {
                        //点击回调选择结果
                        mOnClickListener?.onClick(ticket)
                        //单选
                        mData?.map { it.isDelivery = 0 }
                        //设置选择结果
                        if (isChecked)
                            // On a user tap the callback fires first. Then every item's isDelivery
                            // is reset to 0, and this ticket gets 1 only if the box was checked,
                            // so unchecking leaves nothing selected. The isPressed guard above
                            // ignores changes made by code, such as the isChecked assignment
                            // during a rebind, which would otherwise reach the listener left from
                            // the previous bind.
                            ticket.isDelivery = 1
                        // Rebinds every row so the other checkboxes show their cleared isDelivery.
                        notifyDataSetChanged()
                    }
                }
            }
            // Mode 1 always shows merchant coupons. When isReceive is true, the card gets the
            // lingquan_shangjia logo, muted colours and the mark image, with no button. Otherwise
            // a receive button with the benefit_receive_bg background is wired to the callback.
            // The type label is always R.string.ticket_merchant.
            1 -> {
                holder.name.visibility = View.GONE
                holder.line.visibility = View.GONE
                holder.mask.setBackgroundColor(Color.parseColor("#FFFFFF"))
                // Only a true isReceive counts as received; false or null takes the receive-button
                // branch.
                if (ticket?.isReceive == true) {
                    holder.layout.setBackgroundColor(Color.parseColor("#FEFBF9"))
                    holder.logo.setBackgroundResource(R.drawable.lingquan_shangjia)
                    holder.use.visibility = View.GONE
                    holder.type.setTextColor(Color.parseColor("#D8A087"))
                    holder.value.setTextColor(Color.parseColor("#D8A087"))
                    holder.limit.setTextColor(Color.parseColor("#D8A087"))
                    holder.range.setTextColor(Color.parseColor("#D8A087"))
                    holder.content.setTextColor(Color.parseColor("#7F7F7F"))
                    holder.date.setTextColor(Color.parseColor("#808080"))
                    holder.rule.setTextColor(Color.parseColor("#808080"))
                    holder.receive.visibility = View.VISIBLE
                } else {
                    // Not yet received: a tinted background, the full merchant colours, darker
                    // content and date texts, and the mark hidden.
                    holder.layout.setBackgroundColor(Color.parseColor("#FAF5F1"))
                    holder.use.visibility = View.VISIBLE
                    holder.logo.setBackgroundResource(R.drawable.coupon_shangjia)

                    holder.type.setTextColor(Color.parseColor("#BF5E35"))
                    holder.value.setTextColor(Color.parseColor("#BF5E35"))
                    holder.limit.setTextColor(Color.parseColor("#BF5E35"))
                    holder.range.setTextColor(Color.parseColor("#BF5E35"))
                    holder.content.setTextColor(Color.parseColor("#323232"))
                    holder.date.setTextColor(Color.parseColor("#454545"))
                    holder.rule.setTextColor(Color.parseColor("#454545"))

                    holder.receive.visibility = View.GONE

                    holder.use.apply {

                        text = mContext?.getString(R.string.receive)
                        setTextColor(Color.parseColor("#B3633F"))
                        setBackgroundResource(R.drawable.benefit_receive_bg)
                        setOnClickListener {
                            // Same single-click filter as the other buttons before the ticket is
                            // reported.
                            if (CommonUtils.isSingleClick())
                                mOnClickListener?.onClick(mData?.get(position))
                        }
                    }
                }
                //商家券
                holder.type.text = mContext?.getString(R.string.ticket_merchant)
                //discountType:1代金券 2:折扣券
                val discountType = ticket?.couponType
                //使用条件
                if (ticket == null || discountType != 1) {
                    // Discount and voucher texts are built as in mode 0 from cpValue, threshold
                    // and maxCpValue.
                    holder.limit.text =
                    //满减
                    if (ticket?.threshold!! > 0) mContext?.run {
                        getString(
                            R.string.txt2, "",
                            "满" + String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                ticket.threshold
                            ) + "可用"
                        )
                    } ?: "" else ""
                    //使用价值
                    holder.value.text = Html.fromHtml(
                        "<big><big>" + ticket?.cpValue?.let { CommonUtils.removeZeros(it) }
                                + "</big></big>折", Html.FROM_HTML_MODE_LEGACY
                    )
                    //最大折扣
                    holder.range.text = if (ticket?.maxCpValue!! > 0) "最多可减" +
                            String.format(Locale.ENGLISH, "%.2f", ticket.maxCpValue) + "元" else ""
                } else {
                    //代金券
                    holder.limit.text =
                    //满减
                    mContext?.run {
                        getString(
                            R.string.txt2, "",
                            "满" + String.format(
                                Locale.ENGLISH,
                                "%.2f",
                                ticket.threshold
                            ) + "可用"
                        )
                    }
                    holder.value.text = Html.fromHtml(
                        mContext?.let { CommonUtils.getMoney(it) } + "<big><big>"
                                + String.format(Locale.ENGLISH, "%.2f", ticket.cpValue)
                                + "</big></big>", Html.FROM_HTML_MODE_LEGACY
                    )
                    //隐藏最多折扣
                    holder.range.text = ""
                }
                //有效日期
                holder.date.text =
                if (ticket!!.validTimeType != 1) mContext?.run {
                    // Date rule as in mode 0: validTimeType 1 shows the range, any other value
                    // shows validDayCount.
                    getString(
                        R.string.ticket_valid,
                        ticket.validDayCount
                    )
                } ?: ""
                else
                    ticket.validFrom?.let { DateUtils.getCurrentTime(it * 1000, "yyyy年M月d日") } +
                            "～" + ticket.validTo?.let { DateUtils.getCurrentTime(it * 1000, "yyyy年M月d日") }
                //卡券标题
                holder.content.text = ticket.couponName
            }
        }
        //满减详情
        holder.rule.visibility =
        //描述为空串时隐藏
        if (ticket != null && (ticket.des != null && ticket.des!!.isEmpty()))
            // The rule label is hidden only when des is an empty string. A null des keeps it
            // visible, and a ticket with des "" gets GONE.
            View.GONE
        else
            View.VISIBLE
        //设置详情
        holder.des.text = ticket?.des
        //查看详情
        holder.rule.setOnClickListener {
            // Tapping the rule label flips des between shown and hidden and swaps the right-hand
            // arrow drawable (sj_icon_trible2 when open, sj_icon_trible when closed). The state is
            // read from the des view's current visibility, not from the ticket.
            if (CommonUtils.isSingleClick()) {
                //显示
                if (holder.des.visibility == View.GONE) {
                    holder.des.visibility = View.VISIBLE
                    // The right-hand drawable gets explicit bounds, as with the shop icon, so that
                    // it is drawn.
                    holder.rule.setCompoundDrawables(
                        null, null, mContext?.resources?.run {
                            ResourcesCompat.getDrawable(this, R.drawable.sj_icon_trible2, null)
                        }?.also { drawable ->
                            drawable.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                        }, null
                    )
                } else {
                    holder.des.visibility = View.GONE
                    holder.rule.setCompoundDrawables(
                        null, null, mContext?.resources?.run {
                            ResourcesCompat.getDrawable(this, R.drawable.sj_icon_trible, null)
                        }?.also { drawable ->
                            drawable.setBounds(
                                0,
                                0,
                                drawable.minimumWidth,
                                drawable.minimumHeight
                            )
                        }, null
                    )
                }
            }

        }
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    /**
     * Holds the card's views, each looked up once when the holder is created, so binds avoid
     * repeated findViewById calls.
     */
    inner class ItemView(itemView: View) : BaseItemView(itemView) {

        init {
            // Card taps go to the holder itself through BaseItemView; the perform override below
            // has no body.
            itemView.setOnClickListener(this)
        }

        override fun perform(v: View) {
            //nothing to do
        }

        var name: TextView = itemView.findViewById(R.id.shop_name)
        var mask: View = itemView.findViewById(R.id.ticket_mask)
        var range: TextView = itemView.findViewById(R.id.ticket_range)
        /**
         * Made visible only in mode 3.
         */
        var cb: CheckBox = itemView.findViewById(R.id.ticket_cb)
        var line: View = itemView.findViewById(R.id.ticket_line)
        var layout: View = itemView.findViewById(R.id.ticket_layout)
        var logo: ImageView = itemView.findViewById(R.id.ticket_logo)
        /**
         * Image view that shows the received or used mark images in modes 1 and 2.
         */
        var receive: ImageView = itemView.findViewById(R.id.ticket_receive)
        var limit: TextView = itemView.findViewById(R.id.ticket_limit)
        var value: TextView = itemView.findViewById(R.id.ticket_value)
        var type: TextView = itemView.findViewById(R.id.ticket_type)
        var date: TextView = itemView.findViewById(R.id.ticket_date)
        /**
         * Remaining-count text in mode 0 and days-to-expiry text in mode 2.
         */
        var deadline: TextView = itemView.findViewById(R.id.ticket_deadline)
        var content: TextView = itemView.findViewById(R.id.ticket_content)
        var rule: TextView = itemView.findViewById(R.id.ticket_rule)
        /**
         * Text view that acts as the action button; its text, colours, background and listener are
         * set per mode.
         */
        var use: TextView = itemView.findViewById(R.id.ticket_use)
        /**
         * Days-left text, filled only in mode 3.
         */
        var left: TextView = itemView.findViewById(R.id.day_left)
        /**
         * Description text opened and closed by taps on rule.
         */
        var des: TextView = itemView.findViewById(R.id.ticket_des)
    }

    /**
     * Replaces the list and rebinds every row; passing null empties the adapter. mType keeps its
     * constructed value.
     */
    fun refresh(data: List<TicketList.Ticket>?) {
        mData = data
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        // Passing null detaches the callback, after which taps report nothing.
        mOnClickListener = onClickListener
    }
}
