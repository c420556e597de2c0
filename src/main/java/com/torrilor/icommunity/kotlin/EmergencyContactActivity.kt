/*
 * Screen for adding, showing, editing and deleting one emergency contact, chosen by the intent
 * extras "category" and "id". An id above 0 means an existing record: it is loaded through
 * getInfo, a delete menu item appears, and submit sends an edit; otherwise submit adds a new
 * contact. Loaded data flows into HomeViewModel.communityInfo, whose observer fills the three
 * fields, while the relationship picker talks through the webView LiveData, where an empty string
 * opens the bottom dialog and any other value closes it and becomes the shown text. add, modify
 * and getInfo call unsubscribe before storing a new request in mDisposable.
 */
package com.torrilor.icommunity.kotlin

import android.os.Handler
import android.os.Looper
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityEmergencyContactBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.BottomMenuDialog
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.Contact
import com.torrilor.icommunity.kotlin.struct.ContactInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EmergencyContactActivity : BaseActivity() {
    /**
     * Set in onCreate before anything else; all later reads go through ?. so a missing binding
     * skips the work.
     */
    var mViewBinding: ActivityEmergencyContactBinding? = null

    private var mToolbar: TitleBar? = null

    /**
     * Category from the intent, 0 to 2 picks the title; it is also sent as orderBy = mCate + 1, so
     * category 2 is sent as 3, and an unknown value like 5 shows the first title but sends 6.
     */
    private var mCate = 0
    /**
     * 0 means a new contact; a positive value is the linkId used by getInfo, modify, delete and
     * the options menu.
     */
    private var mId = 0

    /**
     * Created in viewModelCallBack; carries the communityInfo and webView LiveData this screen
     * observes.
     */
    var mViewModel: HomeViewModel? = null

    // 底部选择弹窗
    private var mDialog: BottomMenuDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityEmergencyContactBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        // initToolbar runs only when the view exists; setTitle later uses ?. so a missing toolbar
        // just leaves the title unset.
        mToolbar = findViewById(R.id.toolbar_no_scroll)
        if (mToolbar != null) {
            initToolbar(mToolbar!!)
        }

        // hasExtra keeps the default 0 when the extra is absent.
        if (intent.hasExtra("category")) {
            mCate = intent.getIntExtra("category", 0)
        }

        if (intent.hasExtra("id")) {
            mId = intent.getIntExtra("id", 0)
        }

        // Must follow reading mCate, which decides the title.
        setTitle()

        // initBottomSheet runs before viewModelCallBack so mDialog exists when the webView
        // observer shows it, and the view model exists before getInfo's result is written into it.
        initBottomSheet()
        viewCallBack()
        viewModelCallBack()

        if (mId > 0) {
            getInfo()
        }
    }

    /**
     * The delete item is inflated only for an existing record; its title gets a color span over
     * the whole text.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return if (mId > 0) {
            menuInflater.inflate(R.menu.contact_clean, menu)
            val item = menu?.findItem(R.id.contact_clean)
            val spannable = SpannableString(item?.title)
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.verify_button)), 0, spannable.length, 0)
            item?.title = spannable
            true
        } else {
            super.onCreateOptionsMenu(menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (mId > 0) {
            // If isSingleClick rejects a quick repeat tap, handling falls through to super instead
            // of reopening the dialog.
            if (item.itemId == R.id.contact_clean) {
                // 防重复点击
                if (CommonUtils.isSingleClick()) {
                    showCleanDialog()
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setTitle() {
        // Maps category 0, 1, 2 to its title resource; any other value uses the first one.
        val title = when (mCate) {
            0 -> {
                R.string.emergency_contact_1
            }
            1 -> {
                R.string.emergency_contact_2
            }
            2 -> {
                R.string.emergency_contact_3
            }
            else -> {
                R.string.emergency_contact_1
            }
        }
        mToolbar?.setMyCenterTitle(getString(title))
    }

    private fun viewCallBack() {
        // Hides the keyboard, stops on the first verify failure, then edits when mId > 0 and adds
        // otherwise.
        mViewBinding?.submitForEmergencyContact?.setOnClickListener {
            CommonUtils.hideInput(it)
            if (verify()) {
                if (mId > 0) {
                    modify()
                } else {
                    add()
                }
            }
        }

        mViewBinding?.emergencyContactRelationshipValue?.setOnClickListener {
            // An empty string is the signal the webView observer reads as "open the picker".
            mViewModel?.webView?.value = ""
        }
    }

    private fun viewModelCallBack() {
        mViewModel = ViewModelProvider(this)[HomeViewModel::class.java]

        // The list is name, phone and the relationship number as text; the number indexes
        // elder_relationship, so "1" shows the second entry, while non-numeric text or an index
        // past the array end throws.
        mViewModel!!.communityInfo?.observe(this) { list ->
            mViewBinding?.let {
                it.emergencyContactNameValue.setText(list[0])
                it.emergencyContactPhoneValue.setText(list[1])
                it.emergencyContactRelationshipValue.text = resources.getStringArray(R.array.elder_relationship)[list[2].toInt()]
            }
        }

        mViewModel!!.webView?.observe(this) {
            // Empty value opens the picker; a chosen label closes it and is shown in the
            // relationship field, where add and modify read it back.
            if (it!!.isEmpty()) {
                mDialog?.show()
            } else {
                mDialog?.dismiss()
                mViewBinding?.emergencyContactRelationshipValue?.text = it
            }
        }
    }

    /**
     * Checks name, phone presence, phone format, then relationship in that order; the first
     * failure shows one toast and returns false.
     */
    private fun verify(): Boolean {
        if ("${mViewBinding?.emergencyContactNameValue?.text}".isEmpty()) {
            showSingleToast(getString(R.string.txt2, getString(R.string.contacts_name), getString(R.string.non_null)))
            return false
        }

        if ("${mViewBinding?.emergencyContactPhoneValue?.text}".isEmpty()) {
            showSingleToast(getString(R.string.txt2, getString(R.string.phone), getString(R.string.non_null)))
            return false
        }

        if (!CommonUtils.isMobileNumber("${mViewBinding?.emergencyContactPhoneValue?.text}")) {
            showSingleToast(R.string.phone_invalid)
            return false
        }

        if ("${mViewBinding?.emergencyContactRelationshipValue?.text}".isEmpty()) {
            showSingleToast(getString(R.string.txt2, getString(R.string.elder_relationship), getString(R.string.non_null)))
            return false
        }

        return true
    }

    /**
     * 新增紧急联系人信息
     */
    private fun add() {
        // The button stays disabled on success until exit; each failure path, including network
        // errors, re-enables it.
        mViewBinding?.submitForEmergencyContact?.isEnabled = false
        // Disposes the previous request so mDisposable tracks only this one.
        unsubscribe()
        val community = Community()
        community.path = "?c=Ownerlink&m=addLink"
        val contact = Contact()
        contact.flag = 2
        // The owner is identified by the "phone" value saved in preferences.
        contact.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        contact.linkName = "${mViewBinding?.emergencyContactNameValue?.text}"
        contact.linkPhone = "${mViewBinding?.emergencyContactPhoneValue?.text}"
        contact.orderBy = mCate + 1

        // Turns the shown label back into a code: mate 0, child 1, other 2; any other text also
        // gives 0.
        contact.relationship = when {
            mViewBinding?.emergencyContactRelationshipValue?.text == getString(R.string.relationship_mate) -> {
                0

            }
            mViewBinding?.emergencyContactRelationshipValue?.text == getString(R.string.relationship_child) -> {
                1
            }
            mViewBinding?.emergencyContactRelationshipValue?.text == getString(R.string.relationship_other) -> {
                2
            }
            else -> {
                0
            }
        }

        community.data = contact

        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the views are touched.
        mDisposable =
            RetrofitClient.api()
                ?.cancelVisitor(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<CommunityBase?>(this) {
                    override fun onSuccess(t: CommunityBase?) {
                        // Success needs code 0 and state 1; code 0 with state 7 means the phone is
                        // already used; anything else counts as a failure.
                        if (t?.code == 0 && t.state?.toInt() == 1) {
                            showSingleToast(R.string.saved_done)
                            // exit runs 2000 ms later on the main looper while the done toast is
                            // showing.
                            Handler(Looper.getMainLooper()).postDelayed({ exit() }, 2000L)
                        } else if (t?.code == 0 && t.state?.toInt() == 7) {
                            showSingleToast(R.string.phone_duplicate)
                            mViewBinding?.submitForEmergencyContact?.isEnabled = true
                        } else {
                            showSingleToast(R.string.operate_failure)
                            mViewBinding?.submitForEmergencyContact?.isEnabled = true
                        }
                    }
                }, { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    showSingleToast(R.string.operate_failure)
                    mViewBinding?.submitForEmergencyContact?.isEnabled = true
                })
    }

    /**
     * 获取紧急联系人信息详情
     */
    private fun getInfo() {
        // Loads the existing record; only linkId is sent.
        unsubscribe()
        val community = Community()
        community.path = "?c=Ownerlink&m=getLinkInfo"
        val contact = Contact()
        contact.linkId = mId
        community.data = contact

        mDisposable =
            RetrofitClient.api()
                ?.getContactInfo(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<ContactInfo?>(this) {
                    override fun onSuccess(t: ContactInfo?) {
                        if (t?.code == 0 && t.state?.toInt() == 1) {
                            // Handing the fields to communityInfo lets its observer fill the form;
                            // other states and errors only get logged.
                            mViewModel?.communityInfo?.value = listOf(t.ret.linkName.toString(), t.ret.linkPhone.toString(), t.ret.relationship.toString())
                        }
                    }
                }, { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                })
    }

    /**
     * 修改紧急联系人信息
     */
    private fun modify() {
        mViewBinding?.submitForEmergencyContact?.isEnabled = false
        unsubscribe()
        val community = Community()
        // Unlike add, the edit sends linkId and leaves userId, flag and orderBy unset.
        community.path = "?c=Ownerlink&m=editLink"
        val contact = Contact()
        contact.linkId = mId
        contact.linkName = "${mViewBinding?.emergencyContactNameValue?.text}"
        contact.linkPhone = "${mViewBinding?.emergencyContactPhoneValue?.text}"

        // Same label-to-code mapping as in add, so the two must change together.
        contact.relationship = when {
            mViewBinding?.emergencyContactRelationshipValue?.text == getString(R.string.relationship_mate) -> {
                0

            }
            mViewBinding?.emergencyContactRelationshipValue?.text == getString(R.string.relationship_child) -> {
                1
            }
            mViewBinding?.emergencyContactRelationshipValue?.text == getString(R.string.relationship_other) -> {
                2
            }
            else -> {
                0
            }
        }

        community.data = contact

        mDisposable =
            RetrofitClient.api()
                ?.cancelVisitor(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<CommunityBase?>(this) {
                    override fun onSuccess(t: CommunityBase?) {
                        // Same outcome handling as add: state 1 exits after 2000 ms, state 7
                        // reports a duplicate phone, others re-enable the button.
                        if (t?.code == 0 && t.state?.toInt() == 1) {
                            showSingleToast(R.string.saved_done)
                            Handler(Looper.getMainLooper()).postDelayed({ exit() }, 2000L)
                        } else if (t?.code == 0 && t.state?.toInt() == 7) {
                            showSingleToast(R.string.phone_duplicate)
                            mViewBinding?.submitForEmergencyContact?.isEnabled = true
                        } else {
                            showSingleToast(R.string.operate_failure)
                            mViewBinding?.submitForEmergencyContact?.isEnabled = true
                        }
                    }
                }, { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    showSingleToast(R.string.operate_failure)
                    mViewBinding?.submitForEmergencyContact?.isEnabled = true
                })
    }

    /**
     * 删除紧急联系人
     */
    private fun delete() {
        // Runs only from the confirm dialog, which is reachable only when mId > 0; state 1 shows
        // the done toast and exits after 2000 ms, anything else shows the failure toast.
        val community = Community()
        community.path = "?c=Ownerlink&m=deleteLink"
        val contact = Contact()
        contact.linkId = mId
        community.data = contact

        mDisposable =
            RetrofitClient.api()
                ?.cancelVisitor(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<CommunityBase?>(this) {
                    override fun onSuccess(t: CommunityBase?) {
                        if (t?.code == 0 && t.state?.toInt() == 1) {
                            showSingleToast(R.string.contact_clean_done)
                            Handler(Looper.getMainLooper()).postDelayed({ exit() }, 2000L)
                        } else {
                            showSingleToast(R.string.operate_failure)
                        }
                    }
                }, { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    showSingleToast(R.string.operate_failure)
                })
    }

    /**
     * 初始化底部选择弹窗
     */
    private fun initBottomSheet() {
        // Each entry writes its own label into webView; the observer then dismisses the dialog and
        // shows the label, and these same strings are what add and modify compare against.
        mDialog = BottomMenuDialog.Builder(this)
            .setTitle(getString(R.string.elder_relationship))
            .addMenu(getString(R.string.relationship_mate)) {
                mViewModel?.webView?.value = getString(R.string.relationship_mate)
            }
            .addMenu(getString(R.string.relationship_child)) {
                mViewModel?.webView?.value = getString(R.string.relationship_child)
            }
            .addMenu(getString(R.string.relationship_other)) {
                mViewModel?.webView?.value = getString(R.string.relationship_other)
            }
            .create()
    }

    /**
     * 弹出清空提示
     */
    private fun showCleanDialog() {
        // Cancel only closes the dialog; confirming calls delete.
        AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(R.string.confirm_clean)
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setPositiveButton(R.string.sure) { _, _ ->
                delete()
            }
            .create()
            .show()
    }
}
