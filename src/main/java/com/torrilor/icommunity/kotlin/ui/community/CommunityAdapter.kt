/*
 * Binds a list of ForumInfo community posts into RecyclerView rows, each showing the author's
 * avatar, name, a relative publish time, text or a title with a price, pictures, counters and up
 * to three comment previews. The forum type given at construction chooses the fields: types 0, 3
 * and 6 show a description, 1, 4 and 7 a title and price with a new badge, and 2, 5 and 8 a title
 * and price with a lease period. Glide loads the avatar and a single picture from a host read from
 * PreferenceUtils, sending the stored token as a cookie, while several pictures go to a nested
 * three-column grid adapter in each holder. Taps open CommunityDetailActivity or
 * GalleryBrowserActivity, and the more button and collect checkbox report to an OnClickListener
 * set through setOnClickListener.
 */
package com.torrilor.icommunity.kotlin.ui.community

import android.content.Context
import android.content.Intent
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.GalleryBrowserActivity
import com.torrilor.icommunity.kotlin.adapter.UserWordsPicAdapter
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.ForumRet.ForumInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale

/**
 * Keeps the list reference it is given rather than a copy, so a changed list needs refresh to
 * redraw; forumType stays fixed for the adapter's lifetime.
 */
class CommunityAdapter(context: Context, datas: MutableList<ForumInfo>?, forumType: Int) :
    RecyclerView.Adapter<CommunityAdapter.ItemView>() {
    /**
     * Nullable; getItemCount reports zero rows while it is null.
     */
    private var mValues: List<ForumInfo>? = null
    private var mOnClickListener: OnClickListener? = null
    private val mContext: Context?
    private val mType: Int

    init {
        mContext = context
        mValues = datas
        mType = forumType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        return ItemView(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.community_item_view, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val info = mValues?.get(position)

        //avatar
        val url = GlideUrl(
            "https://" + PreferenceUtils.getInstance(mContext!!)?.getStringParam("cloud_ip") +
                    "/api/v2/community/rpc/" + info?.avatar + "?app_id=" + PreferenceUtils.getInstance(mContext)?.getStringParam(
                "community_id"
            ),
            LazyHeaders.Builder().addHeader(
                "Cookie",
                "token=" + PreferenceUtils.getInstance(mContext)?.getStringParam("app_token")
            ).addHeader("Content-type", "application/json").build()
        )
        Glide.with(mContext).load(url)
            .placeholder((if (info?.gender == "1") R.drawable.mypage_figure_m_s else R.drawable.mypage_figure_f_s))
            .error((if (info?.gender == "1") R.drawable.mypage_figure_m_s else R.drawable.mypage_figure_f_s))
            .circleCrop().into(holder.avatar)

        //name
        holder.name.text = info?.nickname

        // The when has no else branch, so a type outside 0 to 8 leaves content and price
        // untouched.
        when (mType) {
            // Content is hidden when des is null or empty; price and the new badge are not changed
            // in this branch.
            0,
            3,
            6 -> if (info?.des.isNullOrEmpty()) {
                holder.content.visibility = View.GONE
            } else {
                holder.content.text = info?.des
                holder.content.visibility = View.VISIBLE
            }
            1,
            4,
            7 -> {
                holder.content.text = info?.title
                // An isPriceFace of 1 shows the facePrice string. Otherwise the price is the
                // currency from CommonUtils.getMoney followed by the amount with two decimals in
                // an English locale, so 12.5 becomes 12.50 with a dot on any device locale.
                holder.price.text = if (info?.isPriceFace ==
                    1
                ) mContext!!.getString(R.string.facePrice) else CommonUtils.getMoney(mContext!!)
                    .toString() + String.format(Locale.ENGLISH, "%.2f", info?.price)
                holder.price.visibility = View.VISIBLE
                // The content view's layout params are changed in place, and their top margin
                // depends on whether the new badge is shown.
                val params = holder.content.layoutParams as ConstraintLayout.LayoutParams
                if (info?.isNewFlag == 1) {
                    // With COMPLEX_UNIT_PX, applyDimension returns its input unchanged, so the
                    // margin equals the dimension's pixel size.
                    params.topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        mContext!!.resources.getDimensionPixelSize(R.dimen.login_btn_to_edit_mt)
                            .toFloat(), mContext.resources.displayMetrics
                    ).toInt()
                    holder.fresh.visibility = View.VISIBLE
                } else {
                    params.topMargin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_PX,
                        mContext!!.resources.getDimensionPixelSize(R.dimen.toolbar_mt).toFloat(),
                        mContext.resources.displayMetrics
                    ).toInt()
                    holder.fresh.visibility = View.GONE
                }
            }
            2,
            5,
            8 -> {
                holder.content.text = info?.title
                // timeUnit is used as an index into the lease_price string array, and the entry
                // found is appended after the price.
                holder.price.text = if (info?.isPriceFace ==
                    1
                ) mContext!!.getString(R.string.facePrice) else CommonUtils.getMoney(mContext!!)
                    .toString() + String.format(Locale.ENGLISH, "%.2f", info?.price) +
                        mContext.resources.getStringArray(R.array.lease_price)[info?.timeUnit!!.toInt()]
                holder.price.visibility = View.VISIBLE
            }
        }
        // publishTime is multiplied by 1000 before formatting; a null time stays null.
        holder.date.text = getTimeFormat(info?.publishTime?.times(1000))
        // An empty picPath hides both picture views and keeps words anchored below rv. A null
        // picPath does not match here and falls through to the single-picture branch.
        if (info?.picPath?.isEmpty() == true) {
            holder.rv.visibility = View.GONE
            holder.single.visibility = View.GONE
            val params = holder.words.layoutParams as ConstraintLayout.LayoutParams
            params.topToBottom = holder.rv.id
        } else {
            // A comma marks several paths, which are split and shown in the grid.
            if (info?.picPath?.contains(",") == true) {
                holder.rv.visibility = View.VISIBLE
                holder.single.visibility = View.GONE
                val params = holder.words.layoutParams as ConstraintLayout.LayoutParams
                params.topToBottom = holder.rv.id
                // The holder's current list, which the grid adapter was built with, is emptied
                // before a new list from split replaces it and is passed to refresh.
                holder.picData?.clear()
                holder.picData = info?.picPath?.split(",")?.toMutableList()
                holder.userWordsPicAdapter.refresh(holder.picData)
            } else {
                // A single path is loaded into single, with pic_no shown while loading and on
                // error, and words is anchored below that image.
                val url1 = GlideUrl(
                    "https://" + PreferenceUtils.getInstance(mContext!!)
                        ?.getStringParam("cloud_ip") +
                            "/api/v2/community/rpc" + info?.picPath + "?app_id=" + PreferenceUtils.getInstance(
                        mContext
                    )
                        ?.getStringParam("community_id"),
                    LazyHeaders.Builder().addHeader(
                        "Cookie",
                        "token=" + PreferenceUtils.getInstance(mContext)
                            ?.getStringParam("app_token")
                    ).addHeader("Content-type", "application/json").build()
                )
                Glide.with(mContext).load(url1).placeholder(R.drawable.pic_no)
                    .error(R.drawable.pic_no).into(holder.single)
                holder.rv.visibility = View.GONE
                holder.single.visibility = View.VISIBLE
                val params = holder.words.layoutParams as ConstraintLayout.LayoutParams
                params.topToBottom = holder.single.id
            }
        }

        //more
        if (PreferenceUtils.getInstance(mContext!!)?.getStringParam("phone") == info?.userId) {
            // More is shown only when the stored phone value equals the post's userId and the type
            // is 3, 4 or 5.
            if (mType == 3 || mType == 4 || mType == 5) {
                holder.more.visibility = View.VISIBLE
            } else {
                holder.more.visibility = View.GONE
            }
        } else {
            holder.more.visibility = View.GONE
        }

        //sale
        if (info?.isOnSale != null) {
            // The withdrawn marker appears only for an isOnSale of "0" when the type is neither 3
            // nor 6; null or any other value hides it.
            if (info.isOnSale == "0") {
                if (mType != 3 && mType != 6) {
                    holder.sale.setBackgroundResource(R.drawable.ic_withdraw)
                    holder.sale.visibility = View.VISIBLE
                } else {
                    holder.sale.visibility = View.GONE
                }
            } else {
                holder.sale.visibility = View.GONE
            }
        } else {
            holder.sale.visibility = View.GONE
        }

        holder.browse.text = mContext.getString(R.string.browse, info?.visits?.let { CommonUtils.formatNumber(it) })
        holder.words.text = info?.commentCount?.let { CommonUtils.formatNumber(it) }
        holder.collect.text = info?.collectCount?.let { CommonUtils.formatNumber(it) }
        holder.collect.isChecked = info?.isSelfCollect == 1
        // commentCount must not be null. A positive count shows the divider and first hides the
        // three preview lines and the more link, so a recycled row keeps no old previews.
        if (info?.commentCount!! > 0) {
            holder.divider.visibility = View.VISIBLE
            holder.words1.visibility = View.GONE
            holder.words2.visibility = View.GONE
            holder.words3.visibility = View.GONE
            holder.wordsMore.visibility = View.GONE
            var count = 0
            // Only the first three entries of commList fill words1 to words3, and later ones just
            // advance count. Each line shows fromUserId in bold, then the comment with its HTML
            // escaped, so markup inside a comment appears as text.
            for (comment in info.commList) {
                when (count) {
                    0 -> {
                        holder.words1.text = Html.fromHtml(
                            "<strong>" + comment.fromUserId + "：</strong>" + Html.escapeHtml("${comment.context}")?:"",
                            Html.FROM_HTML_MODE_LEGACY
                        )
                        holder.words1.visibility = View.VISIBLE
                    }
                    1 -> {
                        holder.words2.text = Html.fromHtml(
                            "<strong>" + comment.fromUserId + "：</strong>" + Html.escapeHtml("${comment.context}")?:"",
                            Html.FROM_HTML_MODE_LEGACY
                        )
                        holder.words2.visibility = View.VISIBLE
                    }
                    2 -> {
                        holder.words3.text = Html.fromHtml(
                            "<strong>" + comment.fromUserId + "：</strong>" + Html.escapeHtml("${comment.context}")?:"",
                            Html.FROM_HTML_MODE_LEGACY
                        )
                        holder.words3.visibility = View.VISIBLE
                    }
                }
                count++
            }
            // The more link depends on commentCount being above 3, not on the size of commList.
            holder.wordsMore.visibility =
                if (info.commentCount!! > 3) View.VISIBLE else View.GONE
        } else {
            holder.divider.visibility = View.GONE
            holder.words1.visibility = View.GONE
            holder.words2.visibility = View.GONE
            holder.words3.visibility = View.GONE
            holder.wordsMore.visibility = View.GONE
        }
        // Listeners are set again on each bind so they capture this row's info;
        // CommonUtils.isSingleClick gates every tap. The single picture opens the gallery at index
        // 0 with that one path.
        holder.single.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                mContext.startActivity(
                    Intent(mContext, GalleryBrowserActivity::class.java)
                        .putExtra("index", 0).putStringArrayListExtra(
                            "content", arrayListOf(info.picPath)
                        )
                )
            }
        }
        holder.more.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                mOnClickListener?.onClick(info)
            }
        }
        // Opens the detail screen with status set to true, which the row tap in perform does not
        // send.
        holder.wordsMore.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                mContext.startActivity(
                    Intent(
                        mContext,
                        CommunityDetailActivity::class.java
                    ).putExtra("id", info.proId).putExtra("type", mType).putExtra("status", true)
                )
            }
        }
        // isPressed separates a user tap from the isChecked assignment above. That assignment runs
        // while the previous bind's listener is still attached, and this check keeps it from
        // firing for the old post.
        holder.collect.setOnCheckedChangeListener { view, isChecked ->
            if (view.isPressed) {
                mOnClickListener?.onCheck(info, isChecked)
            }
        }
    }

    override fun getItemCount(): Int {
        // Zero when no list has been set.
        return mValues?.size ?: 0
    }

    /**
     * Swaps the list reference and redraws every row; passing null shows no rows.
     */
    fun refresh(data: List<ForumInfo>?) {
        mValues = data
        notifyDataSetChanged()
    }

    /**
     * One holder per row view. Each holder has its own picture list and grid adapter, built once
     * in init.
     */
    inner class ItemView(v: View) : BaseItemView(v!!) {
        var avatar: ImageView = v?.findViewById(R.id.avatar)!!
        var name: TextView = v.findViewById(R.id.name)
        var date: TextView = v.findViewById(R.id.date)
        var more: ImageView = v.findViewById(R.id.more)
        var content: TextView = v.findViewById(R.id.content)
        var fresh: View = v.findViewById(R.id.fresh)
        var price: TextView = v.findViewById(R.id.price)
        var single: ImageView = v.findViewById(R.id.single)
        var rv: RecyclerView = v.findViewById(R.id.rv)
        /**
         * Starts empty and is the list the grid adapter is created with in init.
         */
        var picData: MutableList<String>? = mutableListOf()
        var userWordsPicAdapter: UserWordsPicAdapter
        var browse: TextView = v.findViewById(R.id.browse)
        var words: TextView = v.findViewById(R.id.words)
        var words1: TextView = v.findViewById(R.id.words1)
        var words2: TextView = v.findViewById(R.id.words2)
        var words3: TextView = v.findViewById(R.id.words3)
        var divider: View = v.findViewById(R.id.divider)
        var wordsMore: TextView = v.findViewById(R.id.words_more)
        var collect: CheckBox = v.findViewById(R.id.collect)
        var sale: ImageView = v.findViewById(R.id.no_sale)

        /**
         * Opens the detail screen for the post at adapterPosition, passing the adapter's type but
         * no status extra.
         */
        override fun perform(view: View) {
            mContext?.startActivity(
                Intent(mContext, CommunityDetailActivity::class.java).putExtra(
                    "id",
                    mValues?.get(adapterPosition)?.proId
                ).putExtra("type", mType)
            )
        }

        init {
            // The holder itself is registered as the row's click listener.
            itemView.setOnClickListener(this)
            // Three columns for the several-picture case.
            rv.layoutManager = GridLayoutManager(mContext, 3)
            userWordsPicAdapter = UserWordsPicAdapter(mContext!!, picData)
            rv.adapter = userWordsPicAdapter
        }
    }

    /**
     * Replaces any earlier listener; null turns off the more and collect callbacks.
     */
    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    /**
     * onCheck receives the post and the new checked state after a user taps collect, and onClick
     * receives the post when more is tapped.
     */
    interface OnClickListener {
        fun onCheck(item: ForumInfo?, enable: Boolean)
        fun onClick(item: ForumInfo?)
    }

    /**
     * Both the current time and the given time are formatted as yyyy-MM-dd HH:mm:ss strings, so
     * sub-second parts drop out, and DateUtils.calculateDifference compares them. The divisions
     * below read the result as milliseconds: 5,400,000 gives 0 days and 1 hour, so hourAgo gets
     * "1"; 150,000 gives minAgo with "2"; anything under a minute gives ago.
     */
    private fun getTimeFormat(time: Long?): String? {
        val date: String? = DateUtils.getCurrentTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
        val diff: Long = DateUtils.calculateDifference(date, time?.let {
            DateUtils.getCurrentTime(it, "yyyy-MM-dd HH:mm:ss") })
        return if (diff / (60 * 60 * 24 * 1000) > 0) {
            val sdf =
                if (time != null) {
                    time.let {
                        // A time a day or more old shows a date: MM-dd or dd/MM within the current
                        // year, or with the year otherwise, using the Chinese order when the
                        // default language is zh.
                        if (DateUtils.isCurrentYear(it)) {
                            val f = if ("zh" == Locale.getDefault().language) "MM-dd" else "dd/MM"
                            DateUtils.getCurrentTime(it, f)
                        } else {
                            val f = if ("zh" == Locale.getDefault().language) "yyyy-MM-dd" else "dd/MM/yyyy"
                            time.let { DateUtils.getCurrentTime(it, f) }
                        }
                    }
                } else {
                    // With a null time this branch evaluates to null.
                    val f = if ("zh" == Locale.getDefault().language) "yyyy-MM-dd" else "dd/MM/yyyy"
                    time?.let { DateUtils.getCurrentTime(it, f) }
                }
            sdf
        } else if (diff / (60 * 60 * 1000) > 0) {
            mContext?.getString(
                R.string.hourAgo,
                (diff / (60 * 60 * 1000)).toString()
            )
        } else if (diff / (60 * 1000) > 0) {
            mContext?.getString(
                R.string.minAgo,
                (diff / (60 * 1000)).toString()
            )
        } else mContext?.getString(R.string.ago)
    }
}
