/*
 * Fills RecyclerView rows, one per UserBean, with a user's avatar, nickname, score, time, comment
 * text, merchant reply and a grid of pictures. onCreateViewHolder inflates
 * shop_home_message_item_view. ItemView caches the row's views and builds a nested three-column
 * grid backed by UserWordsPicAdapter. onBindViewHolder then fills those views from mData at the
 * given position. Avatars are fetched from the cloud_ip host kept in PreferenceUtils, with the
 * stored app_token sent as a cookie. refresh swaps in a new list and redraws every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.ShopsHomeRet.ShopsHomeDetails
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * Both arguments may be null here, but onBindViewHolder dereferences mContext with !!, so rows can
 * only be bound when a context was given; a null list simply shows no rows.
 */
class ShopHomeWordsAdapter(context: Context?, data: List<ShopsHomeDetails.UserBean>?): RecyclerView.Adapter<ShopHomeWordsAdapter.ItemView>() {
    private var mContext: Context? = null
    private val mInflater: LayoutInflater
    private var mOnClickListener: OnClickListener? = null


    private var mData: List<ShopsHomeDetails.UserBean>? = emptyList()

    init {
        mInflater = LayoutInflater.from(context)
        mData = data
        mContext = context
    }
    inner class ItemView(itemView: View): BaseItemView(itemView){
        /**
         * Picture paths of the currently bound row; emptied and refilled on every bind, and
         * replaced by a new list when the row's paths contain commas.
         */
        var picData: MutableList<String>? = ArrayList()
        var avatar: ImageView
        var nickname: TextView
        var score: TextView
        var date: TextView
        var words: TextView
        var respond: TextView
        var rv: RecyclerView
        var userWordsPicAdapter: UserWordsPicAdapter

        init {
            avatar = itemView.findViewById(R.id.word_user_avatar)
            nickname = itemView.findViewById(R.id.word_user_nickname)
            score = itemView.findViewById(R.id.word_user_score)
            date = itemView.findViewById(R.id.word_user_time)
            words = itemView.findViewById(R.id.word_user_word)
            respond = itemView.findViewById(R.id.word_seller_respond)
            rv = itemView.findViewById(R.id.word_user_pic_rv)
            itemView.setOnClickListener(this)
            // Pictures are laid out three per row, so five paths take two rows.
            rv.layoutManager = GridLayoutManager(mContext,3)
            // The nested adapter is created once per holder and later receives each bound row's
            // paths through refresh.
            userWordsPicAdapter = UserWordsPicAdapter(mContext,picData)
            rv.adapter = userWordsPicAdapter
        }
        override fun perform(view: View) {
        }
    }
    interface OnClickListener {
        fun onClick(position: Int)
    }
    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // The avatar URL is the HTTPS cloud_ip host, then the fixed rpc path, then the user's
        // avatar value appended as it is.
        var url = "https://"+PreferenceUtils.getInstance(mContext!!)?.getStringParam("cloud_ip")+"/api/v2/community/rpc/"+ mData!![position].avatar
        // Wrapping the URL in GlideUrl lets the image request carry the stored app_token as a
        // token cookie.
        val glideUrl = GlideUrl(url, LazyHeaders.Builder()
            .addHeader("Cookie", "token=${PreferenceUtils.getInstance(mContext!!)?.getStringParam("app_token")}")
            .addHeader("Content-type", "application/json")
            .build())
        // Drawable used both as placeholder and on load error; gender 0 switches it to
        // mypage_figure_f_s, while 1 and any other value keep mypage_figure_m_s.
        var temp = R.drawable.mypage_figure_m_s
        when(mData!![position].gender){
            0 ->{temp =R.drawable.mypage_figure_f_s}
            1 ->{temp =R.drawable.mypage_figure_m_s}
        }
        Glide.with(mContext!!)
            .load(glideUrl)
            .placeholder(temp)
            .error(temp)
            .transform(CircleCrop())
            .into(holder.avatar)
        holder.nickname.setText(mData!![position].nickname)
        // commTime is multiplied by 1000 before formatting, so 90 becomes 90000 milliseconds; a
        // null commTime passes null to setText and leaves the field empty.
        holder.date.setText(mData!![position].commTime?.let { DateUtils.getCurrentTime(it*1000,"yyyy/MM/dd HH:mm") })
        holder.score.setText(mContext!!.getString(R.string.score_points,mData!![position].score))
        // Comment and reply are hidden when empty and set VISIBLE explicitly otherwise, since a
        // recycled holder may still be hidden from an earlier row.
        if (!(mData!![position].commContext.isNullOrEmpty())) {
            holder.words.visibility = View.VISIBLE
            holder.words.setText(mData!![position].commContext)
        }else holder.words.visibility = View.GONE
        if (!(TextUtils.isEmpty(mData!![position].replyContext))){
            holder.respond.visibility = View.VISIBLE
            // The reply is formatted through R.string.txt2 with the merchant_reply label as the
            // first argument and the reply text as the second.
            holder.respond.setText(mContext?.getString(R.string.txt2,mContext?.getString(R.string.merchant_reply),mData!![position].replyContext))
        }else holder.respond.visibility = View.GONE
        // Clearing first keeps the previous row's pictures from showing in this row.
        holder.picData?.clear()
        // picList holds one picture path or several separated by commas
        if (!(TextUtils.isEmpty(mData!![position].picList))) {
            // For example "a.jpg,b.jpg" splits into two paths held in a fresh list, while a single
            // "a.jpg" is appended to the holder's existing list.
            if (mData!![position].picList?.contains(",")!!){
                holder.picData = mData!![position].picList!!.split(",").toMutableList()
            }else{
                holder.picData?.add(mData!![position].picList!!)

            }
        }
        holder.userWordsPicAdapter.refresh(holder.picData)
        // The grid is hidden when no paths remain, so a row without pictures takes no space.
        holder.rv.visibility = if ((holder.picData?.size ?: 0) > 0) View.VISIBLE else View.GONE

    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return if (mData!=null) mData!!.size else 0
    }

    fun refresh(data: List<ShopsHomeDetails.UserBean>?) {
        mData = data
        // No per-item change is reported, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val v = mInflater.inflate(R.layout.shop_home_message_item_view, parent, false)
        return ItemView(v)
    }
    fun setOnClickListener(onClickListener: ShopHomeWordsAdapter.OnClickListener?) {
        mOnClickListener = onClickListener
    }


}
