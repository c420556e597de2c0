/*
 * Shows the review state of the user's shop application and the two actions available after a
 * rejection. onCreate draws the state passed in the intent at once, then getShopStatus asks the
 * server again. A reply of 1 or 3 redraws this screen; any other status hands off to another
 * screen and finishes. Resubmit and abandon both go through send(), which posts the user's phone
 * number with the stored community id. On state 1, send() starts the screen built from the reply
 * and closes this one.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityCheckProgressBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.CheckReviewResult
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.GoodsOrders
import com.torrilor.icommunity.kotlin.struct.PayOrder
import com.torrilor.icommunity.kotlin.struct.ShopsBasicDetailRet
import com.torrilor.icommunity.kotlin.ui.apply.PreparingStoreActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

/**
 * 店铺审核进度：1 审核中，3 审核未通过（可重新提交或放弃开店）。
 * <p> Shop review progress for extra "status" (1 in review, 3 failed review, with "content" as the
 * reason); the status is read again on start, and an approved shop (2 or 4) moves on to
 * SellerManagementActivity, an abandoned one (0 or 5) to SellerHomeActivity.
 */
class CheckProgressActivity : BaseActivity() {

    private var mViewBinding: ActivityCheckProgressBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityCheckProgressBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        mViewBinding?.checkProgressBn?.setOnClickListener { finish() }
        // Defaults to 1, so an intent without a status shows the waiting text with both buttons
        // hidden.
        show(intent.getIntExtra("status", 1), intent.getStringExtra("content"))
        mViewBinding?.createShop?.setOnClickListener { if (CommonUtils.isSingleClick()) getDetail() }
        mViewBinding?.quitShop?.setOnClickListener { if (CommonUtils.isSingleClick()) abandonShop() }
        getShopStatus()
        // the community's id, which the resubmit sends, is kept as the homes keep it
        getCommunityInfo()
    }

    private fun show(status: Int, des: String?) {
        // Only 3 counts as failed; any other value is drawn as waiting, with both action buttons
        // hidden.
        val failed = status == 3
        mViewBinding?.checkProgressResult?.text = if (failed)
            // For status 3 with des set to x, the text is the review-failed string, a newline,
            // then x; a null des adds nothing after the string.
            getString(R.string.review_failed) + (des?.let { "\n$it" } ?: "") else getString(R.string.waiting_for_review)
        mViewBinding?.createShop?.visibility = if (failed) View.VISIBLE else View.GONE
        mViewBinding?.quitShop?.visibility = if (failed) View.VISIBLE else View.GONE
    }

    private fun communityId(): String? = PreferenceUtils.getInstance(this)?.getStringParam("community_id")

    private fun getShopStatus() {
        val community = Community()
        community.path = "regiapi/commMarketWeb/getShopCheckStatus"
        val search = PayOrder()
        search.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        community.data = search
        mViewBinding?.checkLoading?.visibility = View.VISIBLE
        mDisposable = RetrofitClient.api()?.getShopStatus(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CheckReviewResult>(this) {
                override fun onSuccess(value: CheckReviewResult?) {
                    mViewBinding?.checkLoading?.visibility = View.GONE
                    // The spinner is hidden before this check, so it never stays up. A failed or
                    // null reply leaves the intent's state on screen.
                    if (value?.code != 0 || value.state != 1) return
                    // A missing checkStatus likewise keeps the current view.
                    val status = value.ret.checkStatus ?: return
                    when (status) {
                        1, 3 -> show(status, value.ret.des)
                        else -> {
                            // Statuses 2 and 4 go to seller management; every other value that
                            // reaches here, such as 0 or 5, goes to the seller home. The status
                            // travels on as the status extra.
                            startActivity(Intent(this@CheckProgressActivity,
                                if (status == 2 || status == 4) SellerManagementActivity::class.java
                                else SellerHomeActivity::class.java).putExtra("status", status))
                            finish()
                        }
                    }
                }
            }, {
                LogCatUtil.log_e("throwable=$it")
                mViewBinding?.checkLoading?.visibility = View.GONE
            })
    }

    /** 重新提交：取回上次的资料再打开开店表单 Resubmit: reopen the shop form with the earlier details */
    private fun getDetail() = send("regiapi/commMarketWeb/getShopDetailById", mViewBinding?.createShop) {
        // Serializing ret to JSON and parsing it back converts whatever type ret has into the
        // form's ShopsBasicDetail, which is then passed on as a Serializable extra.
        val detail = Gson().fromJson(Gson().toJson(it.ret), ShopsBasicDetailRet.ShopsBasicDetail::class.java)
        // shopType counts from 1, the form's shop type from 0
        Intent(this, PreparingStoreActivity::class.java).apply {
            putExtra("id", communityId())
            putExtra("status", 0)
            // A missing shopType counts as 1 and gives form type 0; shopType 3 gives form type 2.
            putExtra("type", (detail.shopType ?: 1) - 1)
            putExtra("content", detail as Serializable)
        }
    }

    /** 放弃开店 Give up the shop application */
    private fun abandonShop() = send("regiapi/commMarket/abandonShop", mViewBinding?.quitShop) {
        Intent(this, SellerHomeActivity::class.java)
    }

    /** Sends the user's [path] request with [button] off meanwhile; on success opens [next] of the reply and closes. */
    private fun send(path: String, button: View?, next: (CommunityMessage) -> Intent) {
        // The button stays disabled until one of the two callbacks below runs, so a second request
        // cannot start meanwhile.
        button?.isEnabled = false
        val req = Community()
        req.path = path
        val info = GoodsOrders()
        info.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        req.data = info
        // The stored community id goes as the first argument of householdRegister and is null when
        // none was saved.
        mDisposable = RetrofitClient.api()?.householdRegister(communityId(), req)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                button?.isEnabled = true
                // Only state 1 counts here; code is not checked. Any other state toasts the
                // server's msg and keeps the screen open.
                if (it.state == 1) {
                    startActivity(next(it))
                    finish()
                } else {
                    showSingleToast(it.msg)
                }
            }, {
                LogCatUtil.log_e("throwable=$it")
                button?.isEnabled = true
                showSingleToast(R.string.operate_failure)
            })
    }
}
