/*
 * Builds a settings screen as one recycler list, and the "category" intent extra chooses which
 * rows it shows. With 0 it shows account rows, and with 1 it shows smart-home rows that are added
 * only after a user-info request ends. A row tap reaches the listener as the row's title string,
 * which is matched against localized strings to pick the activity to open. A switch change either
 * asks to confirm a mode switch and stores the choice in PreferenceUtils, or sends the
 * incoming-call setting to the server. Both network methods call the inherited unsubscribe and
 * then store their new subscription in the shared mDisposable.
 */
package com.torrilor.icommunity.kotlin.ui.my

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.BlackListActivity
import com.torrilor.icommunity.kotlin.CancelActivity
import com.torrilor.icommunity.kotlin.DeviceManagementActivity
import com.torrilor.icommunity.kotlin.LocationActivity
import com.torrilor.icommunity.kotlin.RingSetupActivity
import com.torrilor.icommunity.kotlin.RootActivity
import com.torrilor.icommunity.kotlin.SceneManagementActivity
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.model.GetUserInfoResult
import com.torrilor.icommunity.kotlin.model.UserInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.oldman.OldManHomeActivity
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.ui.login.PasswordSetActivity
import com.torrilor.icommunity.kotlin.ui.smarthome.LiftSettingActivity
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SettingsActivity : BaseActivity() {

    /**
     * Set once in onCreate and read with safe calls afterwards.
     */
    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        // The list is built locally and is not paged or reloaded, so load-more and pull-to-refresh
        // are both turned off.
        mViewBinding?.pullRefresh?.setCanLoadMore(false)
        mViewBinding?.pullRefresh?.setCanRefresh(false)
        initView()
    }

    /**
     * dataList and mAdapter are local, but the listeners and network callbacks below capture them,
     * so later rows and refreshes go to this same list and adapter. The adapter starts empty and
     * shows rows only after refresh is called.
     */
    private fun initView() {
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        val dataList: MutableList<DeviceInfo> = ArrayList()
        val mAdapter = SettingsAdapter(this, dataList)
        // Falls back to 0 when no PreferenceUtils instance is returned. Only the value 1 adds the
        // old-man-mode row below.
        val oldManFlag = PreferenceUtils.getInstance(this)?.getIntParam("old_man_flag") ?: 0
        // A missing extra counts as 0. Any value other than 0 or 1 leaves the title unset, adds no
        // listener and shows an empty list.
        when (intent.getIntExtra("category", 0)) {
            1 -> {
                toolbar.setMyCenterTitle(getString(R.string.smart_home_setup))
                mAdapter.setOnEventListener(object : SettingsAdapter.OnEventListener {
                    // Titles are compared with getString results, so a row's title must be built
                    // from the same string resource to be handled. A null title or a title with no
                    // branch, such as a switch row, does nothing.
                    override fun onClick(title: String?) {
                        when (title) {
                            getString(R.string.device_management) -> startActivity(
                                Intent(
                                    this@SettingsActivity,
                                    DeviceManagementActivity::class.java
                                )
                            )
                            getString(R.string.scene_setting) -> startActivity(
                                Intent(
                                    this@SettingsActivity,
                                    SceneManagementActivity::class.java
                                )
                            )
                            // LocationActivity is opened with category 0.
                            getString(R.string.location_setting) -> startActivity(
                                Intent(
                                    this@SettingsActivity,
                                    LocationActivity::class.java
                                ).putExtra("category", 0)
                            )
                            getString(R.string.ringtones) -> startActivity(
                                Intent(
                                    this@SettingsActivity,
                                    RingSetupActivity::class.java
                                )
                            )
                            getString(R.string.lift_setting) -> startActivity(
                                Intent(
                                    this@SettingsActivity,
                                    LiftSettingActivity::class.java
                                )
                            )
                        }
                    }

                    // onChecked receives only the Boolean and not the row. Any of the three switch
                    // rows in this category therefore ends up in the same changeUserInfo call.
                    override fun onChecked(isChecked: Boolean) {
                        changeUserInfo(isChecked)
                    }
                })
                // No rows exist until this request succeeds or fails. If RetrofitClient.api()
                // returns null, nothing is subscribed and the list stays empty.
                getUserInfo(dataList, mAdapter)
            }
            0 -> {
                toolbar.setMyCenterTitle(getString(R.string.settings))
                // The row takes an empty second argument and isEnable = true, the same flag the
                // switch rows in category 1 use.
                if (oldManFlag == 1) dataList.add(
                    DeviceInfo(
                        getString(R.string.old_man_mode),
                        ""
                    ).apply {
                        isEnable = true
                    })
                dataList.add(DeviceInfo(getString(R.string.chang_password)))
                dataList.add(DeviceInfo(getString(R.string.cancel_account)))
                // The rows are already complete here, so one refresh fills the list before the
                // listener is attached.
                mAdapter.refresh(dataList)
                mAdapter.setOnEventListener(object : SettingsAdapter.OnEventListener {
                    override fun onClick(title: String?) {
                        when (title) {
                            getString(R.string.chang_password) -> startActivity(
                                Intent(
                                    this@SettingsActivity,
                                    PasswordSetActivity::class.java
                                ).putExtra(
                                    "type",
                                    1
                                )
                            )
                            getString(R.string.cancel_account) -> startActivity(
                                Intent(
                                    this@SettingsActivity,
                                    CancelActivity::class.java
                                )
                            )
                            getString(R.string.blacklist_management) -> startActivity(
                                Intent(
                                    this@SettingsActivity,
                                    BlackListActivity::class.java
                                )
                            )

                        }
                    }

                    // A toggle here does not take effect at once. It opens a confirmation dialog,
                    // and nothing is stored until a button is pressed.
                    override fun onChecked(isChecked: Boolean) {
                        showSwitchDialog(mAdapter, dataList, isChecked)
                    }
                })
            }
        }
        mViewBinding?.onlyRv?.apply {
            layoutManager = LinearLayoutManager(this@SettingsActivity)
            addItemDecoration(RecyclerDecoration(this@SettingsActivity, 0, 0))
            adapter = mAdapter
        }
    }

    /**
     * A type of true means switching to old-man mode and false means switching back to standard
     * mode. The type selects both the dialog title and the activity opened on confirm.
     */
    private fun showSwitchDialog(
        mAdapter: SettingsAdapter,
        dataList: MutableList<DeviceInfo>,
        type: Boolean
    ) {
        AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(if (type) R.string.old_man_switch_alert else R.string.standard_switch_alert)
            .setNegativeButton(R.string.cancel) { _, _ ->
                // keep the previous mode and reset the switch
                PreferenceUtils.getInstance(this)?.saveParam("old_man_mode", !type)
                // Refreshing with the unchanged dataList rebinds the rows so the switch is redrawn
                // from the adapter's data.
                mAdapter.refresh(dataList)
            }
            .setPositiveButton(R.string.sure) { _, _ ->
                PreferenceUtils.getInstance(this@SettingsActivity)
                    ?.saveParam("old_man_mode", type)
                // Opens OldManHomeActivity for true or RootActivity for false. This activity is
                // not finished here, so it stays on the back stack.
                startActivity(
                    Intent(
                        this@SettingsActivity,
                        if (type) OldManHomeActivity::class.java else RootActivity::class.java
                    )
                )
            }
            .create().show()
    }

    /**
     * Sends a UserInfo whose only set field is allow_incoming_call, through the api's
     * changPassword call. The value is inverted: checked true sends 0 and unchecked false sends 1.
     * This matches getUserInfo, which stores allow_call as true when the server value is 0.
     */
    private fun changeUserInfo(type: Boolean) {
        unsubscribe()
        mDisposable = RetrofitClient.api()?.changPassword(UserInfo().apply {
            allow_incoming_call = if (type) 0 else 1
        })?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.let { observable ->
                observable.subscribe(object :
                    ApiResponseObserver<BasicMessage?>(this@SettingsActivity) {
                    override fun onSuccess(cloudHttpBaseMessage: BasicMessage?) {
                        // A null message also fails this check, since null != 0, and shows the
                        // failure toast. A success shows nothing, and the local "allow_call"
                        // preference is not updated here.
                        if (cloudHttpBaseMessage?.getCode() != 0) {
                            showSingleToast(R.string.to_modify_fail)
                        }
                    }
                },
                    {
                        // Runs when the request errors: the user sees a network toast and the
                        // throwable is logged.
                        showSingleToast(R.string.network_error)
                        LogCatUtil.log_e("throwable=$it")

                    })
            }
    }


    /**
     * Fills the smart-home list in a fixed order: five navigation rows, then three switch rows.
     * The same rows are added whether the request succeeds, returns a bad code, or errors, so the
     * screen always gets its items once the call ends.
     */
    private fun getUserInfo(dataList: MutableList<DeviceInfo>, mAdapter: SettingsAdapter) {
        unsubscribe()
        mDisposable = RetrofitClient.api()?.getUserInfo()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.let { observable ->
                observable.subscribe(object :
                    ApiResponseObserver<GetUserInfoResult?>(this@SettingsActivity) {
                    override fun onSuccess(result: GetUserInfoResult?) {
                        // Stores allow_call only for a non-null result with code 0, as true when
                        // allow_incoming_call is 0. A null result or a nonzero code leaves the
                        // stored value as it was, and the rows are still added.
                        if (null != result && result.getCode() == 0) {
                            PreferenceUtils.getInstance(this@SettingsActivity)?.saveParam(
                                "allow_call",
                                (result.getAllow_incoming_call() == 0)
                            )
                        }
                        // dataList is appended to and never cleared, so running this again on the
                        // same list would add the rows a second time.
                        dataList.add(DeviceInfo(getString(R.string.device_management)))
                        dataList.add(DeviceInfo(getString(R.string.lift_setting)))
                        dataList.add(DeviceInfo(getString(R.string.scene_setting)))
                        dataList.add(DeviceInfo(getString(R.string.location_setting)))
                        dataList.add(DeviceInfo(getString(R.string.ringtones)))
                        dataList.add(DeviceInfo(getString(R.string.call_capture)).apply {
                            isEnable = true
                        })
                        dataList.add(DeviceInfo(getString(R.string.open_door_switch)).apply {
                            isEnable = true
                        })
                        dataList.add(DeviceInfo(getString(R.string.silent_switch)).apply {
                            isEnable = true
                        })
                        // One refresh after all eight rows are added updates the adapter in a
                        // single step.
                        mAdapter.refresh(dataList)
                    }

                },
                    {
                        // On error, the throwable is logged and the same eight rows are built with
                        // no preference write, so the list still shows.
                        LogCatUtil.log_e("throwable=$it")
                        dataList.add(DeviceInfo(getString(R.string.device_management)))
                        dataList.add(DeviceInfo(getString(R.string.lift_setting)))
                        dataList.add(DeviceInfo(getString(R.string.scene_setting)))
                        dataList.add(DeviceInfo(getString(R.string.location_setting)))
                        dataList.add(DeviceInfo(getString(R.string.ringtones)))
                        dataList.add(DeviceInfo(getString(R.string.call_capture)).apply {
                            isEnable = true
                        })
                        dataList.add(DeviceInfo(getString(R.string.open_door_switch)).apply {
                            isEnable = true
                        })
                        dataList.add(DeviceInfo(getString(R.string.silent_switch)).apply {
                            isEnable = true
                        })
                        mAdapter.refresh(dataList)
                    })
            }
    }

}
