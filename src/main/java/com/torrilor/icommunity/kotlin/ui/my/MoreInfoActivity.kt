/*
 * Shows a fixed four-row list (health info, emergency contact, income source, medical type), loads
 * the user's saved income and medical choices, and lets the user change them. onCreate sets up the
 * layout and title. initView then builds the rows and adapter, creates both bottom sheets and
 * starts the health-record request. After that, viewModelCallBack attaches the HomeViewModel
 * observer. Row taps write the tapped position into the view model's news value, and the observer
 * turns that into navigation or a bottom sheet. A bottom-sheet choice posts the new value to the
 * server and rewrites row 2 or row 3 of mData at once.
 */
package com.torrilor.icommunity.kotlin.ui.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.CloudDeviceOperationActivity
import com.torrilor.icommunity.kotlin.HealthInfoActivity
import com.torrilor.icommunity.kotlin.adapter.UserInfoAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.BottomMenuDialog
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.Contact
import com.torrilor.icommunity.kotlin.struct.Health
import com.torrilor.icommunity.kotlin.struct.HealthInfo
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MoreInfoActivity : BaseActivity() {

    /**
     * Renders mData. It is rebuilt through refresh(mData) whenever a row value changes.
     */
    var mAdapter: UserInfoAdapter? = null

    /**
     * Row order is fixed by initView: 0 health info, 1 emergency contact, 2 income source, 3
     * medical type. The observer's when branches and every get(2) and get(3) depend on that order.
     */
    var mData: MutableList<DeviceInfo>? = ArrayList()

    /**
     * Stays null until viewModelCallBack runs, so a click before then is dropped by the safe call
     * in the click listener.
     */
    private var mViewModel: HomeViewModel? = null

    /**
     * Built once in initBottomSheet. Its entries send economics codes 0 to 7, in menu order.
     */
    private var mMoneyMenuDialog: BottomMenuDialog? = null

    /**
     * Built once in initBottomSheet. Its entries send medical insurance codes 0 to 5, in menu
     * order.
     */
    private var mMedicalMenuDialog: BottomMenuDialog? = null

    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both initView and the network callbacks reach the views through this binding, so it must
        // be set before initView runs.
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val mToolBar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(mToolBar)
        mToolBar.setMyCenterTitle(getString(R.string.more_info))
        // initView runs before viewModelCallBack, so the click listener reads mViewModel through a
        // safe call.
        initView()
        viewModelCallBack()
    }

    private fun initView() {
        // The list is static, so pull-to-refresh and load-more are both turned off.
        mViewBinding?.pullRefresh?.setCanRefresh(false)
        mViewBinding?.pullRefresh?.setCanLoadMore(false)
        // All four rows start enabled and without a value. Rows 2 and 3 get their text later, from
        // getHealthInfo or a bottom-sheet choice.
        mData?.run {
            this.add(DeviceInfo(getString(R.string.health_info)).apply {
                this.isEnable = true
            })
            this.add(DeviceInfo(getString(R.string.emergency_contact)).apply {
                this.isEnable = true
            })
            this.add(DeviceInfo(getString(R.string.income_source)).apply {
                this.isEnable = true
            })
            this.add(DeviceInfo(getString(R.string.medical_type)).apply {
                this.isEnable = true
            })
        }
        // Keeps the activity under a plain name, because inside object expressions and run blocks
        // `this` means something else.
        val context = this
        mAdapter = UserInfoAdapter(context, mData)
        mAdapter!!.setOnClickListener(object : UserInfoAdapter.OnClickListener {
            override fun onClick(position: Int) {
                // The click only records the position in the view model. The observer in
                // viewModelCallBack decides what happens, for example position 2 opens the income
                // sheet.
                mViewModel?.news?.value = position
            }
        })
        mViewBinding?.onlyRv?.run {
            this.layoutManager = LinearLayoutManager(context)
            this.adapter = mAdapter
            this.addItemDecoration(RecyclerDecoration(context, 0, 0))
        }
        // The sheets and the adapter must exist before getHealthInfo, because its success callback
        // writes into mData and calls mAdapter.refresh.
        initBottomSheet()
        getHealthInfo()
    }

    private fun viewModelCallBack() {
        val context = this
        // The view model comes from the activity's ViewModelProvider, so it is scoped to this
        // activity.
        mViewModel = ViewModelProvider(context)[HomeViewModel::class.java]
        mViewModel!!.news?.observe(context) {
            // Each value maps to the row with the same index in mData. Rows 0 and 1 start other
            // screens, rows 2 and 3 open bottom sheets, and any other value is ignored.
            when (it) {
                0 -> {
                    val intent = Intent(
                        context,
                        HealthInfoActivity::class.java
                    )
                    startActivity(intent)
                }
                1 -> {
                    val intent = Intent(
                        context,
                        CloudDeviceOperationActivity::class.java
                    )
                    // The emergency-contact row opens CloudDeviceOperationActivity with a
                    // "category" extra of 7.
                    intent.putExtra("category", 7)
                    startActivity(intent)
                }
                2 -> {
                    mMoneyMenuDialog?.show()
                }
                3 -> {
                    mMedicalMenuDialog?.show()
                }
                else -> {}
            }
        }
    }

    private fun initBottomSheet() {
        val activity: Activity = this
        mMoneyMenuDialog = BottomMenuDialog.Builder(activity)
            .setTitle(getString(R.string.income_source))
            .addMenu(getString(R.string.retirement_pay)) { v: View? ->
                modifyHealthInfo(0, 0)
                // Every menu handler follows the same order: send the chosen code to the server,
                // close the sheet, then write the label into row 2 and refresh. The row changes
                // without waiting for the response.
                mMoneyMenuDialog?.dismiss()
                // The label comes from the same string resource as the menu entry, so the row
                // shows exactly the text that was tapped.
                mData?.get(2)?.value = getString(R.string.retirement_pay)
                mAdapter?.refresh(mData)
            }
            .addMenu(getString(R.string.social_security)) { v: View? ->
                modifyHealthInfo(0, 1)
                mMoneyMenuDialog?.dismiss()
                mData?.get(2)?.value = getString(R.string.social_security)
                mAdapter?.refresh(mData)
            }
            .addMenu(getString(R.string.rental_house)) { v: View? ->
                modifyHealthInfo(0, 2)
                mMoneyMenuDialog?.dismiss()
                mData?.get(2)?.value = getString(R.string.rental_house)
                mAdapter?.refresh(mData)
            }
            .addMenu(getString(R.string.child_support)) { v: View? ->
                modifyHealthInfo(0, 3)
                mMoneyMenuDialog?.dismiss()
                mData?.get(2)?.value = getString(R.string.child_support)
                mAdapter?.refresh(mData)
            }
            .addMenu(getString(R.string.friend_support)) { v: View? ->
                modifyHealthInfo(0, 4)
                mMoneyMenuDialog?.dismiss()
                mData?.get(2)?.value = getString(R.string.friend_support)
                mAdapter?.refresh(mData)
            }
            .addMenu(getString(R.string.social_assistance)) { v: View? ->
                modifyHealthInfo(0, 5)
                mMoneyMenuDialog?.dismiss()
                mData?.get(2)?.value = getString(R.string.social_assistance)
                mAdapter?.refresh(mData)
            }
            .addMenu(getString(R.string.small_business)) { v: View? ->
                modifyHealthInfo(0, 6)
                mMoneyMenuDialog?.dismiss()
                mData?.get(2)?.value = getString(R.string.small_business)
                mAdapter?.refresh(mData)
            }
            .addMenu(getString(R.string.no_income)) { v: View? ->
                modifyHealthInfo(0, 7)
                mMoneyMenuDialog?.dismiss()
                mData?.get(2)?.value = getString(R.string.no_income)
                mAdapter?.refresh(mData)
            }
            .create()
        // Works like the income sheet. Here the type argument is 1, so modifyHealthInfo treats
        // position as a medical insurance code and the label goes into row 3.
        mMedicalMenuDialog = BottomMenuDialog.Builder(activity)
            .setTitle(getString(R.string.medical_type))
            .addMenu(getString(R.string.medical_urban_residents)) { v: View? ->
                modifyHealthInfo(1, 0)
                mMedicalMenuDialog?.dismiss()
                mData?.get(3)?.value = getString(R.string.medical_urban_residents)
                mAdapter?.refresh(mData)
            }
            .addMenu(getString(R.string.medical_urban_employees)) { v: View? ->
                modifyHealthInfo(1, 1)
                mMedicalMenuDialog?.dismiss()
                mData?.get(3)?.value = getString(R.string.medical_urban_employees)
                mAdapter?.refresh(mData)
            }
            .addMenu(getString(R.string.medical_cooperative)) { v: View? ->
                modifyHealthInfo(1, 2)
                mMedicalMenuDialog?.dismiss()
                mData?.get(3)?.value = getString(R.string.medical_cooperative)
                mAdapter?.refresh(mData)
            }
            .addMenu(getString(R.string.commercial_insurance)) { v: View? ->
                modifyHealthInfo(1, 3)
                mMedicalMenuDialog?.dismiss()
                mData?.get(3)?.value = getString(R.string.commercial_insurance)
                mAdapter?.refresh(mData)
            }
            .addMenu(getString(R.string.others)) { v: View? ->
                modifyHealthInfo(1, 4)
                mMedicalMenuDialog?.dismiss()
                mData?.get(3)?.value = getString(R.string.others)
                mAdapter?.refresh(mData)
            }
            .addMenu(getString(R.string.medical_none)) { v: View? ->
                modifyHealthInfo(1, 5)
                mMedicalMenuDialog?.dismiss()
                mData?.get(3)?.value = getString(R.string.medical_none)
                mAdapter?.refresh(mData)
            }
            .create()
    }

    private fun getHealthInfo() {
        val communityRequest = Community()
        // The endpoint is picked by this path string carried in the request body. The user is
        // identified by the "phone" value stored in preferences.
        communityRequest.path = "regiapi/baseOwner/getHealthByUserId"
        val contact = Contact()
        contact.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        communityRequest.data = contact
        val observable = RetrofitClient.api()?.getHealthInfo(communityRequest)
        val disposable: Disposable? = observable?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<HealthInfo?>(this) {
                override fun onSuccess(response: HealthInfo?) {
                    // Rows are filled only when code is 0 and state is 1. In any other case they
                    // keep whatever value they already have.
                    if (response?.code == 0) {
                        val state = response.state
                        if (state != null) {
                            if (state == 1) {
                                // The stored code is used as an index into R.array.economics. For
                                // example, 3 selects the fourth entry. A negative code leaves row
                                // 2 untouched.
                                val economics = response.ret.health.economics!!
                                if (economics >= 0) {
                                    mData?.get(2)?.value =
                                        resources.getStringArray(R.array.economics)[response.ret.health.economics!!]
                                }
                                // Works the same way with R.array.medical_type for row 3.
                                val mediInsurance = response.ret.health.mediInsurance!!
                                if (mediInsurance >= 0) {
                                    mData?.get(3)?.value =
                                        resources.getStringArray(R.array.medical_type)[response.ret.health.mediInsurance!!]
                                }
                                mAdapter?.refresh(mData)
                            }
                        }
                    }
                }
            }) { throwable: Throwable? -> LogCatUtil.log_e("throwable=$throwable") }
        // Only the latest subscription is kept. A later request, such as one from
        // modifyHealthInfo, replaces this value in mDisposable.
        mDisposable = disposable
    }

    /**
     * type 0 sets the income field and type 1 sets the medical field, and the other field is sent
     * as -1. For example, (0, 1) sends operType "ecom", economics 1, mediInsurance -1.
     */
    private fun modifyHealthInfo(type: Int, position: Int) {
        val communityRequest = Community()
        communityRequest.path = "regiapi/baseOwner/upOwnerOtherByUserId"
        val health = Health()
        health.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        if (type == 0) {
            health.operType = "ecom"
            health.economics = position
            health.mediInsurance = -1
        } else {
            health.operType = "medi"
            health.mediInsurance = position
            health.economics = -1
        }
        communityRequest.data = health
        // The request goes through the cancelVisitor call, and the path set above names the update
        // endpoint.
        val observable = RetrofitClient.api()?.cancelVisitor(communityRequest)
        val disposable: Disposable? = observable?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityBase?>(this) {
                // Nothing is done on success because the menu handler has already updated the row.
                // On error the exception is only logged and the row keeps the new label.
                override fun onSuccess(value: CommunityBase?) {
                    // No-op Intentionally
                }
            }) { throwable: Throwable? -> LogCatUtil.log_e("throwable=$throwable") }
        // Replaces any earlier disposable in mDisposable with this request's subscription.
        mDisposable = disposable
    }

}
