/*
 * Builds the About screen and wires its rows. Version and community text come from package info
 * and stored preferences; the legal rows open HelpActivity with a type code; log-off opens
 * CancelActivity; logout and the identity switch reuse the BaseActivity extensions shared with the
 * profile screen. onCreate starts two independent requests. The upgrade check caches its result in
 * mUpdateInfo, so a later tap on update either shows the dialog or asks again. The user-info query
 * decides whether the shop switch appears. Accepting the update dialog downloads the package on an
 * IO thread and passes the saved path to the installer.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.CloudActivityAboutBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Avatar
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.UpdateInfo
import com.torrilor.icommunity.kotlin.struct.UserConf
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.UPDATE_APP_ID
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * About page: app version, community, legal pages, account log-off, the upgrade check, and the
 * profile's logout and identity switch (the seller's settings open it).
 */
class AboutActivity : BaseActivity() {

    /**
     * Assigned once in onCreate; every request callback reaches it through safe calls.
     */
    private var mViewBinding: CloudActivityAboutBinding? = null

    /** The latest release the upgrade server reported, null until a newer one is known. */
    private var mUpdateInfo: UpdateInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = CloudActivityAboutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        // The title bar is looked up by id in the inflated content and may be absent, hence the
        // nullable type and let.
        val toolbar = findViewById<TitleBar?>(R.id.toolbar_no_scroll)
        toolbar?.let { initToolbar(it) }
        toolbar?.setMyCenterTitle(getString(R.string.about))
        // initView runs before both requests start, so the mark and the switch are hidden first
        // and only the replies can make them visible.
        initView()
        checkUpgradeNew()
        getUserFlag()
    }

    /** A resident who also holds a shop (user_flag 3) gets the profile's switch to it; in the shop (identity 2) it stays hidden. */
    private fun getUserFlag() {
        val query = Community()
        query.path = "regiapi/baseOwner/userinfo"
        query.data = Avatar().apply { userid = PreferenceUtils.getInstance(this@AboutActivity)?.getStringParam("phone") }
        // Unlike the upgrade check, this subscription is not kept in mDisposable.
        RetrofitClient.api()?.getUserConf(query)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<UserConf?>(this) {
                override fun onSuccess(value: UserConf?) {
                    // The switch stays hidden, as initView left it, for a failed code, a state
                    // other than 1, a user_flag other than 3, or a stored identity other than 1 (a
                    // missing identity counts as 1). A null reply also returns here, because
                    // value?.code is then null.
                    if (value?.code != 0 || value.state != 1 || value.ret.user_flag != 3 ||
                        PreferenceUtils.getInstance(this@AboutActivity)?.getIntParam("identity", 1) != 1) return
                    mViewBinding?.switchId?.text = getString(R.string.switch_shop)
                    mViewBinding?.switchId?.visibility = View.VISIBLE
                }
            }, UserProErrorHandler)
    }

    private fun initView() {
        mViewBinding?.run {
            // Shows the value CommonUtils.packageName returns, prefixed with V; the same value
            // goes out as the installed version in checkUpgradeNew.
            aboutVersion.text = "V" + CommonUtils.packageName(this@AboutActivity)
            communityValue.text = PreferenceUtils.getInstance(this@AboutActivity)?.getStringParam("key_compound_name")
            // The new-version mark starts hidden; only a newer release found by checkUpgradeNew
            // shows it.
            updateNew.visibility = View.GONE
            // Logout and the identity switch as on the profile screen.
            logout.setOnClickListener { if (CommonUtils.isSingleClick()) showLogoutDialog() }
            switchId.visibility = View.GONE
            // Passes 3 because the button only becomes visible after the server reported user_flag
            // 3, and switchIdentity turns 3 into register().
            switchId.setOnClickListener { if (CommonUtils.isSingleClick()) switchIdentity(3) }
            userLicenseAgreement.setOnClickListener { openHelp(2) }
            dataSecurityRegulations.setOnClickListener { openHelp(0) }
            cancel.setOnClickListener {
                if (CommonUtils.isSingleClick())
                    startActivity(Intent(this@AboutActivity, CancelActivity::class.java))
            }
            // With no release cached, the tap repeats the check instead of opening a dialog. After
            // a check that found nothing newer, mUpdateInfo is null again, so a tap only rechecks.
            update.setOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    val info = mUpdateInfo
                    if (info == null) {
                        checkUpgradeNew()
                    } else {
                        showUpdateDialog(info)
                    }
                }
            }
        }
    }

    private fun openHelp(type: Int) {
        if (CommonUtils.isSingleClick())
            startActivity(Intent(this, HelpActivity::class.java).putExtra("type", type))
    }

    /**
     * Asks the upgrade server for the latest release; a newer version than the installed one
     * shows the mark beside "update".
     */
    private fun checkUpgradeNew() {
        // Clears the activity's current subscription before mDisposable is reassigned to this
        // check.
        unsubscribe()
        val map = HashMap<String, Any>()
        map["app_id"] = UPDATE_APP_ID
        map["version"] = CommonUtils.packageName(this)
        mDisposable = RetrofitClient.api()?.checkUpgradeNew(map)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ info: UpdateInfo? ->
                val version = info?.version
                // compareVersion gets the server version first and the installed one second. Only
                // a true result caches the info and shows the mark; otherwise the cache is
                // cleared, so the next tap rechecks.
                if (info != null && version != null &&
                    CommonUtils.compareVersion(version, CommonUtils.packageName(this))) {
                    mUpdateInfo = info
                    mViewBinding?.updateNew?.visibility = View.VISIBLE
                    mViewBinding?.update?.text = getString(R.string.version_update)
                } else {
                    mUpdateInfo = null
                    mViewBinding?.updateNew?.visibility = View.GONE
                }
            }, CheckUpgradeErrorLogger)
    }

    private fun showUpdateDialog(info: UpdateInfo) {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(getString(R.string.update_alert))
            .setMessage(info.release_note)
            .setPositiveButton(R.string.to_update) { _, _ -> download(info) }
        // A forced update cannot be put off.
        if (!info.force_update) builder.setNegativeButton(R.string.cancel, null)
        // Cancelable is the inverse of force_update, so a forced update also ignores back and
        // outside touches, leaving only the update button.
        builder.setCancelable(!info.force_update).create().show()
    }

    /**
     * Fetches the package into the app's files and hands it to the installer.
     */
    private fun download(info: UpdateInfo) {
        // Without a download_url, the dialog's update button does nothing and shows no toast.
        val url = info.download_url ?: return
        showSingleToast(R.string.downloading)
        // Falls back to internal files when external storage is unavailable. The fixed name means
        // each download overwrites the previous package.
        val file = File(getExternalFilesDir(null) ?: filesDir, "update.apk")
        mDisposable = Observable.fromCallable {
            // execute() blocks, which is why the whole fetch runs in fromCallable on the IO
            // scheduler. The use blocks close both the response and the file stream even when
            // copying throws, and the exception then reaches the error lambda below.
            OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use { response ->
                file.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
            }
            // The saved path is the emitted value, which installApk receives on the main thread.
            file.absolutePath
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ path -> CommonUtils.installApk(this, path) }) { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                showSingleToast(R.string.network_error)
            }
    }
}
