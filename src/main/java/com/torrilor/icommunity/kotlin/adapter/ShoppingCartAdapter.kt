/*
 * Shows a list of HotPro cart items as RecyclerView rows, each with a picture, old and new price,
 * text, a checkbox and a quantity stepper. Pictures load through Glide from a host read from
 * PreferenceUtils, with the stored app token sent as a cookie. Each increase, reduce or checkbox
 * change writes the new count or check state into the list item. It then adds that item to
 * ShopActivity.shoppingCart and calls the registered OnComputeListener. refresh swaps the whole
 * list and rebinds every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ShopActivity
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.ShopsHomeRet
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * The adapter holds the list reference it is given, so edits made here show up in the caller's
 * list. A null list yields zero rows, but binding a row assumes both the list and the context are
 * non-null.
 */
class ShoppingCartAdapter(context: Context?, data: MutableList<ShopsHomeRet.ShopsHomeDetails.HotPro>?) :
    RecyclerView.Adapter<ShoppingCartAdapter.ItemView>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var mData: MutableList<ShopsHomeRet.ShopsHomeDetails.HotPro>? = data
    private var mContext = context
    private var mOnComputeListener: OnComputeListener? = null
    /**
     * onCompute is fired after every quantity step and every checkbox change, once the item has
     * been updated.
     */
    interface OnComputeListener{fun onCompute()}
    /**
     * Holds the row's views, looked up once per inflated row and reused when RecyclerView recycles
     * the holder.
     */
    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var logo: ImageView = itemView.findViewById(R.id.goods_pic)
        var cb: CheckBox = itemView.findViewById(R.id.goods_cb)
        var describe: TextView = itemView.findViewById(R.id.goods_describe)
        var title: TextView = itemView.findViewById(R.id.goods_title)
        var originalPrice: TextView = itemView.findViewById(R.id.goods_original_price)
        var presentPrice: TextView = itemView.findViewById(R.id.goods_present_price)
        var number: TextView = itemView.findViewById(R.id.goods_buy_number)
        var increase: ImageView = itemView.findViewById(R.id.goods_buy_number_increase)
        var reduce: ImageView = itemView.findViewById(R.id.goods_buy_number_reduce)
        init {
            itemView.setOnClickListener(this)
        }
        override fun perform(view: View) {
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val itemView = mInflater.inflate(R.layout.shopping_cart_item_view,parent,false)
        return ItemView(itemView)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // A null or empty picPath skips the network and shows the shop_default colour instead.
        if (mData!![position].picPath==null || mData!![position].picPath!!.isEmpty())
            Glide.with(mContext!!).load(R.color.shop_default).into(holder.logo)
        else {
            // only the first of several comma-separated pictures is shown
            val url = if (mData!![position].picPath!!.contains(",")) {
                mData!![position].picPath!!.split(",")[0]
            } else {
                mData!![position].picPath!!
            }
            var urlStr = "https://"+PreferenceUtils.getInstance(mContext!!)?.getStringParam("cloud_ip")+"/api/v2/community/rpc/"+url
            var headerBuilder = LazyHeaders.Builder()
            // The token goes in a Cookie header as token=<app_token>, built anew on every bind.
            val headers =headerBuilder.addHeader(
                "Cookie",
                "token="+PreferenceUtils.getInstance(mContext!!)?.getStringParam("app_token")
            ).addHeader("Content-type", "application/json").build()
            val url1 = GlideUrl(urlStr, headers)
            Glide.with(mContext!!).load(url1).placeholder(R.color.shop_default ).error(R.color.shop_default)
                .into(holder.logo)
        }
        // Assigning flags replaces any earlier paint flags, leaving only strike-through and
        // anti-aliasing.
        holder.originalPrice.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        // INVISIBLE rather than GONE keeps the old price's space in the layout, so rows line up
        // whether or not an item has a discount.
        if (mData!![holder.adapterPosition].oldPrice==0.0)
            holder.originalPrice.visibility = View.INVISIBLE
        else {
            holder.originalPrice.visibility = View.VISIBLE
            // The price is formatted to two decimals, so 12.5 becomes "12.50", and is joined with
            // the currency text through the txt2 string.
            holder.originalPrice.text = mContext?.getString(R.string.txt2, CommonUtils.getMoney(mContext!!),String.format("%.2f",mData!![holder.adapterPosition].oldPrice))
        }
        holder.presentPrice.text = mContext?.getString(R.string.txt2, CommonUtils.getMoney(mContext!!),String.format("%.2f",mData!![holder.adapterPosition].newPrice))
        holder.describe.text = mData!![holder.adapterPosition].des
        holder.title.text = mData!![holder.adapterPosition].proName
        holder.number.text = mData!![holder.adapterPosition].proCount.toString()
        // A count of 1 disables reduce, so this button never takes the count below 1.
        if (mData!![holder.adapterPosition].proCount==1){
            holder.reduce.setBackgroundResource(R.drawable.sq_btn_buy_reduce_p)
            holder.reduce.isEnabled = false
        }else{
            holder.reduce.setBackgroundResource(R.drawable.sq_btn_buy_reduce)
            holder.reduce.isEnabled = true
        }
        // The increase button is disabled when the count reaches the stock or the sale limit. With
        // remainCount 5, limitSaleCount 3 and count 3, it is disabled.
        if (mData!![holder.adapterPosition].proCount==mData!![holder.adapterPosition].remainCount||mData!![holder.adapterPosition].proCount==mData!![holder.adapterPosition].limitSaleCount){
            holder.increase.setBackgroundResource(R.drawable.sq_btn_buy_increase_p)
            holder.increase.isEnabled = false
        }else{
            holder.increase.setBackgroundResource(R.drawable.sq_btn_buy_increase)
            holder.increase.isEnabled = true
        }
        // Listeners are set again on every bind because holders are reused. They read
        // holder.adapterPosition at click time rather than the bound position.
        holder.increase.setOnClickListener {
            holder.reduce.setBackgroundResource(R.drawable.sq_btn_buy_reduce)
            holder.reduce.isEnabled = true
            holder.number.visibility = View.VISIBLE
            // The new count comes from the number TextView, which then becomes the source for the
            // model write below.
            holder.number.text = (holder.number.text.toString().toInt()+1).toString()
            // Stock is checked before the sale limit, so when both equal the new count, only the
            // sold_out message is shown.
            if (holder.number.text.toString().toInt()==mData?.get(holder.adapterPosition)!!.remainCount){
                holder.increase.setBackgroundResource(R.drawable.sq_btn_buy_increase_p)
                holder.increase.isEnabled = false
                // mContext is cast to BaseActivity here, so a context of another type throws
                // ClassCastException on this path.
                val toast: Toast = Toast.makeText((mContext as BaseActivity).applicationContext, null, Toast.LENGTH_SHORT)
                toast.setText(R.string.sold_out)
                toast.show()
            }
            else if (holder.number.text.toString().toInt()==mData?.get(holder.adapterPosition)!!.limitSaleCount){
                holder.increase.setBackgroundResource(R.drawable.sq_btn_buy_increase_p)
                holder.increase.isEnabled = false
                val toast: Toast = Toast.makeText((mContext as BaseActivity).applicationContext, null, Toast.LENGTH_SHORT)
                toast.setText(R.string.limit_sale_count)
                toast.show()
            }
            else{
                holder.increase.setBackgroundResource(R.drawable.sq_btn_buy_increase)
                holder.increase.isEnabled = true
            }
            // The order matters: the model is updated first, then the same item object is added to
            // the shared cart, and only then are listeners told.
            mData!![holder.adapterPosition].proCount = holder.number.text.toString().toInt()
            ShopActivity.shoppingCart?.add(mData!![holder.adapterPosition])
            mOnComputeListener?.onCompute()
        }
        holder.reduce.setOnClickListener {
            holder.increase.setBackgroundResource(R.drawable.sq_btn_buy_increase)
            holder.increase.isEnabled = true
            // Going from 2 to 1 stores 1 and then disables reduce below.
            holder.number.text = (holder.number.text.toString().toInt()-1).toString()
            mData!![holder.adapterPosition].proCount = holder.number.text.toString().toInt()
            ShopActivity.shoppingCart?.add(mData!![holder.adapterPosition])
            if (holder.number.text.toString().toInt()==1) {
                holder.reduce.setBackgroundResource(R.drawable.sq_btn_buy_reduce_p)
                holder.reduce.isEnabled = false
            }
            mOnComputeListener?.onCompute()
        }
        // The box is restored from the model on each bind, because the holder may have shown a
        // different item before.
        holder.cb.isChecked = mData!![holder.adapterPosition].isChecked
        holder.cb.setOnCheckedChangeListener { buttonView, isChecked ->
            mData!![holder.adapterPosition].isChecked = isChecked
            ShopActivity.shoppingCart?.add(mData!![holder.adapterPosition])
            mOnComputeListener?.onCompute()
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return mData?.size ?: 0
    }

    fun setOnComputeListener(onComputeListener: OnComputeListener?){
        mOnComputeListener = onComputeListener
    }

    /**
     * The new list replaces the old reference without a copy. notifyDataSetChanged rebinds all
     * visible rows.
     */
    fun refresh(data: MutableList<ShopsHomeRet.ShopsHomeDetails.HotPro>?){
        mData = data
        notifyDataSetChanged()
    }
}
