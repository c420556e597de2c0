/*
 * Shows one community entry (a post, a product or a lease listing, picked by the "type" extra)
 * with its author, text, pictures and counters, plus its comment list. The user can comment,
 * reply, collect, block or report the entry. Data flows from getInfo, which runs on every resume,
 * into initView; initView fills the views and calls getComment when the entry may have comments.
 * The send, reply, delete and collect actions post through RetrofitClient and mostly refresh by
 * calling getInfo(0). The fields mComment, mTop and mBottom carry state from the input box and
 * these callbacks to the next comment refresh, and a server state of 3 in the comment, delete and
 * collect calls closes the screen after 2000 ms.
 */
package com.torrilor.icommunity.kotlin.ui.community

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityCommunityDetailBinding
import com.torrilor.icommunity.kotlin.adapter.GoodsPicAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.BottomMenuDialog
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.CommentInfo
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.ForumComment
import com.torrilor.icommunity.kotlin.struct.ForumDetail
import com.torrilor.icommunity.kotlin.struct.ShopListBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * Reads the intent extras "id", "type" and "status" in onCreate; every request below sends mProId
 * as proId, and mType selects both the request path and the layout branch.
 */
class CommunityDetailActivity : BaseActivity() {
   /**
    * The entry id from the "id" extra, 0 when missing; used as proId in every request and passed
    * on to the report screen.
    */
   private  var mProId = 0

    /**
     * Picture list adapter, built on the first initView that has pictures and refreshed in place
     * on later calls.
     */
    private var mAdapter: GoodsPicAdapter? = null
    /**
     * Local copy of the collect count, so collect() can add or subtract one without fetching the
     * entry again; null keeps it null.
     */
    private var mCount: Long? = null
    /**
     * Every view access goes through this binding with safe calls, set once in onCreate.
     */
    var mViewBinding: ActivityCommunityDetailBinding? = null

    /**
     * The entry's appOwnerId as text, set in initView and sent as appOwnerId by shield().
     */
    private var mOwnerId: String = ""

    /**
     * Kept so each block menu item can dismiss the sheet before acting.
     */
    private var mBottomMenuDialog: BottomMenuDialog? = null

    /**
     * True when the stored "phone" value equals the entry's userId; onPrepareOptionsMenu hides the
     * more item for the author.
     */
    private var mIsAuthor = false
    /**
     * Set by a successful send(); the next comment load consumes it by scrolling to the comment
     * list and then resetting it.
     */
    private var mTop = false
    /**
     * Kind of entry from the "type" extra: 0, 3 and 6 are laid out as posts, 1, 4 and 7 as
     * products, and any other value as a lease listing.
     */
    private var mType = 0
    /**
     * From the "status" extra; the first successful comment load scrolls the page to the bottom
     * once and clears it.
     */
    private var mBottom = false
    /**
     * Comment list adapter, built on the first comment response and refreshed afterwards, so its
     * click listener is attached only once.
     */
    private var mCommentAdapter: CommunityCommentAdapter? = null
    /**
     * The comment being replied to; while non-null the send button calls reply() instead of
     * send().
     */
    private var mComment: CommentInfo? = null

    /**
     * The title is chosen by the same grouping as the request path in getInfo: 0, 3 and 6 use
     * forumTitle, 1, 4 and 7 use proInfoTitle, and any other type uses leaseInfoTitle.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityCommunityDetailBinding.inflate(
                layoutInflater)
        setContentView(mViewBinding!!.root)
        // A missing "id" extra gives 0, which is still sent to the server as proId.
        mProId = intent.getIntExtra("id", 0)
        mType = intent.getIntExtra("type", 0)
        mBottom = intent.getBooleanExtra("status", false)
        val title = when (mType) {
            0 -> {
                getString(R.string.forumTitle)
            }

            1 -> {
                getString(R.string.proInfoTitle)
            }

            3 -> {
                getString(R.string.forumTitle)
            }

            4 -> {
                getString(R.string.proInfoTitle)
            }

            6 -> {
                getString(R.string.forumTitle)
            }

            7 -> {
                getString(R.string.proInfoTitle)
            }
            else -> getString(R.string.leaseInfoTitle)
        }

        // The toolbar is looked up by id instead of through the binding, and the !! makes a
        // missing toolbar throw right away.
        val barScroll = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(barScroll!!)
        barScroll.setMyCenterTitle(title)

        // The listeners are set up here, but the data is only loaded in onResume.
        viewCallBack()
    }

    override fun onResume() {
        super.onResume()
        // Passes 1 so isStatVisits is sent as "1" only for this load; the refreshes after
        // comments, replies and deletes pass 0.
        getInfo(1)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.more, menu)
        return true
    }

    /**
     * Only the more item is handled here; a fast second tap, which isSingleClick rejects, falls
     * through to the default handling without opening the block menu.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.more -> {
                if (CommonUtils.isSingleClick()) {
                    block()
                    true
                } else
                    super.onOptionsItemSelected(item)
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Runs again after initView calls invalidateOptionsMenu, so the author never sees the
        // block and report menu.
        menu?.findItem(R.id.more)?.isVisible = !mIsAuthor
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * 添加View的点击事件
     */
    private fun viewCallBack() {
        // The send button color follows the text: it turns active once the field holds any
        // non-blank character and goes back to the grey tone when the text is blank.
        mViewBinding?.let {
            it.et?.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.isNotBlank())
                        mViewBinding?.send?.setCardBackgroundColor(Color.parseColor("#609FB1"))
                    else
                        mViewBinding?.send?.setCardBackgroundColor(Color.parseColor("#EEEEEE"))
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                               after: Int) {
                }

                override fun afterTextChanged(s: Editable) {
                }
            })
        }
        // With mComment null the text goes out as a new comment; otherwise it goes out as a reply
        // to mComment. Blank input sends nothing.
        mViewBinding?.send?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                if (!mViewBinding?.et?.text.toString().isBlank()) {
                    if (mComment == null)
                        send()
                    else
                        reply()
                }
            }

        }

        // Treats the soft keyboard as closed when the part of the window hidden at the bottom is
        // at most a third of the root height. Example: with a root height of 1920 and a visible
        // bottom of 1900, the gap is 20, which is at most 640, so the keyboard counts as closed; a
        // visible bottom of 1100 gives 820, which is more than 640, so it counts as open.
        mViewBinding?.communityDetailRoot?.viewTreeObserver?.addOnGlobalLayoutListener {
            // 获取View可见区域的bottom
            val whole = mViewBinding?.communityDetailRoot?.rootView?.height
            val mRect = Rect()
            mViewBinding?.communityDetailRoot?.getWindowVisibleDisplayFrame(mRect)
            if (whole!! - mRect.bottom <= whole / 3) { // 键盘关闭状态
                // Reply mode ends only when the keyboard is closed and the field is empty, so a
                // reply being typed survives the keyboard being hidden.
                val comment = mViewBinding?.et?.text.toString()
                if (comment.isBlank()) {
                    mComment = null
                    mViewBinding?.et?.hint = getString(R.string.community_comment)
                }
            }
        }

        // 隐藏键盘
        mViewBinding?.infoLayout?.setOnClickListener {
            // Tapping the info area hides the keyboard, which through the layout listener above
            // can also drop reply mode.
            if (CommonUtils.isSingleClick()) {
                mViewBinding?.et?.let { et ->
                    CommonUtils.hideInput(et)
                }
            }
        }

        // Setting isChecked from code does not pass the isPressed test, so the rollbacks and the
        // value set in initView do not send a request; only a user tap calls collect.
        mViewBinding?.collect?.setOnCheckedChangeListener { button, bool ->
            if (button.isPressed)//用户主动的操作
                collect(bool)
        }

    }

    /**
     * 获取信息
     */
    fun getInfo(visits: Int) {
        // The path grouping matches the title grouping in onCreate: types 0, 3 and 6 ask for
        // getPostDetail, 1, 4 and 7 for getProDetail, and any other type for getResDetail.
        val bean = Community()
        bean.path = when (mType) {
            0 -> {
                "?c=CommMarket&m=getPostDetail"
            }

            1 -> {
                "?c=CommMarket&m=getProDetail"
            }

            3 -> {
                "?c=CommMarket&m=getPostDetail"
            }

            4 -> {
                "?c=CommMarket&m=getProDetail"
            }

            6 -> {
                "?c=CommMarket&m=getPostDetail"
            }

            7 -> {
                "?c=CommMarket&m=getProDetail"
            }
            else -> "?c=CommMarket&m=getResDetail"
        }
        bean.data = ShopListBean().apply {
            // The stored "phone" preference is the user id in every request of this screen.
            userId = PreferenceUtils.getInstance(this@CommunityDetailActivity)?.getStringParam(
                    "phone")
            proId = mProId
            isStatVisits = visits.toString()
        }
        RetrofitClient.api()
                ?.getForumDetail(bean)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<ForumDetail>(this) {
            // The views are filled only when code is 0 and state is 1 with a non-null ret; every
            // other response is dropped without any message to the user.
            override fun onSuccess(t: ForumDetail?) {
                if (t?.code == 0 && t.state != null) {
                    when (t.state) {
                        1 -> {
                            t.ret?.let { ret ->
                                this@CommunityDetailActivity.initView(ret)
                            }
                        }
                    }
                }
            }
        }, { throwable ->
            LogCatUtil.log_e("throwable=$throwable")
        }).let {
            // Every request in this class stores its subscription in the same mDisposable field,
            // replacing the one stored before it.
            mDisposable = (it)
        }

    }

    /**
     * Loads up to 100 comments for the entry in one page. It also acts on the one-shot scroll
     * flags mBottom and mTop, and every path through this method clears both flags: success, a
     * non-success state, and an error.
     */
    private fun getComment() {
        val bean = Community()
        bean.path = "?c=CommMarket&m=getProComment"
        bean.data = ShopListBean().apply {
            perPage = 100
            userId = PreferenceUtils.getInstance(
                    this@CommunityDetailActivity)?.getStringParam("phone")
            proId = mProId
        }
        RetrofitClient.api()
                ?.getForumComment(bean)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<ForumComment>(this@CommunityDetailActivity) {
                    override fun onSuccess(t: ForumComment?) {
                        if (t?.code == 0 && t.state != null) {
                            when (t.state) {
                                1 -> {
                                    t.ret?.let { list ->
                                        if (mCommentAdapter == null) {
                                            // The click listener is attached only when the adapter
                                            // is created; on later loads the adapter is refreshed
                                            // with the new list and keeps the same listener.
                                            mCommentAdapter = CommunityCommentAdapter(
                                                    this@CommunityDetailActivity, list)
                                            mCommentAdapter?.setOnClickListener(object :
                                                    CommunityCommentAdapter.OnClickListener {
                                                // The level and id come from the adapter and pass
                                                // unchanged through the confirm dialog to
                                                // deleteComment.
                                                override fun onDelete(level: Int, id: Int?) {
                                                    showDeleteCommentDialog(level, id)
                                                }

                                                // Switches the input into reply mode: the hint
                                                // becomes the reply placeholder, an ideographic
                                                // space, the commenter's name and a colon, and the
                                                // field takes focus with the keyboard shown.
                                                override fun onClick(item: CommentInfo?) {
                                                    mComment = item
                                                    mViewBinding?.et?.hint =
                                                            getString(R.string.placeHolderDefaultReply) + '\u3000' + item?.commUser + ':'

                                                    mViewBinding?.et?.requestFocus()
                                                    val imm: InputMethodManager =
                                                            getSystemService(
                                                                    Context.INPUT_METHOD_SERVICE) as InputMethodManager
                                                    imm.showSoftInput(mViewBinding?.et,
                                                            InputMethodManager.SHOW_IMPLICIT)
                                                }
                                            })
                                            mViewBinding?.commentRv?.run {
                                                layoutManager = LinearLayoutManager(
                                                        this@CommunityDetailActivity)
                                                addItemDecoration(
                                                        RecyclerDecoration(this@CommunityDetailActivity,
                                                                0, 0))
                                                adapter = mCommentAdapter
                                            }
                                        } else {
                                            mCommentAdapter?.refresh(list)
                                        }
                                        // The scroll waits 500 ms so the list can lay out before
                                        // fullScroll moves the page to the end.
                                        if (mBottom) {
                                            mBottom = false
                                            mViewBinding?.sv?.postDelayed({
                                                mViewBinding?.sv?.fullScroll(View.FOCUS_DOWN)
                                            }, 500)

                                        }
                                        if (mTop) {
                                            mTop = false
                                            // applyDimension with COMPLEX_UNIT_PX returns its
                                            // value unchanged, so px is simply the pixel size of
                                            // sign_in_btn_w. The scroll target is the comment
                                            // list's top plus that offset.
                                            val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                                                      resources.getDimensionPixelSize(
                                                              R.dimen.sign_in_btn_w).toFloat(),
                                                      resources.displayMetrics).toInt()
                                            // post defers the scroll until after the pending
                                            // layout, when commentRv.top holds its new position.
                                            mViewBinding?.sv?.post(Runnable{
                                                mViewBinding?.sv?.smoothScrollTo(0,
                                                          mViewBinding?.commentRv!!.top+px)
                                            })
                                        }
                                    }
                                }
                                else -> {
                                    // Without this reset a stale scroll flag would fire on a
                                    // later, unrelated refresh.
                                    mBottom = false
                                    mTop = false
                                }
                            }
                        } else {
                            mBottom = false
                            mTop = false
                        }
                    }
                }, { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    mTop = false
                    mBottom = false
                }).let {
                    mDisposable = (it)
                }
    }

    @SuppressLint("SetTextI18n")
    fun initView(data: ForumDetail.ForumInfo) {
        // The author check compares the stored "phone" value with the entry's userId;
        // invalidateOptionsMenu then makes the more item show or hide to match.
        mIsAuthor = PreferenceUtils.getInstance(this)?.getStringParam(
                "phone") == data.userId
        invalidateOptionsMenu()
        mOwnerId = data.appOwnerId.toString()
        // Comments are fetched when commentCount is null or non-zero. Only an explicit 0 shows the
        // no-comment view and skips the request.
        if (data.commentCount == null || data.commentCount != 0.toLong()) {
            getComment()
            mViewBinding?.noComment?.visibility = View.GONE
            mViewBinding?.commentRv?.visibility = View.VISIBLE
        } else {
            mViewBinding?.noComment?.visibility = View.VISIBLE
            mViewBinding?.commentRv?.visibility = View.GONE
        }
        //头像
        val imgTokenInfo = GlideUrl("https://" + PreferenceUtils.getInstance(
                this)?.getStringParam(
                "cloud_ip") + "/api/v2/community/rpc/${data.avatar}?app_id=" + PreferenceUtils.getInstance(
                this)?.getStringParam("community_id"),
                LazyHeaders.Builder()
                        .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(
                                this)?.getStringParam("app_token"))
                        .addHeader("Content-type", "application/json")
                        .build())
        // A gender of "1" picks the first figure drawable; any other value, null included, picks
        // the second one. The chosen drawable serves as both placeholder and error image.
        val id = if (data.gender == "1") {
            R.drawable.mypage_figure_m_s
        } else {
            R.drawable.mypage_figure_f_s
        }
        // The avatar URL is built from the stored cloud_ip, the entry's avatar and the stored
        // community_id. It is loaded with a Cookie header carrying the stored app_token and is
        // cropped to a circle.
        mViewBinding?.avatar?.let {
            Glide.with(this)
                    .load(imgTokenInfo)
                    .placeholder(id)
                    .error(id)
                    .circleCrop()
                    .into(it)
        }
        mViewBinding?.name?.text = data.nickname
        // publishTime is multiplied by 1000 before formatting, so it is handled as seconds; a null
        // time stays null.
        mViewBinding?.date?.text = getTimeFormat(data.publishTime?.times(1000))
        when (mType) {
            // Product layout: the title, then either the face-price text or the currency prefix
            // with the price at two decimals (12.5 becomes "12.50"), plus the new badge when
            // isNewFlag is 1. The picture list is then anchored below the content text.
            1, 4, 7 -> {
                mViewBinding?.title?.text = data.title
                mViewBinding?.price?.text = if (data.isPriceFace == 1)
                    getString(R.string.facePrice)
                else
                    CommonUtils.getMoney(this@CommunityDetailActivity) +
                            String.format(Locale.ENGLISH, "%.2f", data.price)
                mViewBinding?.fresh?.visibility =
                        if (data.isNewFlag == 1) View.VISIBLE else View.GONE
                mViewBinding?.content?.text = data.des
                (mViewBinding?.picRv?.layoutParams as ConstraintLayout.LayoutParams)
                        .topToBottom = mViewBinding?.content?.id!!
            }

            // Lease layout: the price is drawn at 13sp, with the amount enlarged twice by the big
            // tags and the unit label from lease_price after it. The face-price text instead uses
            // a flat 22sp.
            2, 5, 8 -> {
                mViewBinding?.title?.text = data.title
                if (data.isPriceFace == 1) {
                    mViewBinding?.let {
                        it.price?.textSize = 22f
                        it.price?.text = getString(R.string.facePrice)
                    }
                } else {
                    val price = CommonUtils.getMoney(this@CommunityDetailActivity) +
                            String.format(Locale.ENGLISH, "%.2f", data.price)
                    val array = resources.getStringArray(R.array.lease_price)

                    // timeUnit is used directly as the index into lease_price, so it must be
                    // non-null and inside the array's range.
                    val maxWidth = array[data.timeUnit!!.toInt()]
                    mViewBinding?.let {
                        it.price?.textSize = 13f
                        it.price?.text = Html.fromHtml(
                                "<big><big>$price</big></big>$maxWidth", Html.FROM_HTML_MODE_LEGACY)
                    }
                }
                mViewBinding?.content?.text = data.des
                (mViewBinding?.picRv?.layoutParams as ConstraintLayout.LayoutParams)
                        .topToBottom = mViewBinding?.content?.id!!
            }

            // Post layout: the des text goes into the title view with restyled color, size and
            // weight, or the title is hidden when des is empty. The price and content views are
            // hidden in both cases.
            0, 3, 6 -> {
                if (!data.des.isNullOrEmpty()) {
                    //标题
                    mViewBinding?.title?.run {
                        text = data.des
                        setTextColor(Color.parseColor("#4E4E4E"))
                        textSize = 16f
                        visibility = View.VISIBLE
                        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

                    }
                } else {
                    mViewBinding?.title?.visibility = View.GONE
                }
                mViewBinding?.price?.visibility = View.GONE
                mViewBinding?.content?.visibility = View.GONE
            }
        }

        //图片
        if (!data.picPath.isNullOrEmpty()) {
            // picPath is a comma-separated list, so "a.jpg,b.jpg" becomes two pictures.
            val split = data.picPath!!.split(",")
            if (mAdapter == null) {
                mAdapter = GoodsPicAdapter(this, split)
                mViewBinding?.picRv?.run {
                    this.layoutManager = LinearLayoutManager(
                            this@CommunityDetailActivity)
                    this.adapter =
                            mAdapter
                }
            } else {
                mAdapter?.refresh(split)
            }
            mViewBinding?.picRv?.visibility = View.VISIBLE
        } else
            mViewBinding?.picRv?.visibility = View.GONE

        //浏览量
        val browse = data.visitCount ?: data.visits
        // visitCount is preferred and visits is the fallback; when both are null, null goes into
        // the browse string.
        mViewBinding?.browse?.text = getString(R.string.browse,
                if (browse != null) CommonUtils.formatNumber(browse) else null)
        //评论量
        mViewBinding?.words?.text = data.commentCount?.let { count ->
            CommonUtils.formatNumber(count)
        }
        //收藏量
        mCount = data.collectCount
        // isChecked is set from code here, so the collect listener's isPressed check keeps it from
        // sending a request.
        mViewBinding?.collect?.run {
            text = data.collectCount?.let { long ->
                CommonUtils.formatNumber(long)
            }
            isChecked = data.isSelfCollect == 1
        }
    }

    /**
     * Formats a millisecond time relative to now. Differences of a day or more show a date: month
     * and day for the current year, full date otherwise, in day-first order unless the language is
     * "zh". Shorter differences show hours or minutes ago, and anything under a minute shows the
     * ago string.
     */
    private fun getTimeFormat(time: Long?): String? {
        val currentTime = DateUtils.getCurrentTime(System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm:ss")
        // Both times pass through the same "yyyy-MM-dd HH:mm:ss" text format before the difference
        // is taken, so seconds are the finest unit compared.
        val s = DateUtils.calculateDifference(currentTime,
                time?.let {
                    DateUtils.getCurrentTime(it, "yyyy-MM-dd HH:mm:ss")
                })
        // s is treated as milliseconds by the divisions below. Example: s = 7,200,000 gives 0 days
        // but 2 hours, so the result is hourAgo filled with "2".
        return when {
            (s / (1000 * 60 * 60 * 24)) > 0 -> {
                if (time != null)
                    if (DateUtils.isCurrentYear(time))
                        DateUtils.getCurrentTime(time,
                                if (Locale.getDefault().language == "zh")
                                    "MM-dd"
                                else
                                    "dd/MM")
                    else
                        DateUtils.getCurrentTime(time, if (Locale.getDefault().language == "zh")
                            "yyyy-MM-dd"
                        else
                            "dd/MM/yyyy")
                else
                    null
            }
            (s / (1000 * 60 * 60)) > 0 -> getString(R.string.hourAgo,
                    (s / (1000 * 60 * 60)).toString())
            (s / (1000 * 60)) > 0 -> getString(R.string.minAgo,
                    (s / (1000 * 60)).toString())
            else -> getString(R.string.ago)
        }
    }

    private fun block() {
        // Only types 0 and 6 get the content wording for the first and third items; every other
        // type, 3 included, gets the lease wording.
        val boolean: Boolean = mType == 0 ||
                mType == 6
        val builder = BottomMenuDialog.Builder(this@CommunityDetailActivity)
                .addMenu(
                        getString(if (boolean) R.string.shieldContent else R.string.shield_lease)
                ) {
                    // Each item dismisses the sheet first so the confirm dialog or report screen
                    // is not opened on top of it.
                    if (mBottomMenuDialog != null) {
                        mBottomMenuDialog!!.dismiss()
                    }
                    // "0" blocks the content and "1" blocks the user; showDialog asks for
                    // confirmation before shield sends the request.
                    showDialog("0")
                }
                .addMenu(getString(R.string.shieldUser)) {
                    if (mBottomMenuDialog != null) {
                        mBottomMenuDialog!!.dismiss()
                    }
                    showDialog("1")
                }
                .addMenu(
                        getString(if (boolean) R.string.blackContent else R.string.black_lease)) {
                    if (mBottomMenuDialog != null) {
                        mBottomMenuDialog!!.dismiss()
                    }
                    // The report screen receives the entry id, the shown author name, and the
                    // shown title, or the black_img text when the title view is hidden, as it is
                    // for posts with no text.
                    startActivity(Intent(this@CommunityDetailActivity,
                            CommunityReportActivity::class.java).apply {
                        putExtra("id", mProId)
                        putExtra("name", mViewBinding?.name?.text)
                        putExtra("title", if (mViewBinding?.title?.visibility ==
                                View.GONE)
                            getString(R.string.black_img)
                        else
                            mViewBinding?.title?.text)
                    })
                }
        // A new sheet is built on every tap and replaces the reference to the previous one.
        mBottomMenuDialog = builder.create()
        mBottomMenuDialog?.show()
    }

    /**
     * Adds the entry or its owner to the user's blacklist, with type "0" or "1" sent as blackType.
     */
    private fun shield(type: String) {
        val bean = Community()
        bean.path = "?c=CommMarket&m=addMyBlacklist"
        bean.data = ShopListBean().apply {
            userId = PreferenceUtils.getInstance(
                    this@CommunityDetailActivity)?.getStringParam("phone")
            proId = mProId
            appOwnerId = mOwnerId
            blackType = type
        }
        RetrofitClient.api()
                ?.common(bean)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<CommunityMessage>(this) {
                    override fun onSuccess(t: CommunityMessage?) {
                        // State 1 is reported as success. State 2 with type "1" and state 3 with
                        // type "0" each give their own repeat message; any other combination, and
                        // any error, shows the fail string.
                        val s = if (t?.code == 0 && t.state != null) {
                            when (t.state) {
                                1 -> {
                                    R.string.shieldSuccess
                                }
                                2 -> {
                                    if (type == "1")
                                        R.string.shieldRepeatPerson
                                    else
                                        R.string.shieldFail
                                }
                                3 -> {
                                    if (type == "0")
                                        R.string.shieldRepeatContent
                                    else
                                        R.string.shieldFail
                                }
                                else -> R.string.shieldFail
                            }
                        } else
                            R.string.shieldFail
                        showSingleToast(s)
                    }
                }, { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    showSingleToast(R.string.shieldFail)
                }).let {
                    mDisposable = (it)
                }
    }


    /**
     * Asks the server to remove the comment or reply identified by level and commentId. The result
     * is reported with a toast, and on success the whole entry is reloaded.
     */
    private fun deleteComment(level: Int, commentId: Int?) {
        mViewBinding?.et?.let {
            CommonUtils.hideInput(it)
        }
        val bean = Community()
        bean.path = "?c=CommMarket&m=deleteCommentById"
        bean.data = CommentInfo.ReplyInfo().apply {
            this.level = level
            this.commentId = commentId
            this.proId = mProId
        }
        RetrofitClient.api()
                ?.common(bean)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<CommunityMessage>(this) {
                    override fun onSuccess(t: CommunityMessage?) {
                        // States 1 and 4 reload the entry with getInfo(0), which counts no visit.
                        // State 3 picks the deleted message by type and closes the screen 2000 ms
                        // later. Any other state, and any error, shows clean_fail.
                        val s = if (t?.code == 0 && t.state != null) {
                            when (t.state) {
                                1 -> {
                                    getInfo(0)
                                    R.string.clean_successful
                                }

                                3 -> {
                                    Handler(Looper.getMainLooper())
                                            .postDelayed(
                                            {
                                                exit()
                                            },
                                            2000L)
                                    if (mType != 0 && mType != 3 && mType != 6)
                                        R.string.trading_deleted
                                    else
                                        R.string.post_deleted
                                }

                                4 -> {
                                    getInfo(0)
                                    R.string.words_deleted
                                }
                                else -> R.string.clean_fail
                            }
                        } else
                            R.string.clean_fail
                        showSingleToast(s)
                    }
                }, { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    showSingleToast(R.string.clean_fail)
                }).let {
                    mDisposable = (it)
                }

    }

    private fun send() {
        // The text is read before the field is cleared below; reading it afterwards would send an
        // empty comment.
        val inputText = mViewBinding?.et?.text.toString()
        mViewBinding?.let {
            it.et?.let { et ->
                CommonUtils.hideInput(et)
                et.text?.clear()
                et.hint = getString(R.string.community_comment)
            }
        }
        val bean = Community()
        // A new top-level comment on the entry; the commenter is the stored "phone" value.
        bean.path = "?c=CommMarket&m=addProComment"
        bean.data = ShopListBean().apply {
            proId = mProId
            commUser = PreferenceUtils.getInstance(
                    this@CommunityDetailActivity)?.getStringParam("phone")
            context = inputText
        }

        RetrofitClient.api()
                ?.common(bean)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<CommunityMessage>(this) {
                    override fun onSuccess(t: CommunityMessage?) {
                        if (t?.code == 0 && t.state != null) {
                            when (t.state) {
                                // On success mTop is set before the reload, so getInfo → initView
                                // → getComment ends by scrolling to the comment list.
                                1 -> {
                                    mTop = true
                                    getInfo(0)
                                }
                                else -> {
                                    // Only state 3 is acted on here: the deleted message is shown
                                    // and the screen closes after 2000 ms. Other non-success
                                    // states show nothing.
                                    when (t.state) {
                                        3 -> {
                                            Handler(Looper.getMainLooper())
                                                    .postDelayed(
                                                    {
                                                        exit()
                                                    },
                                                    2000L)
                                            showSingleToast(
                                                    if (mType != 0 &&
                                                            mType != 3 &&
                                                            mType != 6)
                                                        R.string.trading_deleted
                                                    else
                                                        R.string.post_deleted)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                }).let {
                    mDisposable = (it)
                }
    }

    /**
     * Sends a reply to mComment. mComment is not cleared here; the layout listener in viewCallBack
     * clears it once the keyboard counts as closed with the field empty.
     */
    @SuppressLint("SetTextI18n")
    private fun reply() {
        val inputText = mViewBinding?.et?.text.toString()
        mViewBinding?.let {
            it.et?.let { et ->
                CommonUtils.hideInput(et)
                et.text?.clear()
                et.hint = getString(R.string.community_comment)
            }
        }
        val bean = Community()
        bean.path = "?c=CommMarket&m=addProReply"
        // The reply goes to mComment's commentId and userId. If mComment has been cleared since
        // the send tap, both are sent as null.
        bean.data = CommentInfo.ReplyInfo().apply {
            commentId = mComment?.commentId
            fromUser = PreferenceUtils.getInstance(
                    this@CommunityDetailActivity)?.getStringParam("phone")
            toUser = mComment?.userId
            context = inputText
            proId = mProId
        }

        RetrofitClient.api()
                ?.common(bean)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<CommunityMessage>(this) {
                    override fun onSuccess(t: CommunityMessage?) {
                        // Unlike send(), a successful reply reloads without setting mTop, so the
                        // page does not scroll to the comment list.
                        if (t?.code == 0 && t.state != null) {
                            when (t.state) {
                                1 -> {
                                    getInfo(0)
                                }
                                else -> {
                                    when (t.state) {
                                        3 -> {
                                            Handler(Looper.getMainLooper())
                                                    .postDelayed(
                                                    {
                                                        exit()
                                                    },
                                                    2000L)
                                            showSingleToast(
                                                    if (mType != 0 &&
                                                            mType != 3 &&
                                                            mType != 6)
                                                        R.string.trading_deleted
                                                    else
                                                        R.string.post_deleted)
                                        }

                                        // State 4 reloads the entry and shows the words_deleted
                                        // message.
                                        4 -> {
                                            getInfo(0)
                                            showSingleToast(R.string.words_deleted)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                }).let {
                    mDisposable = (it)
                }
    }

    /**
     * bool is the new checked state: true adds a collect and false cancels it. The path is chosen
     * from it, and the same value steers how each response state is read.
     */
    private fun collect(bool: Boolean) {
        mViewBinding?.et?.let {
            CommonUtils.hideInput(it)
        }
        val bean = Community()
        bean.path = if (bool)
            "?c=CommMarket&m=addProCollect"
        else
            "?c=CommMarket&m=cancelProCollect"
        bean.data = ShopListBean().apply {
            userId = PreferenceUtils.getInstance(
                    this@CommunityDetailActivity)?.getStringParam("phone")
            proId = mProId
        }
        RetrofitClient.api()
                ?.common(bean)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<CommunityMessage>(this) {
                    override fun onSuccess(t: CommunityMessage?) {
                        // On failure paths the checkbox is reset to !bool, the state before the
                        // tap. The listener ignores this change because the button is not pressed.
                        val s = if (t?.code == 0 && t.state != null) {

                            when (t.state) {
                                // State 0 bumps the local count only for an add. For a cancel,
                                // this branch leaves the count and checkbox unchanged and passes
                                // -1 on to showSingleToast.
                                0 -> {
                                    if (bool) {
                                        mCount = if (mCount != null) mCount?.plus(1) else null
                                        mViewBinding?.collect?.text = mCount?.let {
                                            CommonUtils.formatNumber(it)
                                        }
                                        R.string.collectSuccess
                                    } else
                                        -1
                                }

                                // State 1 adjusts the count in the direction of bool. Example: a
                                // count of 5 becomes 6 after an add and 4 after a cancel, and the
                                // label is reformatted each time.
                                1 -> {
                                    if (!bool) {
                                        mCount = if (mCount != null) mCount?.minus(1) else null
                                        mViewBinding?.collect?.text = mCount?.let {
                                            CommonUtils.formatNumber(it)
                                        }
                                        R.string.cancel_succeeded
                                    } else {
                                        mCount = if (mCount != null) mCount?.plus(1) else null
                                        mViewBinding?.collect?.text = mCount?.let {
                                            CommonUtils.formatNumber(it)
                                        }
                                        R.string.collectSuccess
                                    }
                                }

                                // State 3 reverts the checkbox, closes the screen after 2000 ms
                                // and shows the deleted message for the entry's type.
                                3 -> {
                                    mViewBinding?.collect?.isChecked = !bool
                                    Handler(Looper.getMainLooper()).postDelayed(
                                            {
                                                exit()
                                            },
                                            2000L)
                                    if (mType != 0 &&
                                            mType != 3 &&
                                            mType != 6)
                                        R.string.trading_deleted
                                    else
                                        R.string.post_deleted
                                }
                                else -> {
                                    mViewBinding?.collect?.isChecked = !bool
                                    if (bool)
                                        R.string.collectFail
                                    else
                                        R.string.cancel_failed
                                }
                            }
                        } else {
                            mViewBinding?.collect?.isChecked = !bool
                            if (bool)
                                R.string.collectFail
                            else
                                R.string.cancel_failed
                        }
                        showSingleToast(s)
                    }
                }, { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // A network error also reverts the checkbox, so it matches the state on the
                    // server side.
                    mViewBinding?.collect?.isChecked = !bool
                    showSingleToast(if (bool) R.string.collectFail else R.string.cancel_failed)
                }).let {
                    mDisposable = (it)
                }
    }

    /**
     * Type "0" asks about blocking the content and any other value asks about blocking the user.
     * Only the positive button sends the shield request; cancel does nothing.
     */
    private fun showDialog(type: String) {
        AlertDialog.Builder(this,
                R.style.DialogTheme)
                .setMessage(if (type == "0") R.string.reallyShieldContent else R.string.reallyShieldPerson)
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .setPositiveButton(R.string.sure) { _, _ ->
                    shield(type)
                }
                .create()
                .show()
    }

    /**
     * Called from the comment adapter's delete callback. deleteComment runs only after the user
     * confirms.
     */
    fun showDeleteCommentDialog(level: Int, commentId: Int?) {
        AlertDialog.Builder(this,
                R.style.DialogTheme)
                .setTitle(R.string.deleteComment)
                .setNegativeButton(R.string.cancel) { _, _ -> }
                .setPositiveButton(R.string.sure) { _, _ ->
                    deleteComment(level, commentId)
                }
                .create()
                .show()
    }


}
