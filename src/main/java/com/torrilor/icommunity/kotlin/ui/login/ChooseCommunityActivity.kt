/*
 * Lets the user pick a community from a list, then logs in to it and opens the screen that the
 * server's answer selects. onCreate inflates the binding and initView builds the list. If the
 * launching intent carries "user_account", all towns are fetched once by getCommunityList and the
 * save item runs the master login(). Otherwise pages of 20 are loaded by getList with
 * pull-to-refresh, and saving runs check(), which stores profile flags, picks mCls and then calls
 * login(appId, role, community). mData is the one list shared with the adapter; each request calls
 * unsubscribe() first and keeps its new subscription in mDisposable.
 */
package com.torrilor.icommunity.kotlin.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.JsonSyntaxException
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.MasterActivity
import com.torrilor.icommunity.kotlin.CheckProgressActivity
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.SellerHomeActivity
import com.torrilor.icommunity.kotlin.SellerManagementActivity
import com.torrilor.icommunity.kotlin.WorkerActivity
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.UserInfo
import com.torrilor.icommunity.kotlin.network.ApiException
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.oldman.OldManHomeActivity
import com.torrilor.icommunity.kotlin.struct.Avatar
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityList
import com.torrilor.icommunity.kotlin.struct.MasterInfo
import com.torrilor.icommunity.kotlin.struct.RegisterInfo
import com.torrilor.icommunity.kotlin.struct.UserConf
import com.torrilor.icommunity.kotlin.ui.apply.ApplyChooseActivity
import com.torrilor.icommunity.kotlin.utils.ActivityStack
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ChooseCommunityActivity : BaseActivity() {

    /**
     * Created in initView over mData. Its getCheckedPosition() is the index into mData that every
     * save path reads.
     */
    private var mAdapter: CommunityAdapter? = null
    /**
     * Target screen chosen in check() and read by login(appId, role, community) once the server
     * accepts the login, so check must run first. It is null when check_status matches none of the
     * seller cases.
     */
    private var mCls: Class<*>? = null
    /**
     * True while a getList request is running. getList returns at once while it is set, so a
     * refresh and a load-more can't overlap; the success and error callbacks both clear it.
     */
    private var mIsReturn: Boolean = false
    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    /**
     * Next page that load-more requests. A page-1 load resets it, and it advances only while more
     * pages remain.
     */
    private var mIndexPage = 1
    /**
     * Page size sent as per_page and used to judge whether another page exists.
     */
    private val mPerPage = 20
    /**
     * Whether another page is expected. loadMore does nothing once this is false, until a refresh
     * resets it to true.
     */
    private var mIsExist = true

    /**
     * Backing list shared with the adapter. getList and getCommunityList append to it and hand it
     * back through refresh().
     */
    private var mData: MutableList<CommunityList.Community> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initView, which reads onlyRv and pullRefresh from it.
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        initView()
    }

    /**
     * Inflates the menu that holds the save item handled below; returning true shows it.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.ring_setup, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // Save acts only when rows exist and one is checked, and isSingleClick drops repeated
            // taps. With a "user_account" extra the master login runs; otherwise the checked
            // community's id goes to check().
            item.itemId == R.id.save && CommonUtils.isSingleClick() -> {
                if (mData.isNotEmpty() && mAdapter?.getCheckedPosition()!! >= 0) {
                    if (intent.hasExtra("user_account")) {
                        login()
                    } else
                        check(mData[mAdapter?.getCheckedPosition()!!].id!!)
                }
                true
            }
            (ActivityStack.size() == 1 && item.itemId == android.R.id.home && CommonUtils.isSingleClick()) -> {
                startActivity(Intent(this, LoginActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Same rule as the home button: with a single activity on the stack, back opens LoginActivity
     * instead of the default behaviour.
     */
    override fun onBackPressed() {
        if (ActivityStack.size() == 1) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            super.onBackPressed()
        }
    }

    private fun initView() {
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.community_pick))
        mViewBinding?.onlyRv?.let { recyclerView ->
            recyclerView.addItemDecoration(
                RecyclerDecoration(
                    this,
                    0,
                    0
                )
            )
            // Falls back to an empty string when the extra is missing, so the non-null assertion
            // below only trips when the extra exists but holds no string.
            val compound = if (intent.hasExtra("key_compound_name"))
                intent.getStringExtra("key_compound_name") else ""
            val layoutManager = LinearLayoutManager(this)
            recyclerView.layoutManager = layoutManager
            mAdapter = CommunityAdapter(this, mData, compound!!)
            recyclerView.adapter = mAdapter
        }
        // Master mode turns off both pull gestures and loads the full town list in one call.
        // Otherwise refresh reloads from page 1 and loadMore asks for mIndexPage while mIsExist
        // holds.
        if (intent.hasExtra("user_account")) {
            mViewBinding?.pullRefresh?.setCanRefresh(false)
            mViewBinding?.pullRefresh?.setCanLoadMore(false)
            getCommunityList()
        } else {
            mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener() {
                override fun refresh() {
                    getList(1)
                    // The refresh indicator is closed right after the request is issued, not when
                    // the response arrives.
                    mViewBinding?.pullRefresh?.finishRefresh()
                }


                override fun loadMore() {
                    if (mIsExist) {
                        getList(mIndexPage)
                        mViewBinding?.pullRefresh?.finishLoadMore()
                    }
                }
            })
            // Initial load always starts from page 1, which also resets the paging state.
            getList(1)
        }
    }

    /**
     * Loads one page of communities. Page 1 first resets mIndexPage and mIsExist and empties the
     * list, so refreshed rows never mix with older ones; any other page appends to what is already
     * shown.
     */
    private fun getList(page: Int) {
        if (mIsReturn) return
        mIsReturn = true
        unsubscribe()
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mData.clear()
            mAdapter?.refresh(mData)
        }
        val map = mutableMapOf(
            "page" to page,
            "per_page" to mPerPage,
            "type" to 1
        )
        val subscribe = RetrofitClient.api()
            ?.getCommunityList(map)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityList>(this) {
                override fun onSuccess(response: CommunityList?) {
                    if (response != null && response.code == 0) {
                        // Each page is appended to mData, so the adapter shows every page loaded
                        // so far; checkedPosition indexes the whole list.
                        mData.addAll(response.apps)
                        mAdapter?.refresh(mData)
                        mViewBinding?.pullRefresh?.showView(0)
                        // Example with per_page 20: a total of 40 divides evenly, so after page 2
                        // (mIndexPage 2) 40 == 2*20 and paging ends, while after page 1 it goes
                        // on. A total of 45 doesn't divide evenly, so page 3 returning 5 rows
                        // (fewer than 20) ends paging.
                        if (response.total % mPerPage == 0) {
                            if (response.total == mIndexPage * mPerPage) {
                                mIsExist = false
                            }
                        } else {
                            if (response.apps.size < mPerPage) {
                                mIsExist = false
                            }
                        }
                        // The first page switches load-more back on, since an earlier short list
                        // may have turned it off.
                        if (mIndexPage == 1) {
                            mViewBinding?.pullRefresh?.setCanLoadMore(true)
                        }
                        // A list shorter than one page, e.g. 12 rows after page 1, can't have a
                        // next page.
                        if (mData.size < mPerPage) {
                            mViewBinding?.pullRefresh?.setCanLoadMore(false)
                        }
                        // mIndexPage moves on only while pages remain, so after the last page it
                        // keeps pointing at that page.
                        if (mIsExist) {
                            ++mIndexPage
                        }
                    }
                    // These steps sit outside the code check, so a non-zero code still clears the
                    // busy guard and shows the empty view when nothing is loaded.
                    if (!mIsExist) {
                        mViewBinding?.pullRefresh?.setCanLoadMore(false)
                    }
                    mIsReturn = false
                    if (mData.size <= 0) {
                        mViewBinding?.pullRefresh?.showView(
                            2,
                            getString(R.string.no_community)
                        )
                    }
                }
            }, { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // On error the guard is cleared so a later refresh can run. Rows already shown
                // stay, and the empty view appears only if nothing was loaded.
                mIsReturn = false
                if (mData.size <= 0) {
                    mAdapter?.refresh(mData)
                    mViewBinding?.pullRefresh?.showView(
                        2,
                        getString(R.string.no_community)
                    )
                }
            })
        mDisposable = subscribe
    }

    /**
     * Asks the server about the current user in the chosen community. From the answer it stores
     * profile flags and an identity, picks the next screen into mCls and logs in. It sends the
     * user to ApplyChooseActivity when no role is found or the body can't be parsed.
     */
    private fun check(id: String) {
        unsubscribe()
        // Request body: a fixed path plus an Avatar whose userid is the stored "phone" value.
        val community = Community()
        community.path = "regiapi/baseOwner/userinfo"
        val avatar = Avatar()
        avatar.userid = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        community.data = avatar
        val subscribe = RetrofitClient.api()
            ?.checkId(id, community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<UserConf>(this) {
                override fun onSuccess(response: UserConf?) {
                    // Only code 0 together with state 1 takes the role path. Any other answer
                    // opens ApplyChooseActivity with the community id and leaves the stored
                    // identity untouched.
                    if (response != null && response.code == 0 && response.state == 1) {
                        // A user_flag of 0 goes to the else branch below, which stores identity 0
                        // before opening ApplyChooseActivity.
                        if (response.ret.user_flag != 0) {
                            // Each optional field is saved only when present, so a null keeps the
                            // earlier stored value. old_man_flag has to be saved here, before the
                            // old-man check further down reads it.
                            response.ret.auth?.let {
                                PreferenceUtils.getInstance(this@ChooseCommunityActivity)?.saveParam(
                                    "real_name",
                                    it
                                )
                            }
                            response.ret.getIsOldMan()?.let {
                                PreferenceUtils.getInstance(this@ChooseCommunityActivity)?.saveParam(
                                    "old_man_flag",
                                    it
                                )
                            }
                            response.ret.focusManType?.let {
                                PreferenceUtils.getInstance(this@ChooseCommunityActivity)?.saveParam(
                                    "face",
                                    it
                                )
                            }
                            response.ret.roleType?.let {
                                PreferenceUtils.getInstance(this@ChooseCommunityActivity)?.saveParam(
                                    "role_type",
                                    it
                                )
                            }
                            val intent = Intent()
                            // Maps user_flag to a stored identity and a screen. 1 gives
                            // RootActivity, and 2 gives a seller screen by check_status: 0/5 home,
                            // 1/3 progress, 2/4 management, any other value null. 4 gives
                            // WorkerActivity; any other non-zero flag stores identity 1 and gives
                            // RootActivity.
                            mCls = when (response.ret.user_flag) {
                                1 -> {
                                    PreferenceUtils.getInstance(this@ChooseCommunityActivity)
                                        ?.saveParam("identity", 1)
                                    RootActivity::class.java
                                }
                                2 -> {
                                    PreferenceUtils.getInstance(this@ChooseCommunityActivity)
                                        ?.saveParam("identity", 2)
                                    intent.putExtra(
                                        "status",
                                        response.ret.check_status
                                    )
                                    when(response.ret.check_status) {
                                        0, 5 -> SellerHomeActivity::class.java
                                        1, 3 -> CheckProgressActivity::class.java
                                        2, 4 -> SellerManagementActivity::class.java
                                        else -> null
                                    }
                                }
                                // Flag 3 keeps the previously stored identity: below 2 becomes
                                // resident (1), otherwise seller (2). Status is mapped as for
                                // flag 2.
                                3 -> {
                                    when (PreferenceUtils.getInstance(this@ChooseCommunityActivity)
                                        ?.getIntParam("identity", 1)!! < 2) {
                                        true -> {
                                            PreferenceUtils.getInstance(this@ChooseCommunityActivity)
                                                ?.saveParam("identity", 1)
                                            RootActivity::class.java
                                        }
                                        else -> {
                                            PreferenceUtils.getInstance(this@ChooseCommunityActivity)
                                                ?.saveParam("identity", 2)
                                            intent.putExtra(
                                                "status",
                                                response.ret.check_status
                                            )
                                            when(response.ret.check_status) {
                                                0, 5 -> SellerHomeActivity::class.java
                                                1, 3 -> CheckProgressActivity::class.java
                                                2, 4 -> SellerManagementActivity::class.java
                                                else -> null
                                            }
                                        }
                                    }
                                }
                                4 -> {
                                    PreferenceUtils.getInstance(this@ChooseCommunityActivity)
                                        ?.saveParam("identity", 4)
                                    WorkerActivity::class.java
                                }
                                else -> {
                                    PreferenceUtils.getInstance(this@ChooseCommunityActivity)
                                        ?.saveParam("identity", 1)
                                    RootActivity::class.java
                                }
                            }
                            // Replaces the chosen screen with OldManHomeActivity when old-man mode
                            // is on (true when never stored) and the stored old_man_flag is 1. The
                            // identity saved above is kept.
                            if (PreferenceUtils.getInstance(this@ChooseCommunityActivity)
                                    ?.getBooleanParam("old_man_mode", true) == true &&
                                PreferenceUtils.getInstance(this@ChooseCommunityActivity)
                                    ?.getIntParam("old_man_flag") == 1) {
                                PreferenceUtils.getInstance(this@ChooseCommunityActivity)
                                    ?.saveParam("old_man_mode", true)
                                mCls = OldManHomeActivity::class.java
                            }
                            // Role sent at login, derived from the stored identity
                            val identity =
                                PreferenceUtils.getInstance(this@ChooseCommunityActivity)?.getIntParam("identity", 1)
                            // Example: identity 1 gives role 1, identity 4 gives role 3, and
                            // identity 2 or any other value gives role 2.
                            val privilege = when (identity) {
                                1 -> identity
                                4 -> identity - 1
                                else -> 2
                            }
                            // The checked row's name is passed along and is saved as
                            // key_compound_name only after the login succeeds.
                            login(id, privilege, mData[mAdapter?.getCheckedPosition()!!].name)
                        } else {
                            PreferenceUtils.getInstance(this@ChooseCommunityActivity)
                                ?.saveParam("identity", 0)
                            val intent = Intent(this@ChooseCommunityActivity, ApplyChooseActivity::class.java)
                            intent.putExtra("id", id)
                            startActivity(intent)
                            exit()
                        }
                    } else {
                        val intent = Intent(this@ChooseCommunityActivity, ApplyChooseActivity::class.java)
                        intent.putExtra("id", id)
                        startActivity(intent)
                        exit()
                    }
                }
            }, { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // A body that can't be parsed is treated like a negative answer and opens
                // ApplyChooseActivity with the id. Other errors show request_fail and, after 1.5
                // s, open LoginActivity if this is the only activity, or else call exit().
                if (throwable is JsonSyntaxException) {
                    val intent = Intent(this, ApplyChooseActivity::class.java)
                    intent.putExtra("id", id)
                    startActivity(intent)
                    exit()
                } else {
                    showSingleToast(R.string.request_fail)
                    if (ActivityStack.size() == 1) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            startActivity(Intent(this, LoginActivity::class.java))
                        }, 1500)
                    } else {
                        Handler(Looper.getMainLooper()).postDelayed({
                            exit()
                        }, 1500)
                    }
                }
            })
        mDisposable = subscribe
    }

    /**
     * Logs in to the given community with the role worked out in check(). On success it stores the
     * community name and opens either the "url_data" link or mCls.
     */
    private fun login(appId: String, role: Int, community: String?) {
        unsubscribe()
        val userInfo = UserInfo()
        userInfo.type = 6
        userInfo.app_id = appId
        userInfo.role = role
        val registerInfo = RegisterInfo()
        // Seconds, not milliseconds: e.g. 12,345 ms becomes 12.
        registerInfo.lastLoginTime = System.currentTimeMillis() / 1000
        registerInfo.appVersion = CommonUtils.packageName(this)
        // Brand and model joined by an underscore, e.g. "BRAND_MODEL".
        registerInfo.phoneModel = "${Build.BRAND}_${Build.MODEL}"
        userInfo.regi_info = registerInfo
        // A network or parse error on this request is only logged, which leaves the user on this
        // screen.
        val subscribe = RetrofitClient.api()
            ?.loginV2(userInfo)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BasicMessage>(this) {
                override fun onSuccess(response: BasicMessage?) {
                    if (response != null && response.code == 0) {
                        // Stored as given, including null when the checked row has no name.
                        PreferenceUtils.getInstance(this@ChooseCommunityActivity)
                            ?.saveParam("key_compound_name", community)
                        // With a "url_data" extra, its value is added as a path under a fixed
                        // scheme and host and opened with ACTION_VIEW, so the link replaces the
                        // role screen.
                        if (intent.hasExtra("url_data")) {
                            var urlData = Uri.parse("scheme://host/${intent.getStringExtra("url_data")}")
                            startActivity(Intent(Intent.ACTION_VIEW, urlData))
                        } else {
                            startActivity(Intent(this@ChooseCommunityActivity, mCls).apply {
                                // Only RootActivity gets the index extra, set to 0.
                                if (mCls == RootActivity::class.java) {
                                    putExtra("index", 0)
                                }
                            })
                        }
                        exit()
                    } else {
                        // A rejected login with "url_data" falls back to ApplyChooseActivity.
                        // Without it, a toast is shown and exit() runs after 2 s.
                        if (intent.hasExtra("url_data")) {
                            val intent = Intent(this@ChooseCommunityActivity, ApplyChooseActivity::class.java)
                            intent.putExtra("id", appId)
                            startActivity(intent)
                            exit()
                        } else {
                            showSingleToast(R.string.handover_failure)
                            Handler(Looper.getMainLooper()).postDelayed({
                                exit()
                            }, 2000)
                        }
                    }
                }
            }, { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
            })
        mDisposable = subscribe
    }

    /**
     * Master login for accounts passed in the intent. It stores the chosen town, signs in with the
     * intent's credentials, stores the returned session fields, then fetches device info before
     * starting the next screen.
     */
    private fun login() {
        // Filled in inside flatMap and started by the final subscriber. It gets MasterActivity as
        // its class only when privilege isn't "2".
        val intent = Intent()
        unsubscribe()
        val communityId = mData[mAdapter?.getCheckedPosition()!!].id
        // Saved before the request, so town_id stays stored even if the login fails.
        PreferenceUtils.getInstance(this)
            ?.saveParam("town_id", communityId)
        val masterInfo = MasterInfo()
        masterInfo.username = this.intent.getStringExtra("user_account")
        masterInfo.password = this.intent.getStringExtra("sip_password")
        masterInfo.community_id = communityId
        // ANDROID_ID plus a fixed suffix; getDeviceInfo below sends the same string.
        masterInfo.device_id = "${Settings.System.getString(
            this.contentResolver,
            Settings.Secure.ANDROID_ID
        )}iCommunityMaster"
        masterInfo.device_model = "Android"
        masterInfo.device_type = 3
        masterInfo.app = 10
        val subscribe = RetrofitClient.api()
            ?.loginMaster(masterInfo)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.doOnNext { masterLoginResult ->
                if (masterLoginResult != null) {
                    // Runs on the main thread before the flatMap, so app_token is saved whenever
                    // code is 0, even if the later checks fail.
                    if (masterLoginResult.code == 0) {
                        PreferenceUtils.getInstance(this)
                            ?.saveParam("app_token", masterLoginResult.token)
                    }
                }
            }
            ?.observeOn(Schedulers.io())
            ?.flatMap {
                // Runs on an io thread. The outer code, data_ext.code and data_ext.state all have
                // to pass; any failure becomes an ApiException carrying login_fail.
                if (it.code == 0) {
                    if (it.data_ext.code == 0) {
                        if (it.data_ext.state == 1) {
                            // These values are stored before the device lookup, so they stay saved
                            // if that request fails.
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("user_account", it.data_ext.ret.username)
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("nickname", it.data_ext.ret.permission)
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("privilege", it.data_ext.ret.privilege)
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("local_token", it.data_ext.token)
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("level", it.data_ext.ret.level)
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("parentId", it.data_ext.ret.parentId)
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("commCloudId", it.data_ext.ret.commCloudId)
                            PreferenceUtils.getInstance(this)
                                ?.saveParam("userId", it.data_ext.ret.userId)
                            if (it.data_ext.ret.privilege != "2") {
                                intent.setClass(this, MasterActivity::class.java)
                            }
                            val deviceInfo =
                                RetrofitClient.api()!!.getDeviceInfo("${Settings.System.getString(
                                    this.contentResolver,
                                    Settings.Secure.ANDROID_ID
                                )}iCommunityMaster")!!
                            // The device-info result is never read. Each item it emits only
                            // triggers the subscriber, which starts the target screen.
                            return@flatMap deviceInfo
                        }
                    }
                    return@flatMap Observable.error(ApiException(getString(R.string.login_fail)))
                }
                return@flatMap Observable.error(ApiException(getString(R.string.login_fail)))
            }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // Runs once per item from getDeviceInfo, starting the prepared intent and closing
                // this screen.
                startActivity(intent)
                exit()
            }, { throwable ->
                val errorMsg = if (throwable is ApiException)
                    throwable.message else getString(R.string.network_error)
                showSingleToast(errorMsg.toString())
                LogCatUtil.log_e("throwable=$throwable")
            })
        mDisposable = subscribe
    }

    /**
     * Master-mode loader, called once from initView with no paging. Each town's id and name are
     * copied into a CommunityList.Community row and appended to mData, which is not cleared first.
     */
    private fun getCommunityList() {
        unsubscribe()
        val subscribe = RetrofitClient.api()
            ?.getCommunityList()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ response ->
                if (response != null && response.code == 0) {
                    // On code 0 the towns list is asserted non-null.
                    for (bean in response.towns!!) {
                        val community = CommunityList.Community()
                        community.id = bean.id
                        community.name = bean.name
                        mData.add(community)
                    }
                    mAdapter?.refresh(mData)
                    mViewBinding?.pullRefresh?.showView(0)
                }
                // Runs whatever the code was, so an empty or rejected result shows the
                // no_community view.
                if (mData.size <= 0) {
                    mViewBinding?.pullRefresh?.showView(
                        2,
                        getString(R.string.no_community)
                    )
                }
            }, { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // On error the adapter is refreshed and the empty view shown only when no rows
                // were loaded.
                if (mData.size <= 0) {
                    mAdapter?.refresh(mData)
                    mViewBinding?.pullRefresh?.showView(
                        2,
                        getString(R.string.no_community)
                    )
                }
            })
        mDisposable = subscribe
    }


}
