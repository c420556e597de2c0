/*
 * Shows two four-column grids of home-screen modules: the user's chosen ones, taken from the
 * launching intent, and all available ones, built from an optional community config. A management
 * button in the title bar switches both adapters into an editing mode, where chosen items can be
 * removed or dragged into a new order and unchosen ones added. Saving sends the chosen uids to the
 * server through modify(), and cancelling puts back the chosen list as it stood when editing
 * began. The editing state lives in the title bar's setting text and in the adapters' isInEditing
 * flags, which the click handlers keep in step.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityAppCenterBinding
import com.torrilor.icommunity.kotlin.adapter.AllAppsAdapter
import com.torrilor.icommunity.kotlin.adapter.AppsHolder
import com.torrilor.icommunity.kotlin.adapter.CommonAppsAdapter
import com.torrilor.icommunity.kotlin.adapter.DragOverListener
import com.torrilor.icommunity.kotlin.adapter.OnAddBtnClickListener
import com.torrilor.icommunity.kotlin.adapter.OnRemoveBtnClickListener
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.AvLinkConfig
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.CommunityInfo
import com.torrilor.icommunity.kotlin.utils.AppBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DeviceManagement
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Collections

class SmartHomeCenterActivity : BaseActivity() {

    private var mViewBinding: ActivityAppCenterBinding? = null

    private var mCommonAppsAdapter: CommonAppsAdapter? = null

    private var mAllAppsAdapter: AllAppsAdapter? = null

    /**
     * Copy of the chosen list taken on entering edit mode and restored by cancel; toList() copies
     * the list but shares the AppBean objects, which is why cancel resets their options as well.
     */
    private var mSavedCommonApps: List<AppBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityAppCenterBinding.inflate(layoutInflater)
        setContentView(mViewBinding?.root)
        initView()
    }

    override fun onBackPressed() {
        // Back is honoured only outside edit mode; if the adapter is still null, run yields null,
        // the comparison with true fails, and the press is ignored as well.
        if (mCommonAppsAdapter?.run { !isInEditing } == true) {
            super.onBackPressed()
        }

    }

    private fun initView() {
        val topbar = findViewById<TitleBar>(R.id.toolbar_no_scroll).apply {
            mySettingText = this@SmartHomeCenterActivity.getString(R.string.management)
            mySettingTextColor =
                ContextCompat.getColor(this@SmartHomeCenterActivity, R.color.verify_button)
            setNavigationIcon(R.drawable.btn_rg_back)
            val title = getString(R.string.smart_home_module)
            myCenterTitle = title
            setNavigationOnClickListener {
                if (CommonUtils.isSingleClick())
                    exit()
            }
            setSettingTextOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    // The setting text doubles as the mode flag: "management" means not editing,
                    // and anything else means editing. The second press saves through modify().
                    // The cancel handler restores the view state without sending anything, and
                    // rolls the chosen list back to its state before editing.
                    if (this.settingText == getString(R.string.management)) {
                        this.setNavigationIcon(null)
                        this.myNavigationText = getString(R.string.cancel)
                        this.setMyNavigationTextColor(
                            ContextCompat.getColor(
                                this@SmartHomeCenterActivity,
                                R.color.verify_button
                            )
                        )
                        this.mySettingText = getString(R.string.action_save)
                        // The snapshot must be taken before any add, remove or drag changes the
                        // adapter's list.
                        mSavedCommonApps = mCommonAppsAdapter?.data?.toList()
                        mCommonAppsAdapter?.isInEditing = true
                        mCommonAppsAdapter?.data?.forEach { it.option = AppBean.Companion.Option.REMOVE }
                        mCommonAppsAdapter?.notifyDataSetChanged()
                        mAllAppsAdapter?.isInEditing = true
                        enableDragItem(true)
                        // An app already in the chosen list gets NONE and every other app gets
                        // ADD; for chosen [monitor] and all [monitor, intercom], monitor becomes
                        // NONE and intercom ADD.
                        mAllAppsAdapter?.data?.forEach { app ->
                            app.option =
                                if (mCommonAppsAdapter?.data?.firstOrNull { it.uid == app.uid } != null)
                                    AppBean.Companion.Option.NONE
                                else AppBean.Companion.Option.ADD
                        }
                        mAllAppsAdapter?.notifyDataSetChanged()
                    } else {
                        this.mySettingText = getString(R.string.management)
                        this.myNavigationText = ""
                        this.setNavigationIcon(R.drawable.btn_rg_back)
                        mCommonAppsAdapter?.isInEditing = false
                        mCommonAppsAdapter?.data?.forEach { it.option = AppBean.Companion.Option.NONE }
                        mCommonAppsAdapter?.notifyDataSetChanged()
                        mAllAppsAdapter?.isInEditing = false
                        enableDragItem(false)
                        mAllAppsAdapter?.data?.forEach { it.option = AppBean.Companion.Option.NONE }
                        mAllAppsAdapter?.notifyDataSetChanged()
                        // The view is put back into its normal state first, and then the current
                        // chosen order is sent, whether or not anything changed.
                        modify()
                    }
                    // This handler is installed again on each press of the setting text, so the
                    // cancel text does nothing until management has been pressed once.
                    setNavigationTextOnClickListener {
                        if (CommonUtils.isSingleClick()) {
                            this.myNavigationText = ""
                            this.setNavigationIcon(R.drawable.btn_rg_back)
                            this.mySettingText = getString(R.string.management)
                            // Cancel sends nothing to the server; it only swaps the adapter's list
                            // for a mutable copy of the snapshot.
                            mSavedCommonApps?.let { mCommonAppsAdapter?.data = it.toMutableList() }
                            mCommonAppsAdapter?.isInEditing = false
                            mCommonAppsAdapter?.data?.forEach { it.option = AppBean.Companion.Option.NONE }
                            mCommonAppsAdapter?.notifyDataSetChanged()
                            mAllAppsAdapter?.isInEditing = false
                            enableDragItem(false)
                            mAllAppsAdapter?.data?.forEach { it.option = AppBean.Companion.Option.NONE }
                            mAllAppsAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        // initData() creates both adapters, so it must run before the RecyclerViews below are
        // bound; if it ran later, they would be given null adapters.
        initData()
        mViewBinding?.apply {
            this.homeApp.text = getString(R.string.chosen_module)
            this.moreApp.text = getString(R.string.all_module)
            rvApps?.layoutManager = GridLayoutManager(this@SmartHomeCenterActivity, 4, GridLayoutManager.VERTICAL, false)
            rvApps?.adapter = mCommonAppsAdapter
            rvAllApps?.layoutManager = GridLayoutManager(this@SmartHomeCenterActivity, 4, GridLayoutManager.VERTICAL, false)
            rvAllApps?.adapter = mAllAppsAdapter
        }
        mCommonAppsAdapter?.setOnRemoveBtnClickListener(object : OnRemoveBtnClickListener {
            override fun onClick(view: View, appBean: AppBean?) {
                // A null item is read as a refused removal: only the limit toast is shown and the
                // all-apps list is left unchanged.
                appBean ?: let {
                    showSingleToast(R.string.module_remove_limit)
                    return
                }
                val index = mAllAppsAdapter!!.data.indexOfFirst {
                    it.uid == appBean.uid
                }
                // A removed uid that is not in the all-apps list has no add button to re-enable.
                if (index < 0) return
                mAllAppsAdapter!!.data[index].option = AppBean.Companion.Option.ADD
                mAllAppsAdapter?.notifyItemChanged(index)
            }
        })
        mAllAppsAdapter?.setOnAddBtnClickListener(object : OnAddBtnClickListener {
            override fun onClick(view: View, appBean: AppBean) {
                // The chosen list is capped at the adapter's maxCount; once it reaches that size,
                // adding only shows a toast.
                if (mCommonAppsAdapter!!.data.size >= mCommonAppsAdapter!!.maxCount) {
                    showSingleToast(R.string.app_add_limit)
                    return
                }
                // The chosen list gets a fresh bean rather than the all-apps one, so setting
                // REMOVE here and NONE on the source does not affect the other list.
                val target = AppBean().apply {
                    iconRes = appBean.iconRes
                    option = AppBean.Companion.Option.REMOVE
                    name = appBean.name
                    uid = appBean.uid
                }
                appBean.option = AppBean.Companion.Option.NONE
                mCommonAppsAdapter?.apply {
                    data.add(target)
                    notifyItemInserted(data.size)
                    notifyDataSetChanged()
                }
                mAllAppsAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun initData() {
        // Precondition: the intent carries a "content" string list, and each uid in it is a key of
        // MODULE_NAME; otherwise the !! here or at the adapter setup below throws.
        val userSelect = intent.getStringArrayListExtra("content")?.map { uid ->
            AppBean().apply {
                this.uid = uid
                this.name = getString(DeviceManagement.MODULE_NAME[uid]!!)
            }
        }

        // With a config, monitor, intercom and openDoor are offered only when their enabled flag
        // equals 1, while liftControl and homeAutomation are always added; without a config all
        // five are offered.
        val appBeans = if (intent.hasExtra("model")) {
            val model = intent.getSerializableExtra("model") as CommunityInfo.Conf
            mutableListOf<AppBean>().apply {
                if (model.monitor.enabled == 1)
                    add(AppBean().apply {
                        uid = "monitor"
                        name = getString(R.string.monitor)
                    })
                if (model.intercom.enabled == 1)
                    add(AppBean().apply {
                        uid = "intercom"
                        name = getString(R.string.call_the_indoor_station)
                    })
                if (model.access.enabled == 1)
                    add(AppBean().apply {
                        uid = "openDoor"
                        name = getString(R.string.open_door)
                    })
                add(AppBean().apply {
                    uid = "liftControl"
                    name = getString(R.string.lift_control)
                })
                add(AppBean().apply {
                    uid = "homeAutomation"
                    name = getString(R.string.cloud_remote_control_smart_home)
                })
            }.toTypedArray()
        } else {
            arrayOf(
                AppBean().apply {
                    uid = "monitor"
                    name = getString(R.string.monitor)
                },
                AppBean().apply {
                    uid = "intercom"
                    name = getString(R.string.call_the_indoor_station)
                },
                AppBean().apply {
                    uid = "openDoor"
                    name = getString(R.string.open_door)
                },
                AppBean().apply {
                    uid = "liftControl"
                    name = getString(R.string.lift_control)
                },
                AppBean().apply {
                    uid = "homeAutomation"
                    name = getString(R.string.cloud_remote_control_smart_home)
                }
            )
        }

        mCommonAppsAdapter = CommonAppsAdapter().apply {
            // Options are reset to NONE so that both lists open in non-editing form, whatever
            // state the beans carried.
            data = userSelect!!.onEach {
                it.option = AppBean.Companion.Option.NONE
            }.toMutableList()
        }

        mAllAppsAdapter = AllAppsAdapter().apply {
            data = appBeans.onEach {
                it.option = AppBean.Companion.Option.NONE
            }.toMutableList()
        }
    }

    /**
     * Enabling builds a new ItemTouchHelper on the chosen grid each time it is called; disabling
     * only clears the adapter's drag listener, so no new drag can be started from the adapter.
     */
    private fun enableDragItem(enable: Boolean) {
        if (enable) {
            val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
                // Items may be dragged in all four directions, and swiping is turned off with 0.
                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ) = makeMovementFlags(
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END, 0
                )

                // After moving the item on screen, the data list is reordered to match what the
                // holders at each position show, by matching each holder's funcUrl against the
                // items' uid.
                override fun onMove(
                    recyclerView: RecyclerView,
                    oldHolder: RecyclerView.ViewHolder,
                    targetHolder: RecyclerView.ViewHolder
                ): Boolean {
                    mCommonAppsAdapter?.notifyItemMoved(
                        oldHolder.adapterPosition,
                        targetHolder.adapterPosition
                    )
                    // re-sync the data order with the positions the holders now show
                    val positions = mutableListOf<Pair<String, Int>>().apply {
                        mCommonAppsAdapter!!.data.onEachIndexed { index, _ ->
                            add(
                                (recyclerView.findViewHolderForAdapterPosition(index) as AppsHolder).run {
                                    Pair(
                                        this.funcUrl,
                                        index
                                    )
                                }
                            )
                        }
                    }
                    positions.forEach { pair ->
                        val index =
                            mCommonAppsAdapter!!.data.indexOfFirst { app -> pair.first == app.uid }
                        // Each pair swaps the item with that uid into the holder's position; for
                        // data [A, B, C] and pair (B, 0), indexOfFirst returns 1 and swap(0, 1)
                        // gives [B, A, C].
                        Collections.swap(mCommonAppsAdapter!!.data, pair.second, index)
                    }
                    return true
                }

                // Left empty because the movement flags allow no swipe directions, so this is not
                // reached through a swipe.
                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

                }

                // Long press does not start a drag; drags start only when the adapter calls
                // startDragItem through the listener set below.
                override fun isLongPressDragEnabled(): Boolean {
                    return false
                }

                // Any other holder in the grid is accepted as a drop target.
                override fun canDropOver(
                    recyclerView: RecyclerView,
                    current: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    return true
                }
            })

            mCommonAppsAdapter?.setDragOverListener(object : DragOverListener {
                override fun startDragItem(holder: RecyclerView.ViewHolder) {
                    itemTouchHelper.startDrag(holder)
                }
            })
            // Attached only to the chosen grid, so the all-apps grid cannot be reordered.
            itemTouchHelper.attachToRecyclerView(mViewBinding?.rvApps)
        } else {
            mCommonAppsAdapter?.setDragOverListener(null)
        }
    }

    private fun modify() {
        val avLinkConfig = AvLinkConfig()
        // The server list keeps the chosen order, with "openDoor" renamed to "access"; [monitor,
        // openDoor] is sent as [monitor, access] under the path smart_module.
        avLinkConfig.data = mCommonAppsAdapter!!.data.map {
            if (it.uid == "openDoor") "access" else it.uid
        }
        avLinkConfig.path = listOf("smart_module")
        // The request runs on the io scheduler, and its result is delivered on the main thread so
        // that the toasts can be shown.
        mDisposable = RetrofitClient.api()
            ?.modifyUserPro(avLinkConfig)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BasicMessage>(this) {
                // Only a non-null reply with code 0 counts as saved, and any other reply shows the
                // failure toast.
                override fun onSuccess(value: BasicMessage?) {
                    showSingleToast(
                        if (value != null && value.code == 0) R.string.saved_done
                        else R.string.to_modify_fail
                    )
                }
            }) { t: Throwable? ->
                showSingleToast(R.string.to_modify_fail)
                LogCatUtil.log_e("throwable=$t")
            }
    }
}
