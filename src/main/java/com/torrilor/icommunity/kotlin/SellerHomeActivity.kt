package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import com.torrilor.icommunity.databinding.ActivitySellerHomeBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.CheckReviewResult
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.PayOrder
import com.torrilor.icommunity.kotlin.ui.apply.ShopTypeActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 商家首页：还没有店铺（审核状态 0 或 5）时引导创建店铺。
 * <p> Seller landing page while the seller has no shop (check status 0 or 5): "create" starts the shop
 * application; each time it shows, the review status is read again and a shop in review or open
 * moves on to CheckProgressActivity or SellerManagementActivity.
 */
class SellerHomeActivity : BaseActivity() {

    private var mViewBinding: ActivitySellerHomeBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivitySellerHomeBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        mViewBinding?.sellerHomeBn?.setOnClickListener { finish() }
        // the community's id, which "create" hands on, is kept as the homes keep it
        getCommunityInfo()
        mViewBinding?.create?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                startActivity(Intent(this, ShopTypeActivity::class.java).apply {
                    putExtra("id", PreferenceUtils.getInstance(this@SellerHomeActivity)?.getStringParam("community_id"))
                })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        getShopStatus()
    }

    private fun getShopStatus() {
        val community = Community()
        community.path = "regiapi/commMarketWeb/getShopCheckStatus"
        val search = PayOrder()
        search.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        community.data = search
        mDisposable = RetrofitClient.api()?.getShopStatus(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CheckReviewResult>(this) {
                override fun onSuccess(value: CheckReviewResult?) {
                    if (value?.code != 0 || value.state != 1) return
                    val intent = when (value.ret.checkStatus) {
                        1, 3 -> Intent(this@SellerHomeActivity, CheckProgressActivity::class.java)
                        2, 4 -> Intent(this@SellerHomeActivity, SellerManagementActivity::class.java)
                        else -> return
                    }
                    intent.putExtra("status", value.ret.checkStatus)
                    intent.putExtra("content", value.ret.des)
                    startActivity(intent)
                    finish()
                }
            }, { LogCatUtil.log_e("throwable=$it") })
    }
}
