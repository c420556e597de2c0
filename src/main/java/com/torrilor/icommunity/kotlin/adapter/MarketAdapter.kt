/*
 * Shows a list of shops in a RecyclerView, one card per ShopBean. The adapter keeps the list and
 * the context passed at construction and inflates market_list_item_view for each holder. Each bind
 * fills in the logo, name, location, rest and booking badges, score, up to two hot products and a
 * coupon summary. It also resizes two inner views to fit whatever is shown. refresh swaps in a new
 * list and redraws every row, and tapping a row runs the holder's perform, which opens
 * ShopActivity with that row's bean.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ShopActivity
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.ShopList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.io.Serializable
import java.util.Locale

class MarketAdapter(context: Context?, data: List<ShopList.ShopBean?>?) : RecyclerView.Adapter<MarketAdapter.ItemView>() {
    /**
     * The inflater is built from the constructor context right away, so the adapter needs a
     * non-null context even though the parameter type allows null.
     */
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * null counts as empty in getItemCount, but onBindViewHolder needs both the list and the bean
     * at each bound position to be non-null, since it dereferences them with !!.
     */
    private var mData: List<ShopList.ShopBean?>? = emptyList()
    private var mOnClickListener: OnClickListener? = null
    private var mContext: Context? = null

    init {
        mData = data
        mContext = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.market_list_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // A null or empty logo shows the local placeholder drawable and skips the network load.
        if (mData!![position]!!.logo.isNullOrEmpty()) {
            Glide.with(mContext!!).load(R.drawable.sq_icon_wutu).into(holder.logo)
        } else {
            // The logo field may hold several comma-separated paths; only the first is shown
            val logoUrl = if (mData!![position]!!.logo!!.contains(",")) {
                mData!![position]!!.logo!!.split(",")[0]
            } else {
                mData!![position]!!.logo!!
            }
            // The image URL joins the host stored under cloud_ip, a fixed API path and the logo
            // path. The stored app_token goes out as a cookie header, so remote logos depend on
            // both preferences being set.
            val url = GlideUrl("https://" + PreferenceUtils.getInstance(mContext!!)?.getStringParam("cloud_ip") +
                    "/api/v2/community/rpc/" + logoUrl, LazyHeaders.Builder()
                    .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(mContext!!)?.getStringParam("app_token"))
                    .addHeader("Content-type", "application/json")
                    .build())
            // The placeholder and the error image are the same drawable, so a failed load looks
            // the same as a shop with no logo.
            Glide.with(mContext!!).load(url)
                    .placeholder(R.drawable.sq_icon_wutu)
                    .error(R.drawable.sq_icon_wutu)
                    .into(holder.logo)
        }
        holder.title.text = mData!![position]!!.shopName
        holder.location.text = mData!![position]!!.position
        // The rest badge shows unless workStatus is exactly 1, and a null status counts as not 1.
        holder.workStatus.visibility = if (mData!![position]!!.workStatus == null || mData!![position]!!.workStatus!! != 1) View.VISIBLE else View.GONE
        // Each badge has one artwork for a Chinese device language and one for every other
        // language. The choice follows Locale.getDefault, not any app setting.
        if (Locale.getDefault().language == "zh") {
            holder.workStatus.setBackgroundResource(R.drawable.sq_icon_rest)
        } else {
            holder.workStatus.setBackgroundResource(R.drawable.sq_icon_rest_e)
        }
        // The booking badge shows when isBooking is null or any value other than 0.
        holder.booking.visibility = if (mData!![position]!!.isBooking == null || mData!![position]!!.isBooking!! != 0) View.VISIBLE else View.GONE
        if (Locale.getDefault().language == "zh") {
            holder.booking.setBackgroundResource(R.drawable.sq_icon_book)
        } else {
            holder.booking.setBackgroundResource(R.drawable.sq_icon_book_e)
        }
        // In a Chinese locale the score goes through the txt2 string resource with a unit suffix,
        // and a null context leaves the text null. Other locales show the score's plain toString.
        holder.score.text = if (Locale.getDefault().language == "zh") {
            if (null != mContext) mContext!!.getString(R.string.txt2, mData!![position]!!.score.toString(), "分") else null
        } else {
            mData!![position]!!.score.toString()
        }
        // The evaluation text is whatever CommonUtils.shopScore returns for the score as a Double,
        // and a null score clears it.
        holder.evaluate.text = if (mData!![position]!!.score != null) mData!![position]!!.score?.toDouble()?.let { CommonUtils.shopScore(it, mContext!!) } else null
        // Heights of content and view depend on how many hot products there are and whether
        // couponList is non-null. One product gives market_h_max with coupons and
        // seller_info_pic_h without. Two or more give old_man_activity_bg with coupons and
        // market_h_max without. No products give seller_info_pic_h with coupons and convenient_h
        // without.
        if (!mData!![position]!!.hotProList.isNullOrEmpty()) {
            if (mData!![position]!!.hotProList!!.size > 0) {
                holder.recommend1.visibility = View.VISIBLE
                // Each product line is the name, two tabs, the currency from getMoney and the new
                // price. Locale.ENGLISH keeps a dot as the decimal separator, so 12.5 shows as
                // 12.50 in any device locale.
                holder.recommend1.text = if (null != mContext) mContext!!.getString(R.string.txt2,
                        "",
                        mData!![position]!!.hotProList!![0].proName + "\t\t" + CommonUtils.getMoney(mContext!!) + String.format(Locale.ENGLISH, "%.2f", mData!![position]!!.hotProList!![0].newPrice)) else null
                if (mData!![position]!!.couponList != null) {
                    // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so each
                    // height is simply the dimension resource's pixel size.
                    holder.content.layoutParams.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX,
                            mContext!!.resources.getDimensionPixelSize(R.dimen.market_h_max).toFloat(),
                            mContext?.resources?.displayMetrics).toInt()
                    holder.view.layoutParams.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX,
                            mContext!!.resources.getDimensionPixelSize(R.dimen.market_h_max_1).toFloat(),
                            mContext?.resources?.displayMetrics).toInt()
                } else {
                    holder.content.layoutParams.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX,
                            mContext!!.resources.getDimensionPixelSize(R.dimen.seller_info_pic_h).toFloat(),
                            mContext?.resources?.displayMetrics).toInt()
                    holder.view.layoutParams.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX,
                            mContext!!.resources.getDimensionPixelSize(R.dimen.seller_info_pic_h_1).toFloat(),
                            mContext?.resources?.displayMetrics).toInt()
                }
            }
            // A second product overwrites the heights set just above. For example, two products
            // with coupons end at old_man_activity_bg rather than market_h_max.
            if (mData!![position]!!.hotProList!!.size > 1) {
                if (mData!![position]!!.couponList != null) {
                    holder.content.layoutParams.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX,
                            mContext!!.resources.getDimensionPixelSize(R.dimen.old_man_activity_bg).toFloat(),
                            mContext?.resources?.displayMetrics).toInt()
                    holder.view.layoutParams.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX,
                            mContext!!.resources.getDimensionPixelSize(R.dimen.old_man_activity_bg1).toFloat(),
                            mContext?.resources?.displayMetrics).toInt()
                } else {
                    holder.content.layoutParams.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX,
                            mContext!!.resources.getDimensionPixelSize(R.dimen.market_h_max).toFloat(),
                            mContext?.resources?.displayMetrics).toInt()
                    holder.view.layoutParams.height = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_PX,
                            mContext!!.resources.getDimensionPixelSize(R.dimen.market_h_max_1).toFloat(),
                            mContext?.resources?.displayMetrics).toInt()
                }
                holder.recommend2.visibility = View.VISIBLE
                holder.recommend2.text = if (null != mContext) mContext!!.getString(R.string.txt2,
                        "",
                        mData!![position]!!.hotProList!![1].proName + "\t\t" + CommonUtils.getMoney(mContext!!) + String.format(Locale.ENGLISH, "%.2f", mData!![position]!!.hotProList!![1].newPrice)) else null
            } else {
                // Every bind sets both recommend visibilities and both heights. This matters
                // because holders are recycled and would otherwise keep the previous shop's
                // layout.
                holder.recommend2.visibility = View.GONE
            }
        } else {
            holder.recommend1.visibility = View.GONE
            holder.recommend2.visibility = View.GONE
            if (mData!![position]!!.couponList != null) {
                holder.content.layoutParams.height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        mContext!!.resources.getDimensionPixelSize(R.dimen.seller_info_pic_h).toFloat(),
                        mContext?.resources?.displayMetrics).toInt()
                holder.view.layoutParams.height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        mContext!!.resources.getDimensionPixelSize(R.dimen.seller_info_pic_h_1).toFloat(),
                        mContext?.resources?.displayMetrics).toInt()
            } else {
                holder.content.layoutParams.height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        mContext!!.resources.getDimensionPixelSize(R.dimen.convenient_h).toFloat(),
                        mContext?.resources?.displayMetrics).toInt()
                holder.view.layoutParams.height = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        mContext!!.resources.getDimensionPixelSize(R.dimen.convenient_h1).toFloat(),
                        mContext?.resources?.displayMetrics).toInt()
            }
        }
        // The coupon summary is shown only when couponList is non-null. An empty non-null list
        // still makes the benefit view visible, with empty text.
        if (mData!![position]!!.couponList != null) {
            var text = ""
            var i = 0
            // At most the first three coupons are listed
            for (couponBean in mData!![position]!!.couponList!!) {
                if (i < 3) {
                    // couponType 1 shows as the threshold, a minus character and the value, both
                    // with two decimals, so threshold 100 and value 20 give 100.00, the minus
                    // character, then 20.00. Any other type, or a null type, shows the value
                    // passed through removeZeros, followed by a suffix character.
                    text = if (couponBean.couponType == null || couponBean.couponType != 1) {
                        text + (if (i == 0) "" else " ") + couponBean.cpValue?.let { CommonUtils.removeZeros(it) } + "折"
                    } else {
                        text + (if (i == 0) "" else " ") + String.format(Locale.ENGLISH, "%.2f", couponBean.threshold) + "减" + String.format(Locale.ENGLISH, "%.2f", couponBean.cpValue)
                    }
                }
                // i counts every coupon, but only indexes 0 to 2 add text, each after the first
                // preceded by one space. Five coupons therefore produce three space-separated
                // entries.
                i++
            }
            holder.benefit.text = text
            holder.benefit.visibility = View.VISIBLE
        } else {
            holder.benefit.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so onBindViewHolder is never reached with it.
        return if (mData != null) mData!!.size else 0
    }

    fun refresh(data: List<ShopList.ShopBean?>?) {
        mData = data
        // The list reference is replaced outright and every row rebinds, with no per-item diffing.
        notifyDataSetChanged()
    }

    fun setOnClickListener(listener: OnClickListener?) {
        mOnClickListener = listener
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var logo: ImageView
        var booking: ImageView
        var workStatus: ImageView
        var title: TextView
        var location: TextView
        var score: TextView
        var recommend1: TextView
        var recommend2: TextView
        var evaluate: TextView
        var benefit: TextView
        var content: View
        var view: View
        /**
         * Opens ShopActivity for the tapped row, passing its bean under the "model" extra. Any
         * exception raised on the way is caught and logged instead of crashing the list.
         */
        override fun perform(v: View) {
            try {
                mContext?.let {
                    val intent = Intent(it, ShopActivity::class.java)
                    // adapterPosition can be -1 while the holder is detached, and the cast fails
                    // if the bean is not Serializable. In both cases the catch below takes over.
                    intent.putExtra("model", mData?.get(adapterPosition) as Serializable?)
                    it.startActivity(intent)
                }
            } catch (e: Exception) {
                LogCatUtil.log_exception(e)
            }
        }

        init {
            logo = itemView.findViewById(R.id.market_bg)
            booking = itemView.findViewById(R.id.market_booking)
            workStatus = itemView.findViewById(R.id.market_rest)
            title = itemView.findViewById(R.id.market_title)
            location = itemView.findViewById(R.id.market_location)
            score = itemView.findViewById(R.id.market_score)
            recommend1 = itemView.findViewById(R.id.market_recommend1)
            recommend2 = itemView.findViewById(R.id.market_recommend2)
            evaluate = itemView.findViewById(R.id.market_evaluate)
            benefit = itemView.findViewById(R.id.market_benefit)
            content = itemView.findViewById(R.id.market_content)
            view = itemView.findViewById(R.id.market_view)
            // The holder registers itself, so BaseItemView must be a View.OnClickListener for this
            // call to compile. Registration happens once per holder, not per bind.
            itemView.setOnClickListener(this)
        }
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }
}
