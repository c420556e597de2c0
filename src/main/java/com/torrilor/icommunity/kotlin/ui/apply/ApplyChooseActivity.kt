/*
 * Lets the user choose between a household identity and a business identity, asks the server how
 * far that application has progressed, and then opens the matching screen or logs in directly.
 * Both status checks follow the same pattern: disable the household button, wrap the phone number
 * saved in preferences into a Community request, and run it off the main thread. When the result
 * arrives on the main thread, the button is re-enabled, the untyped ret payload is converted into
 * a typed bean, and its status code selects the next screen. An approved status calls login with
 * role 1 or 2; a successful login stores that role and opens the matching home screen. Each
 * request's disposable is kept in the inherited mDisposable.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityApplyChooseBinding
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.SellerManagementActivity
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.UserInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.BookingOrderList
import com.torrilor.icommunity.kotlin.struct.CheckReviewResult
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.PayOrder
import com.torrilor.icommunity.kotlin.struct.RegisterInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ApplyChooseActivity : BaseActivity() {
    private var mViewBinding: ActivityApplyChooseBinding? = null
    /**
     * Identifier taken from the launching intent; it is passed to every API call and forwarded to
     * every screen started from here.
     */
    private var mId: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding=ActivityApplyChooseBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.choose_identity))
        // If the extra is absent, toString on the null String gives the text "null", so mId is
        // never a Kotlin null.
        mId = intent.getStringExtra("id").toString()

        // Each tap goes through CommonUtils.isSingleClick, so a request starts only when that
        // check returns true.
        mViewBinding!!.household.setOnClickListener {
            if (CommonUtils.isSingleClick())
                householdApplyResult()
        }
        mViewBinding!!.business.setOnClickListener {
            if (CommonUtils.isSingleClick())
                businessResult()
        }

    }

    /**
     * 业主是否注册成功
     */
    private fun householdApplyResult() {
        // The button stays disabled until the success callback or the error callback re-enables
        // it.
        mViewBinding?.household?.isEnabled = false
        val community = Community()
        community.path = "regiapi/baseOwnerReg/getBaseOwnerStatus"
        val ownerRegSearch = PayOrder()
        val preference = PreferenceUtils.getInstance(this)
        // The user id sent to the server is whatever string was saved under "phone"; if the
        // preferences instance is null, userId is null.
        ownerRegSearch.userId = preference?.getStringParam("phone")
        community.data = ownerRegSearch
        mDisposable = RetrofitClient.api()?.householdRegister(mId, community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityMessage?>(this) {
                override fun onSuccess(communityMessage: CommunityMessage?) {
                    mViewBinding?.household?.isEnabled = true
                    // Only code 0 together with state 1 leads on; any other response just leaves
                    // the button enabled again.
                    if (communityMessage != null && communityMessage.code == 0) {
                        val state = communityMessage.state
                        //业主注册成功
                        if (state != null && state == 1) {
                            // The ret field is serialized back to JSON and parsed again, which
                            // turns whatever shape Gson gave it into a typed BookingOrder.
                            val json = Gson().toJson(communityMessage.ret)
                            val bookingOrderResult = Gson().fromJson(json, BookingOrderList.BookingOrder::class.java)
                            //审核通过
                            val status = bookingOrderResult.status
                            // Status 1 logs in with role 1. A null status or any value other than
                            // -1, for example 0 or 2, opens the result screen. Only -1 opens the
                            // application form again.
                            if (status != null && status == 1) {
                                login(1)

                            } else if (status == null || status != -1) {
                                val householdApplyResultIntent =
                                    Intent(this@ApplyChooseActivity, HouseholdApplyResultActivity::class.java)
                                householdApplyResultIntent.putExtra("id", mId)
                                startActivity(householdApplyResultIntent)
                            } else {
                                val householdApplyIntent2 = Intent(
                                    this@ApplyChooseActivity,
                                    HouseholdApplyActivity::class.java
                                )
                                householdApplyIntent2.putExtra("id", mId)
                                startActivity(householdApplyIntent2)
                            }
                        }
                    }
                }
            },object :Consumer<Throwable>{
                // On a network or parsing error, the error is logged and the button is re-enabled,
                // so the user can retry.
                override fun accept(throwable: Throwable) { //失败
                    LogCatUtil.log_e("throwable=$throwable")
                    mViewBinding?.household?.isEnabled = true
                }

            })
    }

    /**
     * 商家申请结果
     */
    private fun businessResult() {
        mViewBinding?.household?.isEnabled = false
        val community = Community()
        // Same request shape as the household check, but with the shop check-status path and the
        // marketRegister endpoint.
        community.path = "regiapi/commMarketWeb/getShopCheckStatus"
        val shopSearch = PayOrder()
        val preference = PreferenceUtils.getInstance(this)
        shopSearch.userId = preference?.getStringParam("phone")
        community.data = shopSearch
        mDisposable = RetrofitClient.api()?.marketRegister(mId, community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityMessage?>(this) {
                override fun onSuccess(communityMessage: CommunityMessage?) {
                    // 按钮恢复可点击
                    mViewBinding?.household?.isEnabled = true
                    if (null!=communityMessage && communityMessage.code == 0) { // 成功
                        val state = communityMessage.state
                        if (null!=state && state == 1) { // 是否审核
                            val json = Gson().toJson(communityMessage.ret)
                            // Same JSON round trip as the household branch, this time into
                            // CheckReviewBean.
                            val result = Gson().fromJson(json, CheckReviewResult.CheckReviewBean::class.java)
                            val checkStatus = result.checkStatus
                            // checkStatus 0 or 5 opens shop creation, 2 or 4 logs in with role 2,
                            // and 1 or 3 opens the progress screen; any other value, including
                            // null, starts nothing.
                            if (0 == checkStatus || 5 == checkStatus) {
                                // 创建中 还没创建，跳去创建界面
                                val shopTypeIntent = Intent(
                                    this@ApplyChooseActivity,
                                    ShopTypeActivity::class.java
                                )
                                shopTypeIntent.putExtra("id", mId)
                                startActivity(shopTypeIntent)
                            } else if (2 == checkStatus || 4 == checkStatus) {
                                login(2)
                            } else if (1 == checkStatus || 3 == checkStatus) {
                                // 待审核但有店铺信息，跳去申请进度界面
                                val applyIntent =
                                    Intent(this@ApplyChooseActivity, OpenShopActivity::class.java)
                                // The progress screen receives the raw status and the server's des
                                // text, so it can show which state the shop is in.
                                applyIntent.putExtra("status", result.checkStatus)
                                applyIntent.putExtra("content", result.des)
                                applyIntent.putExtra("id", mId)
                                startActivity(applyIntent)
                            }
                        }
                    }
                }
            },object : Consumer<Throwable> {
                override fun accept(throwable: Throwable) { //失败
                    LogCatUtil.log_e("throwable=$throwable")
                    mViewBinding?.household?.isEnabled = true
                }

            })
    }

    /**
     * Logs in with the given role (1 for household, 2 for business, as called above) and, on
     * success, persists the role and opens the home screen for that role.
     */
    fun login(role: Int) {
        // Called before mDisposable is reassigned to the login request, which happens while the
        // status request's callback is still running.
        unsubscribe()
        val userInfo = UserInfo()
        // The login type is fixed at 6, and app_id carries mId.
        userInfo.setType(6)
        userInfo.setApp_id(mId)
        userInfo.setRole(role)
        val loginInfo = RegisterInfo()
        // The login time is sent in whole seconds; for example, 12345678 ms becomes 12345.
        loginInfo.lastLoginTime = System.currentTimeMillis() / 1000
        loginInfo.appVersion = CommonUtils.packageName(this)
        // The device is described as brand and model joined by an underscore.
        loginInfo.phoneModel = Build.BRAND + "_" + Build.MODEL
        userInfo.setRegi_info(loginInfo)
        mDisposable = RetrofitClient.api()?.loginV2(userInfo)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BasicMessage?>(this) {
                override fun onSuccess(basicMessage: BasicMessage?) {
                    if (null!=basicMessage && basicMessage.code == 0) {
                        val preference = PreferenceUtils.getInstance(this@ApplyChooseActivity)
                        // The role is saved under "identity" before navigating, so later screens
                        // can read which identity was chosen.
                        preference?.saveParam("identity", role)
                        // Role 1 opens RootActivity; every other role opens
                        // SellerManagementActivity.
                        val intent = Intent(
                            this@ApplyChooseActivity,
                            if (role == 1) RootActivity::class.java else SellerManagementActivity::class.java
                        )
                        startActivity(intent)
                    }
                }
            },object : io.reactivex.functions.Consumer<Throwable?> {
                // A failed login is only logged; no screen change happens and no button state is
                // touched here.
                override fun accept(throwable: Throwable?) { //失败
                    LogCatUtil.log_e("throwable=$throwable")
                }

            })
    }
}
