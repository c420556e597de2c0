/*
 * Binds a list of shop goods to rows, either as a shopping list with add and remove buttons or as
 * an editable list with an edit pop-up, chosen by mType (0 or 1 versus 2 or 3). The shopping rows
 * read the static ShopActivity.shoppingCart to restore counts and write item changes back to it,
 * then ask ShopActivity to refresh its totals. The edit rows open a pop-up menu whose choice
 * reaches OnEditListener together with the item of the row whose edit icon was last tapped.
 * Clicking an item's picture, title or price opens a web page or a goods detail screen, depending
 * on mType.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.GoodsDetailActivity
import com.torrilor.icommunity.kotlin.ShopActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.struct.ShopsHomeRet
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

import java.io.Serializable
import java.util.Collections
import java.util.Locale

class ShopHomeGoodsAdapter(context: Context, data: MutableList<ShopsHomeRet.ShopsHomeDetails.HotPro>?, type: Int?): RecyclerView.Adapter<ShopHomeGoodsAdapter.ItemView>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Row source; null is allowed and counts as zero rows. The bind code assumes it is non-null
     * whenever rows exist.
     */
    private var mData: MutableList<ShopsHomeRet.ShopsHomeDetails.HotPro>? = data
    private var mContext: Context? = context
    private var mOnEditListener: OnEditListener? = null
    /**
     * The pop-up and its adapter are shared adapter-level fields. Each new ItemView rebuilds them,
     * so the most recently created holder's pop-up is the one shown.
     */
    private var mPopupWindow: PopupWindow? = null
    private var mAdapter: TextViewAdapter? = null
    /**
     * Adapter position of the row whose edit icon opened the pop-up. The pop-up click handler
     * reads it to pick the item passed to OnEditListener.
     */
    private var mEditPosition: Int? = null
    /**
     * Layout mode: 0 and 1 set different text widths for shopping rows, while 2 and 3 show the
     * edit icon and sales text instead of buy controls.
     */
    private var mType: Int? = type

    override fun getItemCount(): Int {
        return if (mData == null) 0 else mData!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view: View = mInflater.inflate(R.layout.shop_home_goods_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        var url: String? = null
        // With no picture path, the row shows the plain default colour and sends no network
        // request.
        if (mData!![position].picPath.isNullOrEmpty()) {
            Glide.with(mContext!!).load(R.color.shop_default).into(holder.logo)
        } else {
            // Only the first of several comma-separated paths is used, e.g. "a.jpg,b.jpg" loads
            // "a.jpg".
            val path = if (mData!![position].picPath!!.contains(",")) {
                mData!![position].picPath!!.split(",")[0]
            } else {
                mData!![position].picPath!!
            }
            // The URL host comes from the stored "cloud_ip" preference. The request carries the
            // stored app token as a cookie, so images load only for a session that holds a token.
            url = "https://" + PreferenceUtils.getInstance(mContext!!)?.getStringParam("cloud_ip") + "/api/v2/community/rpc/" + path
            val glideUrl = GlideUrl(url, LazyHeaders.Builder()
                    .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(mContext!!)?.getStringParam("app_token"))
                    .addHeader("Content-type", "application/json").build())
            Glide.with(mContext!!).load(glideUrl).placeholder(R.color.shop_default).error(R.color.shop_default).into(holder.logo)
        }
        // strike through the original price
        holder.originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // An old price of exactly 0.0 means there is none. INVISIBLE rather than GONE keeps the
        // row layout from shifting.
        if (mData!![position].oldPrice == 0.0) {
            holder.originalPrice.visibility = View.INVISIBLE
        } else {
            holder.originalPrice.visibility = View.VISIBLE
            // Prices are formatted with Locale.ENGLISH to two decimals, so 12.5 shows as "12.50"
            // with a dot on every device locale.
            holder.originalPrice.text = mContext?.getString(R.string.txt2, CommonUtils.getMoney(mContext!!), String.format(Locale.ENGLISH, "%.2f", mData!![position].oldPrice))
        }
        holder.presentPrice.text = mContext?.getString(R.string.txt2, CommonUtils.getMoney(mContext!!), String.format(Locale.ENGLISH, "%.2f", mData!![position].newPrice))
        holder.title.text = mData!![position].proName
        // Chinese locales get a three-part "sold N" string with a unit suffix; all other locales
        // get "Sold N".
        if (Locale.getDefault().language == "zh" ) {
            holder.sellNumber.text = mContext?.getString(R.string.txt3, "已售", "${mData!![position].soldCount}", "份")
        } else {
            holder.sellNumber.text = mContext?.getString(R.string.txt2, "Sold ", "${mData!![position].soldCount}")
        }
        // Modes 2 and 3 hide the buy controls and fold the sold and remaining counts into the
        // description line, separated by a tab.
        if (mType == 2 || mType == 3) {
            holder.increase.visibility = View.GONE
            holder.soldOut.visibility = View.GONE
            holder.sellNumber.visibility = View.GONE
            if (Locale.getDefault().language == "zh" ) {
                holder.describe.text = mContext?.getString(R.string.txt2, "", "已售${mData!![position].soldCount}份"
                        + "\t剩余${mData!![position].remainCount}份")
            } else {
                holder.describe.text = mContext?.getString(R.string.txt2, "", "Sold ${mData!![position].soldCount}"
                        + "\tLeft ${mData!![position].remainCount}")
            }
        } else {
            // Recycled holders may carry a previous item's count and button state, so every
            // shopping row is first reset to zero with an enabled plus button.
            holder.describe.text = mData!![position].des
            holder.number.text = "0"
            holder.number.visibility = View.INVISIBLE
            holder.reduce.visibility = View.INVISIBLE
            holder.increase.setBackgroundResource(R.drawable.sq_btn_buy_increase)
            holder.increase.isEnabled = true
            // A remaining count of zero shows the sold-out label instead of the plus button, and
            // the cart is not consulted.
            if (mData!![position].remainCount != 0) {
                holder.increase.visibility = View.VISIBLE
                holder.soldOut.visibility = View.GONE
                // Restores the count for items already in the cart by matching proId.
                for (item in ShopActivity.shoppingCart!!) {
                    if (item.proId == mData!![position].proId) {
                        // Replaces the row's object in mData with the cart's object for the same
                        // product. Later count edits through mData then change the cart entry
                        // itself.
                        Collections.replaceAll(mData, mData!![position], item)
                        holder.number.text = item.proCount.toString()
                        holder.number.visibility = View.VISIBLE
                        holder.reduce.visibility = View.VISIBLE

                        // Example: remainCount 3, limitSaleCount 5, cart count 3, so the plus
                        // button is disabled; a count of 2 leaves it enabled.
                        if (holder.number.text.toString().toInt() == mData?.get(holder.adapterPosition)!!.remainCount
                                || holder.number.text.toString().toInt() == mData?.get(holder.adapterPosition)!!.limitSaleCount) {
                            holder.increase.setBackgroundResource(R.drawable.sq_btn_buy_increase_p)
                            holder.increase.isEnabled = false
                        } else {
                            holder.increase.setBackgroundResource(R.drawable.sq_btn_buy_increase)
                            holder.increase.isEnabled = true
                        }
                    }
                }
            } else {
                holder.increase.visibility = View.GONE
                holder.soldOut.visibility = View.VISIBLE
            }
            holder.sellNumber.visibility = View.VISIBLE
        }
        // Listeners are reassigned on every bind because holders are recycled. They read
        // adapterPosition at click time, so they act on the item currently shown.
        holder.increase.setOnClickListener {
            holder.reduce.visibility = View.VISIBLE
            holder.number.visibility = View.VISIBLE
            val number = holder.number.text.toString().toInt() + 1
            holder.number.text = number.toString()

            // Stock is checked before the sale limit, so when both equal the new count, only the
            // sold-out message appears. Example: remainCount 3, limit 5, count 2 becomes 3, so the
            // button is disabled and the sold_out toast shows.
            if (holder.number.text.toString().toInt() == mData?.get(holder.adapterPosition)!!.remainCount) {
                holder.increase.setBackgroundResource(R.drawable.sq_btn_buy_increase_p)
                holder.increase.isEnabled = false
                Toast.makeText((mContext as BaseActivity).applicationContext, null, Toast.LENGTH_SHORT).apply {
                    setText(R.string.sold_out)
                    show()
                }
            } else if (holder.number.text.toString().toInt() == mData?.get(holder.adapterPosition)!!.limitSaleCount) {
                holder.increase.setBackgroundResource(R.drawable.sq_btn_buy_increase_p)
                holder.increase.isEnabled = false
                Toast.makeText((mContext as BaseActivity).applicationContext, null, Toast.LENGTH_SHORT).apply {
                    setText(R.string.limit_sale_count)
                    show()
                }
            } else {
                holder.increase.setBackgroundResource(R.drawable.sq_btn_buy_increase)
                holder.increase.isEnabled = true
            }

            // The new count is stored on the item, marked checked, and the item is added to the
            // shared cart before ShopActivity recomputes its state. The cast requires the
            // adapter's context to be a ShopActivity.
            mData!![holder.adapterPosition].proCount = holder.number.text.toString().toInt()
            mData!![holder.adapterPosition].isChecked = true
            ShopActivity.shoppingCart?.let { it1 -> it1.add(mData!![holder.adapterPosition]) }
            (mContext as ShopActivity).updateShoppingState()
        }

        // Any decrement drops below the limits, so the plus button is always re-enabled first.
        holder.reduce.setOnClickListener {
            holder.increase.setBackgroundResource(R.drawable.sq_btn_buy_increase)
            holder.increase.isEnabled = true
            val number = holder.number.text.toString().toInt() - 1
            holder.number.text = number.toString()
            mData!![holder.adapterPosition].proCount = holder.number.text.toString().toInt()
            mData!![holder.adapterPosition].isChecked = true
            ShopActivity.shoppingCart?.let { it1 -> it1.add(mData!![holder.adapterPosition]) }

            // At zero, the count and minus button are hidden and the item is removed from the
            // cart. The minus button is only visible while the count is above zero.
            if (holder.number.text.toString().toInt() == 0) {
                holder.reduce.visibility = View.INVISIBLE
                holder.number.visibility = View.INVISIBLE
                ShopActivity.shoppingCart?.let { it1 -> it1.remove(mData!![holder.adapterPosition]) }
            }
            (mContext as ShopActivity).updateShoppingState()
        }
    }

    /**
     * Swaps in a new list reference and rebinds every row. Cart counts are restored from
     * ShopActivity.shoppingCart during the rebind.
     */
    fun refresh(data: MutableList<ShopsHomeRet.ShopsHomeDetails.HotPro>?) {
        mData = data
        notifyDataSetChanged()
    }

    /**
     * Builds a three-entry menu for the edit icon. The first label is off_shelf in mode 2 and
     * put_on_the_shelf otherwise, followed by edit and delete.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initPopupWindow() {
        val layout = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_layout, null) as RelativeLayout
        val recyclerView = layout.findViewById<View>(R.id.single_recycler_view) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val param = recyclerView.layoutParams
        val lp = RelativeLayout.LayoutParams(param)
        // Unit 0 in TypedValue.applyDimension is pixels, so the dimension's pixel size passes
        // through unchanged and becomes the list's top and bottom margin.
        val margin = mContext?.resources?.let { TypedValue.applyDimension(0, it.getDimensionPixelSize(R.dimen.verify_code_to_top_btn).toFloat(), mContext?.resources?.displayMetrics).toInt() }
        lp.setMargins(0, margin!!, 0, margin)
        recyclerView.layoutParams = lp
        val infos = arrayOf<DeviceInfo?>(
                DeviceInfo(if (mType == 2) mContext!!.getString(R.string.off_shelf) else mContext!!.getString(R.string.put_on_the_shelf), "").apply { type = 9 },
                DeviceInfo(mContext!!.getString(R.string.edit), "").apply { type = 9 },
                DeviceInfo(mContext!!.getString(R.string.delete), "").apply { type = 9 }
        )
        mAdapter = TextViewAdapter(mContext!!, (arrayListOf(*infos) as MutableList<DeviceInfo>?))
        mAdapter!!.setOnClickListener(object: TextViewAdapter.OnClickListener {
            // The menu position (0, 1 or 2) is passed with the item at mEditPosition, and the
            // pop-up then closes whether or not a listener is set.
            override fun onClick(position: Int) {
                if (mOnEditListener != null){
                    mOnEditListener!!.onEdit(position, mData!![mEditPosition!!])
                }
                dismissEntrance()
            }
        })

        recyclerView.adapter = mAdapter
        mPopupWindow = PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A touch outside the pop-up dismisses it and is consumed. Other touches call performClick
        // and return false, so the pop-up still handles them normally.
        mPopupWindow!!.setTouchInterceptor { v, event ->
            if (event.action == MotionEvent.ACTION_OUTSIDE) {
                dismissEntrance()
                true
            } else {
                v.performClick()
                false
            }
        }
    }

    private fun openEntranceView(view: View) {
        // The empty background drawable and the outside-touchable flag let the pop-up receive
        // outside touches, so the interceptor above can dismiss it. The pop-up is anchored below
        // the tapped edit icon.
        mPopupWindow?.run {
            setBackgroundDrawable(ColorDrawable())
            isTouchable = true
            isFocusable = true
            isOutsideTouchable = true
            update()
            showAsDropDown(view)
        }
    }

    private fun dismissEntrance() {
        mPopupWindow?.dismiss()
    }

    inner class ItemView: BaseItemView {
        var logo: ImageView
        var title: TextView
        var describe: TextView
        var presentPrice: TextView
        var originalPrice: TextView
        var sellNumber: TextView
        var increase: ImageView
        var reduce: ImageView
        var number: TextView
        var edit: ImageView
        var soldOut: TextView

        /**
         * Looks up every child view once per holder and sizes the texts according to mType. The
         * width values pass through unchanged because unit 0 is pixels. Mode 2 or 3 shows the edit
         * icon.
         */
        constructor (itemView: View) : super(itemView) {
            logo = itemView.findViewById(R.id.goods_pic)
            title = itemView.findViewById(R.id.goods_title)
            describe = itemView.findViewById(R.id.goods_describe)
            presentPrice = itemView.findViewById(R.id.goods_present_price)
            originalPrice = itemView.findViewById(R.id.goods_original_price)
            sellNumber = itemView.findViewById(R.id.goods_sell_number)
            increase = itemView.findViewById(R.id.goods_buy_number_increase)
            reduce = itemView.findViewById(R.id.goods_buy_number_reduce)
            number = itemView.findViewById(R.id.goods_buy_number)
            edit = itemView.findViewById(R.id.goods_edit)
            soldOut = itemView.findViewById(R.id.goods_sold_out)

            when (mType) {
                0 -> {
                    describe.maxWidth = TypedValue.applyDimension(0, mContext?.resources!!.getDimensionPixelSize(R.dimen.unbind_button_w).toFloat(),
                            mContext?.resources!!.displayMetrics).toInt()
                    edit.visibility = View.GONE
                    title.maxWidth = TypedValue.applyDimension(0, mContext?.resources!!.getDimensionPixelSize(R.dimen.activity_h1).toFloat(),
                            mContext?.resources!!.displayMetrics).toInt()
                }
                1 -> {
                    describe.maxWidth = TypedValue.applyDimension(0, mContext?.resources!!.getDimensionPixelSize(R.dimen.convenient_h1).toFloat(),
                            mContext?.resources!!.displayMetrics).toInt()
                    edit.visibility = View.GONE
                    title.maxWidth = TypedValue.applyDimension(0, mContext?.resources!!.getDimensionPixelSize(R.dimen.market_h_max_1).toFloat(),
                            mContext?.resources!!.displayMetrics).toInt()
                }
                2, 3 -> {
                    edit.visibility = View.VISIBLE
                    title.maxWidth = TypedValue.applyDimension(0, mContext?.resources!!.getDimensionPixelSize(R.dimen.market_h_max_1).toFloat(),
                            mContext?.resources?.displayMetrics).toInt()
                }
            }

            // The holder itself is registered as the click listener for these five views, and
            // perform below chooses the destination.
            logo.setOnClickListener(this)
            title.setOnClickListener(this)
            describe.setOnClickListener(this)
            presentPrice.setOnClickListener(this)
            originalPrice.setOnClickListener(this)
            initPopupWindow()
            // Closes any open pop-up before showing it under this row's icon, then records this
            // row as the target for the chosen menu action.
            edit.setOnClickListener {
                dismissEntrance()
                openEntranceView(it)
                mEditPosition = adapterPosition
            }
        }

        /**
         * Modes 2 and 3 open a web view with a JSON extra such as {"proId":42}. Other modes open
         * the goods detail screen with the item and ShopActivity's shop id. Any exception while
         * starting the screen is logged rather than thrown.
         */
        override fun perform(view: View) {
            if (mType == 2 || mType == 3) {
                try {
                    if (mContext != null) {
                        var intent = Intent(mContext, WebViewActivity::class.java)
                        intent.putExtra("url_data", "{\"proId\":" + "${mData!![adapterPosition].proId}" + "}")
                        mContext!!.startActivity(intent)
                    }
                } catch (e: Exception) {
                    LogCatUtil.log_exception(e)
                }
            } else {
                try {
                    if (mContext != null) {
                        val intent = Intent(mContext, GoodsDetailActivity::class.java)
                        intent.putExtra("model", mData!![adapterPosition] as Serializable)
                        intent.putExtra("id", (mContext as ShopActivity).shopId as Serializable)
                        mContext!!.startActivity(intent)
                    }
                } catch (e: Exception) {
                    LogCatUtil.log_exception(e)
                }
            }
        }
    }

    fun setOnEditListener(onEditListener: OnEditListener?) {
        this.mOnEditListener = onEditListener
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }

    /**
     * Receives the chosen menu position and the item whose edit icon opened the pop-up.
     */
    interface OnEditListener {
        fun onEdit(position: Int, bean: ShopsHomeRet.ShopsHomeDetails.HotPro)
    }
}
