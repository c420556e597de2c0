/*
 * Registers the user with a business role for an id passed in the intent, then logs in with that
 * id and opens the seller home screen. A tap on the business layout calls register. Its success,
 * meaning code 0 and state 1, leads into login, whose success stores identity 2 and starts
 * SellerHomeActivity. Both requests run on the io scheduler, deliver results on the main thread,
 * and store their subscription in mDisposable after unsubscribe(). Back and the toolbar home
 * button open LoginActivity when ActivityStack reports only one activity.
 */
package com.torrilor.icommunity.kotlin.ui.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityChooseIdBinding
import com.torrilor.icommunity.kotlin.SellerHomeActivity
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.UserInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.GoodsOrders
import com.torrilor.icommunity.kotlin.struct.RegisterInfo
import com.torrilor.icommunity.kotlin.utils.ActivityStack
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChooseIdActivity : BaseActivity() {
    /**
     * Assigned in onCreate before the click listener that reads it is installed.
     */
    private var mViewBinding: ActivityChooseIdBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityChooseIdBinding.inflate(layoutInflater)
        setContentView(mViewBinding?.root)
        val mToolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(mToolbar)
        mToolbar.setMyCenterTitle(getString(R.string.choose_identity))

        mViewBinding?.businessLayout?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                val id = intent.getStringExtra("id")
                // The "id" extra must be present, because register takes a non-null String.
                register(id!!)
            }
        }
    }

    override fun onBackPressed() {
        // With a single activity on the stack, back opens LoginActivity instead of finishing this
        // one. Otherwise the default behaviour applies.
        if(ActivityStack.size()==1) startActivity(Intent(this, LoginActivity::class.java))
        else super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
       // Same rule for the toolbar home item: it needs a stack size of 1, the home id and a
       // passing isSingleClick. Returning true consumes the event; any other case falls through to
       // the default handling.
       return if (ActivityStack.size()==1&&item.itemId == android.R.id.home && CommonUtils.isSingleClick()) {
                startActivity(Intent(this, LoginActivity::class.java))
           true
        } else super.onOptionsItemSelected(item)
    }

    @SuppressLint("CheckResult")
    private fun register(id: String) {
        // Called before mDisposable is reassigned below.
        unsubscribe()
        // The request body holds the register path and a GoodsOrders whose userId is the stored
        // phone and whose role is 2.
        val community = Community().apply {
            path = "regiapi/commMarket/register"
            data = GoodsOrders().apply {
                userId = PreferenceUtils.getInstance(this@ChooseIdActivity)?.getStringParam("phone")
                role = 2
            }
        }
        // If api() or marketRegister returns null, the safe-call chain yields null. No request is
        // sent and mDisposable becomes null.
        mDisposable = RetrofitClient.api()?.run {
            marketRegister(id, community)?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())?.let { observer ->
                        observer.subscribe(object : ApiResponseObserver<CommunityMessage>(this@ChooseIdActivity) {
                            override fun onSuccess(info: CommunityMessage?) {
                                // Only code 0 together with state 1 moves on to login with the
                                // same id. Any other response, including a null info, shows the
                                // unsuccessful toast.
                                if (info?.code == 0 &&info.state == 1)  login(id)
                                else showSingleToast(R.string.unsuccessful)
                            }
                        }, { throwable ->
                            showSingleToast(R.string.unsuccessful)
                            // The second subscribe argument handles stream errors: it shows a
                            // toast and logs the throwable.
                            LogCatUtil.log_e("throwable=$throwable")
                        })
                    }
        }
    }

    @SuppressLint("CheckResult")
    fun login(openId: String) {
        unsubscribe()
        val mUserInfo = UserInfo().apply {
            // Login uses type 6, sets app_id to the id just registered, and uses role 2, the same
            // role as the registration.
            type = 6
            app_id = openId
            role = 2
            regi_info = RegisterInfo().apply {
                // Seconds since the epoch, using integer division: 5999 ms becomes 5.
                lastLoginTime = System.currentTimeMillis() / 1000
                appVersion = CommonUtils.packageName(this@ChooseIdActivity)
                // Brand and model joined with an underscore.
                phoneModel = Build.BRAND + "_" + Build.MODEL
            }
        }
        // with plus this?.run leaves mDisposable null when api() returns null.
        mDisposable = with(RetrofitClient.api()) {
            this?.run {
                loginV2(mUserInfo)?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())?.let { observer ->
                            observer.subscribe(object : ApiResponseObserver<BasicMessage>(this@ChooseIdActivity) {
                                override fun onSuccess(info: BasicMessage?) {
                                    if (info?.code == 0) {
                                        // Identity 2 is saved before SellerHomeActivity starts;
                                        // this activity is not finished here.
                                        PreferenceUtils.getInstance(this@ChooseIdActivity)?.saveParam("identity", 2)
                                        startActivity(Intent(this@ChooseIdActivity, SellerHomeActivity::class.java))
                                    } else showSingleToast(R.string.request_fail)
                                }
                            }, { throwable ->
                                LogCatUtil.log_e("throwable=$throwable")
                                // Network or stream errors show the same request_fail toast as a
                                // nonzero code.
                                showSingleToast(R.string.request_fail)
                            })
                        }
            }
        }

    }

}
