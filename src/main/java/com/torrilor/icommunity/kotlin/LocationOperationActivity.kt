/*
 * Creates, renames, re-themes or deletes a map location through the REST API. The "type" extra
 * chooses the mode. Type 0 shows the add button and sends a new location only when that button is
 * pressed. Type 1 shows the delete button and sends each name or background change at once for the
 * location given by the "id" extra. The background is chosen in LocationBgActivity and comes back
 * as a category index, which is sent as conf.image. Each request first calls unsubscribe(), so a
 * new request cancels one still pending in mDisposable, and results are handled on the main
 * thread.
 */
package com.torrilor.icommunity.kotlin

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.rengwuxian.materialedittext.MaterialEditText
import com.rengwuxian.materialedittext.validation.METValidator
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityLocationOperationBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.LocationInfoResult
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.apache.commons.lang3.StringUtils

/**
 * Map location operations activity page
 */
class LocationOperationActivity : BaseActivity() {
    private var mViewBinding: ActivityLocationOperationBinding? = null
    /**
     * 0 means adding a new location and 1 means editing an existing one. The title, the buttons
     * and the dialogs all branch on this value.
     */
    private var mType = 0
    /**
     * Background category index sent as conf.image. It stays 5 when the caller passes no
     * "category" extra.
     */
    private var mCate = 5
    private var mLocationID = 0
    private var mTitle: String? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityLocationOperationBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        if (intent.hasExtra("type")) mType = intent.getIntExtra("type", 0)
        if (intent.hasExtra("title")) mTitle = intent.getStringExtra("title")
        if (intent.hasExtra("category")) mCate = intent.getIntExtra("category", 5)
        // Without an "id" extra the ID stays 0. This value is what the delete and modify requests
        // send.
        if (intent.hasExtra("id")) mLocationID = intent.getIntExtra("id", -1)
        val location_operation_toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(location_operation_toolbar)
        location_operation_toolbar.setMyCenterTitle(getString(if (mType == 0) R.string.add_location else R.string.change_location))
        if (mViewBinding!!.locationOperationBnPositive != null) {
            // In add mode the button is shown and active. In edit mode it stays INVISIBLE and
            // disabled but keeps its place in the layout, whereas the delete button below uses
            // GONE.
            mViewBinding!!.locationOperationBnPositive.visibility = if (mType == 0) View.VISIBLE else View.INVISIBLE
            mViewBinding!!.locationOperationBnPositive.isEnabled = mType == 0
            mViewBinding!!.locationOperationBnPositive.setOnClickListener {
                val name = mViewBinding!!.locationNameEdit.text
                // Surrounding whitespace is stripped before the empty check, so a name of "   " is
                // rejected with a toast and no request is sent.
                if (TextUtils.isEmpty(StringUtils.strip(name.toString()))) showSingleToast(R.string.dev_name_not_null) else addLocation()
            }
        }
        if (mViewBinding!!.locationOperationBnNegative != null) {
            mViewBinding!!.locationOperationBnNegative.isEnabled = mType == 1
            mViewBinding!!.locationOperationBnNegative.visibility = if (mType == 1) View.VISIBLE else View.GONE
            mViewBinding!!.locationOperationBnNegative.setOnClickListener { showDeleteDialog() }
        }
        mViewBinding!!.locationNameEdit.setText(mTitle)
        // Tapping the name row opens a dialog to edit the name. In edit mode, confirming that
        // dialog also saves the name to the server.
        mViewBinding!!.locationName.setOnClickListener {
            val name = mViewBinding!!.locationNameEdit.text
            showModifyDialog(name.toString())
        }
        // The background row opens the picker; its choice comes back under request code 7.
        mViewBinding!!.locationBgEdit.setOnClickListener {
            // The current mCate is passed along so the picker starts from the current choice.
            startActivityForResult(Intent(this, LocationBgActivity::class.java).putExtra("category", mCate), 7)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 7) {
            if (resultCode == RESULT_OK) {
                // The picker sets RESULT_OK with the "category" extra on back navigation, so a
                // chosen index such as 3 replaces mCate here.
                mCate = data?.getIntExtra("category", 0)!!
                // In add mode the new background is only held until the add button is pressed. In
                // edit mode it is saved right away.
                if (mType == 1) modifyLocation()
            }
        }
    }

    private fun addLocation() {
        unsubscribe() // Cancel the previous subscription
        val message = LocationInfoResult()
        val name = mViewBinding!!.locationNameEdit.text
        message.name = name.toString()
        val conf = LocationInfoResult.ConfBean()
        conf.image = mCate
        message.conf = conf
        // If api() returns null, the null-safe chain makes no request and mDisposable becomes
        // null.
        mDisposable = RetrofitClient.api()
            ?.addLocation(message)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<LocationInfoResult>(this) {
                public override fun onSuccess(t: LocationInfoResult?) {
                    // A null response falls to the else branch. It is reported as an existing
                    // location, the same as any nonzero code other than 23.
                    val msg: Int = when (t?.code) {
                        0 -> R.string.saved_done
                        23 -> R.string.location_limit
                        else -> R.string.location_exist
                    }
                    showSingleToast(msg)
                    if (R.string.saved_done == msg) {
                        val handler = Handler(Looper.getMainLooper())
                        // The exit runs 2000 ms later on the main looper, so the saved toast
                        // appears first. The other outcomes keep the page open for another try.
                        handler.postDelayed({ exit() },2000)
                    }
                }
            }, Consumer { throwable: Throwable ->
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=$throwable")
            })
    }

    private fun deleteLocation() {
        unsubscribe() // Cancel the previous subscription
        mDisposable = RetrofitClient.api()
            ?.deleteLocation(mLocationID)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BasicMessage>(this) {
                public override fun onSuccess(t: BasicMessage?) {
                    // A null response or any nonzero code leaves the page open and shows a failure
                    // toast.
                    if (t != null && t.code == 0) exit() else showSingleToast(R.string.clean_fail)
                }
            }, Consumer { throwable: Throwable ->
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=$throwable")
            })
    }

    private fun modifyLocation() {
        unsubscribe() // Cancel the previous subscription
        val message = LocationInfoResult()
        val name = mViewBinding!!.locationNameEdit.text
        message.name = name.toString()
        val conf = LocationInfoResult.ConfBean()
        conf.image = mCate
        message.conf = conf
        mDisposable = RetrofitClient.api()
            ?.modifyLocation(mLocationID, message)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BasicMessage>(this) {
                    public override fun onSuccess(t: BasicMessage?) {
                        val msg: Int
                        if (t != null && t.code == 0) {
                            // exit() runs before the toast, but the toast is still raised from
                            // this callback.
                            exit()
                            msg = R.string.saved_done
                        } else {
                            msg = R.string.to_modify_fail
                        }
                        showSingleToast(msg)
                    }
                }, Consumer { throwable: Throwable ->
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=$throwable")
            })
    }

    private fun showModifyDialog(name: String) {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        // In add mode the dialog is titled for adding a name; in edit mode, for renaming.
        if (mType == 0) builder.setTitle(R.string.add_name) else builder.setTitle(R.string.modify_bonded_device_name)
        val view = LayoutInflater.from(this).inflate(R.layout.acp_name_modify_dialog, null)
        // The shared dialog layout also carries login and stream fields. All four are hidden so
        // only the name field remains.
        view.findViewById<View>(R.id.acp_login).visibility = View.GONE
        view.findViewById<View>(R.id.acp_rtsp).visibility = View.GONE
        view.findViewById<View>(R.id.acp_rtmp).visibility = View.GONE
        view.findViewById<View>(R.id.acp_get_rtmp).visibility = View.GONE
        val et = view.findViewById<MaterialEditText>(R.id.acp_name)
        et.setText(name)
        builder.setView(view)
        builder.setNegativeButton(R.string.cancel) { _, _ -> }
        // The positive button gets a null listener and is wired only after show(), because
        // getButton returns the button only once the dialog is shown. Its own click listener keeps
        // the dialog open until the name passes verifyEmpty.
        builder.setPositiveButton(R.string.sure, null)
        val dialog = builder.create()
        dialog.show()
        val sure = dialog.getButton(DialogInterface.BUTTON_POSITIVE)
        sure.setOnClickListener {
            val str = StringUtils.strip(et.text.toString())
            if (verifyEmpty(et)) {
                // The stripped text is written back, so "  Lab " becomes "Lab" before any modify
                // request reads the field.
                mViewBinding!!.locationNameEdit.setText(str)
                if (mType == 1) modifyLocation()
                dialog.dismiss()
            }
        }
    }

    private fun showDeleteDialog() {
        AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(R.string.confirm_deletion)
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setPositiveButton(R.string.sure) { _, _ -> deleteLocation() }.create().show()
    }

    private fun verifyEmpty(et: MaterialEditText): Boolean {
        val nullMsg = getString(R.string.non_null)
        // validateWith reports whether the text passes. When it does not, it shows nullMsg as the
        // field's error.
        return et.validateWith(EmptyValidator(nullMsg))
    }

    private class EmptyValidator(errorMessage: String) : METValidator(
        errorMessage
    ) {
        override fun isValid(s: CharSequence, isEmpty: Boolean): Boolean {
            // Whitespace-only text counts as empty. The library's isEmpty flag is ignored so that
            // the stripped text decides.
            return !TextUtils.isEmpty(StringUtils.strip(s.toString()))
        }
    }
}
