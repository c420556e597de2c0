/*
 * Shows ProDetail items as product rows with a cover picture, name, description, quantity, a new
 * price and a struck-through old price. onCreateViewHolder inflates shop_order_item_view, ItemView
 * looks up its six views once, and onBindViewHolder fills them from mData at the given position.
 * The cover is requested from the cloud_ip host kept in PreferenceUtils with the app_token cookie.
 * When there is no picture path, the cover falls back to the shop_default color. refresh replaces
 * the list and redraws every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.graphics.Paint
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.ProDetailRet.ProDetail
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale

class ShopOrderAdapter constructor(context: Context, data: List<ProDetail>?)
    : RecyclerView.Adapter<ShopOrderAdapter.ItemView>() {

    private var mContext: Context? = null
    private val mInflater: LayoutInflater
    /**
     * Stays null until a list is given; getItemCount then reports zero rows.
     */
    private var mData: List<ProDetail>? = null

    init {
        mInflater = LayoutInflater.from(context)
        mData = data
        mContext = context
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val v = mInflater.inflate(R.layout.shop_order_item_view, parent, false)
        return ItemView(v)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val mid = mData?.get(position)
        // url stays null when picPath is null or empty, and the same test below picks the
        // plain-color branch.
        val url
                = if (mid?.picPath.isNullOrEmpty()) null
                else {
            // only the first of several comma-separated pictures is shown
            val picPath = if (mid?.picPath?.contains(",")!!)
                // For example "a.jpg,b.jpg" yields "a.jpg".
                mid!!.picPath?.split(",")?.get(0)
            else
                mid!!.picPath
            "https://"+mContext?.let { PreferenceUtils.getInstance(it) }?.getStringParam("cloud_ip")+"/api/v2/community/rpc/"+picPath
        }
        // The request sends the stored app_token as a cookie.
        val glideUrl = url?.let {
            GlideUrl(it, LazyHeaders.Builder()
                .addHeader("Cookie", "token=${mContext?.let { context -> PreferenceUtils.getInstance(context) }?.getStringParam("app_token")}")
                .addHeader("Content-type", "application/json")
                .build())
        }
        // Both branches apply CenterCrop and then RoundedCorners(10), so the plain color and a
        // loaded picture share the same rounded shape; shop_default also covers loading and failed
        // requests.
        if (mid?.picPath.isNullOrEmpty()){
            mContext?.let {
                Glide.with(it)
                    .load(R.color.shop_default)
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(10)))
                    .into(holder.cover)
            }
        }else {
            mContext?.let {
                Glide.with(it)
                    .load(glideUrl)
                    .placeholder(R.color.shop_default)
                    .error(R.color.shop_default)
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners(10)))
                    .into(holder.cover)
            }
        }
        holder.name.text = mid?.proName
        holder.sub.text = mid?.des
        // Html.fromHtml with flag 0 renders a count of 3 as "x" followed by an enlarged 3.
        holder.number.text = Html.fromHtml("x<big>"+mid?.count+"</big>",0)
        if (mContext != null) {
            // Locale.ENGLISH keeps a dot as decimal separator whatever the device locale, so 12.5
            // becomes "12.50", which R.string.txt2 combines with the value from
            // CommonUtils.getMoney.
            holder.new.text = mContext?.getString(R.string.txt2,CommonUtils.getMoney(mContext!!),"%.2f".format(Locale.ENGLISH,mid?.newPrice))
            holder.old.text = mContext?.getString(R.string.txt2,CommonUtils.getMoney(mContext!!),"%.2f".format(Locale.ENGLISH,mid?.oldPrice))
            // Flags are assigned rather than added, so after each bind the old price's paint has
            // exactly strike-through and anti-aliasing set.
            holder.old.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        }
    }

    override fun getItemCount(): Int {
        return if (mData!=null) mData!!.size else 0
    }
    fun refresh(data: List<ProDetail>?) {
        // Only the reference is kept; notifyDataSetChanged then rebinds every visible row.
        mData = data
        notifyDataSetChanged()
    }
    /**
     * Views are looked up once when the holder is created and reused for every row later bound to
     * it.
     */
    inner class ItemView(itemView: View): BaseItemView(itemView){
        var cover: ImageView
        var name: TextView
        var sub: TextView
        var new: TextView
        var old: TextView
        var number: TextView

        init {
            cover = itemView.findViewById(R.id.shop_order_cover)
            name = itemView.findViewById(R.id.shop_order_name)
            sub = itemView.findViewById(R.id.shop_order_sub)
            new = itemView.findViewById(R.id.shop_order_new)
            old = itemView.findViewById(R.id.shop_order_old)
            number = itemView.findViewById(R.id.shop_order_number)
        }
        override fun perform(view: View) {
        }


    }
}
