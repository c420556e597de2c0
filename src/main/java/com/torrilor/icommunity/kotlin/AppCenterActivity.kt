/*
 * Shows two four-column grids of app modules, the user's common apps and every app available, and
 * lets the user edit, reorder and save the common set. initView sets up the title bar, calls
 * initData to build both adapters and then attaches them to the grids. The title bar's settings
 * text switches between a management state and an editing state. Entering editing takes a snapshot
 * of the common list and sets each item's option to REMOVE, ADD or NONE. Saving calls modify,
 * which sends the ordered uids to the server, while cancelling restores the snapshot.
 */
package com.torrilor.icommunity.kotlin

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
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
import com.torrilor.icommunity.kotlin.utils.AppBean.Companion.Option
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DeviceManagement
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Collections

class AppCenterActivity : BaseActivity() {
    /**
     * Set in onCreate before initView runs, so initView and later callbacks can reach rvApps and
     * rvAllApps.
     */
    private var mViewBinding: ActivityAppCenterBinding? = null
    /**
     * Holds the user's chosen apps in display order; that order is what modify sends when saving.
     */
    private var mCommonAppsAdapter: CommonAppsAdapter? = null
    /**
     * Holds every app the user may pick; its options mark which apps can still be added while
     * editing.
     */
    private var mAllAppsAdapter: AllAppsAdapter? = null
    /**
     * Copy of the common list taken when editing starts and read by cancel to undo changes; it is
     * null outside editing. The list is copied but its AppBean objects are shared with the
     * adapter.
     */
    private var mCommonAppsSnapshot: List<AppBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is stored before setContentView so mViewBinding is non-null by the time
        // initView reads it.
        ActivityAppCenterBinding.inflate(layoutInflater).also { mViewBinding = it }
            .let { setContentView(it.root) }
        initView()
    }

    override fun onBackPressed() {
        // Back is ignored while editing, and also when the adapter is null, because null != false
        // holds; the user must save or cancel first.
        if (mCommonAppsAdapter?.isInEditing != false) return
        super.onBackPressed()
    }

    private fun initView() {
        // The settings text doubles as the mode flag: while it reads the management string the
        // screen is in view mode, and any other text means editing.
        val titleBar = findViewById<TitleBar>(R.id.toolbar_no_scroll).apply {
            mySettingText = getString(R.string.management)
            mySettingTextColor = ContextCompat.getColor(this@AppCenterActivity, R.color.verify_button)
            setNavigationIcon(R.drawable.btn_rg_back)
            myCenterTitle = getString(R.string.app_center)
            setNavigationOnClickListener { if (CommonUtils.isSingleClick()) exit() }
            setSettingTextOnClickListener {
                if (CommonUtils.isSingleClick()) {
                    if (settingText == this@AppCenterActivity.getString(R.string.management)){
                        navigationIcon = null
                        myNavigationText = this@AppCenterActivity.getString(R.string.cancel)
                        myNavigationTextColor = ContextCompat.getColor(this@AppCenterActivity, R.color.verify_button)
                        mySettingText = this@AppCenterActivity.getString(R.string.action_save)
                        // The snapshot is taken before options are changed, so cancel can restore
                        // the membership and order the list had before editing.
                        mCommonAppsSnapshot = mCommonAppsAdapter!!.data.toList()
                        mCommonAppsAdapter?.isInEditing = true
                        mCommonAppsAdapter!!.data.forEach { it.option = Option.REMOVE }
                        mCommonAppsAdapter?.notifyDataSetChanged()
                        mAllAppsAdapter?.isInEditing = true
                        enableDragItem(true)
                        // Each entry in the full list gets NONE if its uid is already a common app
                        // and ADD otherwise. For example, with common [repair, booking], all-apps
                        // entries repair and booking get NONE and visitor gets ADD.
                        mAllAppsAdapter!!.data.forEach { allApp ->
                            val option = if (mCommonAppsAdapter!!.data.any { app ->
                                    app.uid == allApp.uid
                                }) Option.NONE else Option.ADD
                            allApp.option = option
                        }
                        mAllAppsAdapter?.notifyDataSetChanged()
                    } else {
                        // Save branch: leaves editing, clears every option and then uploads the
                        // current common list through modify.
                        mySettingText = this@AppCenterActivity.getString(R.string.management)
                        myNavigationText = ""
                        setNavigationIcon(R.drawable.btn_rg_back)
                        mCommonAppsAdapter?.isInEditing = false
                        mCommonAppsAdapter!!.data.forEach { it.option = Option.NONE }
                        mCommonAppsAdapter?.notifyDataSetChanged()
                        mAllAppsAdapter?.isInEditing = false
                        enableDragItem(false)
                        mAllAppsAdapter!!.data.forEach { it.option = Option.NONE }
                        mAllAppsAdapter?.notifyDataSetChanged()
                        modify()
                        // Cleared after modify has read the adapter data, so a later cancel has
                        // nothing to restore.
                        mCommonAppsSnapshot = null
                    }

                    // Cancel handler, registered when the settings text is clicked. It puts the
                    // snapshot back as the common data, resets all options to NONE and turns off
                    // dragging, without any server call.
                    setNavigationTextOnClickListener {
                        if (CommonUtils.isSingleClick()) {
                            myNavigationText = ""
                            setNavigationIcon(R.drawable.btn_rg_back)
                            mySettingText = this@AppCenterActivity.getString(R.string.management)
                            mCommonAppsAdapter?.isInEditing = false
                            // toMutableList makes a new list, so later edits to the adapter data
                            // do not change the snapshot's contents.
                            mCommonAppsSnapshot?.let { mCommonAppsAdapter!!.data = it.toMutableList() }
                            mCommonAppsSnapshot = null
                            mCommonAppsAdapter!!.data.forEach { it.option = Option.NONE }
                            mCommonAppsAdapter?.notifyDataSetChanged()
                            mAllAppsAdapter?.isInEditing = false
                            enableDragItem(false)
                            mAllAppsAdapter!!.data.forEach { it.option = Option.NONE }
                            mAllAppsAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
        // initData must run before the grids are set up, because it creates the adapters that are
        // attached below.
        initData()
        mViewBinding?.rvApps?.also {
            // Both grids use four columns and scroll vertically.
            it.layoutManager = GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false)
            it.adapter = mCommonAppsAdapter
        }
        mViewBinding?.rvAllApps?.also {
            it.layoutManager = GridLayoutManager(this, 4, LinearLayoutManager.VERTICAL, false)
            it.adapter = mAllAppsAdapter
        }
        // Runs when a common app's remove button is pressed. A null bean shows the removal-limit
        // toast and changes nothing.
        mCommonAppsAdapter?.setOnRemoveBtnClickListener(object : OnRemoveBtnClickListener{
            override fun onClick(view: View, appBean: AppBean?) {
                appBean ?: let {
                    showSingleToast(R.string.app_remove_limit)
                    return
                }
                // The removed app is found in the full list by uid and its option is set back to
                // ADD, so it can be added again. If no entry matches, index is -1 and nothing
                // changes.
                val index = mAllAppsAdapter!!.data.indexOfFirst {
                    appBean.uid == it.uid
                }
                if (index < 0) return
                mAllAppsAdapter!!.data[index].option = Option.ADD
                mAllAppsAdapter?.notifyItemChanged(index)
            }
        })
        mAllAppsAdapter?.setOnAddBtnClickListener(object : OnAddBtnClickListener{
            override fun onClick(view: View, appBean: AppBean) {
                // Adding stops once the common list holds maxCount items, and a toast is shown.
                if (mCommonAppsAdapter!!.data.size >= mCommonAppsAdapter!!.maxCount) {
                    showSingleToast(R.string.app_add_limit)
                    return
                }
                // A new AppBean is built rather than sharing the all-apps one, so setting its
                // option to REMOVE does not affect the entry in the full list.
                AppBean().apply {
                    iconRes = appBean.iconRes
                    option = Option.REMOVE
                    name = appBean.name
                    uid = appBean.uid
                }.also {
                    // The source entry's option becomes NONE, since the app is now in the common
                    // list and cannot be added twice.
                    appBean.option = Option.NONE
                    mCommonAppsAdapter?.also { adapter ->
                        adapter.data.add(it)
                        adapter.notifyItemInserted(adapter.data.size)
                        adapter.notifyDataSetChanged()
                    }

                    mAllAppsAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    private fun initData() {
        // The "content" extra gives the common uids in order. Each name comes from
        // DeviceManagement.MODULE_NAME, and the lookup must succeed for every uid because of the
        // !!.
        val commonApps = intent.getStringArrayListExtra("content")?.map {
            AppBean().apply {
                uid = it
                name = getString(DeviceManagement.MODULE_NAME[it]!!)
            }
        }
        // With a "model" extra, the full list holds only the modules whose enabled flag is 1.
        // Without it, a fixed list is used.
        val allApps: Array<AppBean> = if (intent.hasExtra("model")) {
            (intent.getSerializableExtra("model") as CommunityInfo.Conf).run {
                val modules = mutableListOf<AppBean>()
                if (repair.enabled == 1) modules.add(AppBean().apply {
                    uid = "repair"; name = getString(R.string.home_repair)
                })
                if (booking.enabled == 1) modules.add(AppBean().apply {
                    uid = "booking"; name = getString(R.string.home_booking)
                })
                if (visitor.enabled == 1) modules.add(AppBean().apply {
                    uid = "visitor"; name = getString(R.string.home_invitation)
                })
                if (eshop.enabled == 1) modules.add(AppBean().apply {
                    uid = "eshop"; name = getString(R.string.home_market)
                })
                if (delivery.enabled == 1) modules.add(AppBean().apply {
                    uid = "delivery"; name = getString(R.string.express)
                })
                if (facility.enabled == 1) modules.add(AppBean().apply {
                    uid = "facility"; name = getString(R.string.home_info)
                })
                // A single payment entry covers both fees, so it is added once if either
                // carportFee or propertyFee is enabled.
                if (carportFee.enabled == 1 || propertyFee.enabled == 1) modules.add(AppBean().apply {
                    uid = "payment"; name = getString(R.string.home_pay)
                })
                // Government adds mailbox and guideline. It adds cpcLearning only when the stored
                // "face" preference contains "1".
                if (government.enabled == 1) {
                    modules.add(AppBean().apply {
                        uid = "mailbox"; name = getString(R.string.mail_box)
                    })
                    modules.add(AppBean().apply {
                        uid = "guideline"; name = getString(R.string.guide)
                    })
                    if (PreferenceUtils.getInstance(this@AppCenterActivity)?.getStringParam("face")?.contains("1") == true) {
                        modules.add(AppBean().apply {
                            uid = "cpcLearning"; name = getString(R.string.party)
                        })
                    }
                }
                if (access.enabled == 1) modules.add(AppBean().apply {
                    uid = "access"; name = getString(R.string.cloud_remote_control_guard)
                })

                modules.toTypedArray()
            }
        } else {
            val face = PreferenceUtils.getInstance(this)?.getStringParam("face")
            // The fixed list has 11 entries when "face" contains "1" and 10 otherwise; the only
            // difference is cpcLearning.
            if (face?.contains("1") == true) {
                arrayOf(
                    AppBean().apply { uid = "repair"; name = getString(R.string.home_repair) },
                    AppBean().apply { uid = "booking"; name = getString(R.string.home_booking) },
                    AppBean().apply { uid = "visitor"; name = getString(R.string.home_invitation) },
                    AppBean().apply { uid = "eshop"; name = getString(R.string.home_market) },
                    AppBean().apply { uid = "delivery"; name = getString(R.string.express) },
                    AppBean().apply { uid = "facility"; name = getString(R.string.home_info) },
                    AppBean().apply { uid = "payment"; name = getString(R.string.home_pay) },
                    AppBean().apply { uid = "mailbox"; name = getString(R.string.mail_box) },
                    AppBean().apply { uid = "guideline"; name = getString(R.string.guide) },
                    AppBean().apply { uid = "cpcLearning"; name = getString(R.string.party) },
                    AppBean().apply { uid = "access"; name = getString(R.string.cloud_remote_control_guard) },
                )
            } else {
                arrayOf(
                    AppBean().apply { uid = "repair"; name = getString(R.string.home_repair) },
                    AppBean().apply { uid = "booking"; name = getString(R.string.home_booking) },
                    AppBean().apply { uid = "visitor"; name = getString(R.string.home_invitation) },
                    AppBean().apply { uid = "eshop"; name = getString(R.string.home_market) },
                    AppBean().apply { uid = "delivery"; name = getString(R.string.express) },
                    AppBean().apply { uid = "facility"; name = getString(R.string.home_info) },
                    AppBean().apply { uid = "payment"; name = getString(R.string.home_pay) },
                    AppBean().apply { uid = "mailbox"; name = getString(R.string.mail_box) },
                    AppBean().apply { uid = "guideline"; name = getString(R.string.guide) },
                    AppBean().apply { uid = "access"; name = getString(R.string.cloud_remote_control_guard) },
                )
            }
        }
        // The "content" extra is required here: commonApps is unwrapped with !!, so a missing
        // extra throws. Options start as NONE in both lists.
        mCommonAppsAdapter = CommonAppsAdapter().apply {
            data = commonApps!!.map {
                it.option = Option.NONE
                it
            }.toMutableList()
        }
        mAllAppsAdapter = AllAppsAdapter().apply {
            data = allApps.map {
                it.option = Option.NONE
                it
            }.toMutableList()
        }
    }

    /**
     * Enabling creates a new ItemTouchHelper on rvApps and hands the adapter a listener that
     * starts drags. Disabling only clears that listener, so the helper stays attached but no drag
     * can begin.
     */
    private fun enableDragItem(enable: Boolean){
        if (enable) {
            val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback(){
                override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                    // Drag is allowed in all four directions so items can move across grid rows
                    // and columns. swipeFlags is 0, so onSwiped is never triggered.
                    val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.START or ItemTouchHelper.END
                    val swipeFlags = 0
                    return makeMovementFlags(dragFlags, swipeFlags)
                }

                // Long press does not start a drag; drags start only when the adapter calls
                // startDragItem.
                override fun isLongPressDragEnabled() = false

                override fun canDropOver(recyclerView: RecyclerView, current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) = true

                override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                    // Both positions are read before notifyItemMoved, which moves the on-screen
                    // holders ahead of the data.
                    val indexFrom = viewHolder.adapterPosition
                    val indexTo = target.adapterPosition
                    mCommonAppsAdapter?.notifyItemMoved(indexFrom, indexTo)
                    // Reorder the data to match the order of the holders on screen
                    mutableListOf<Pair<String?, Int>>().apply {
                        mCommonAppsAdapter!!.data.forEachIndexed { index, _ ->
                            val vh = recyclerView.findViewHolderForAdapterPosition(index) as AppsHolder
                            add(Pair(vh.funcUrl, index))
                        }
                    }.forEach {
                        val j = mCommonAppsAdapter!!.data.indexOfFirst { app ->
                            app.uid == it.first
                        }
                        Collections.swap(mCommonAppsAdapter!!.data, it.second, j)
                    }
                    return true
                }

                override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
            })
            mCommonAppsAdapter?.setDragOverListener(object : DragOverListener{
                override fun startDragItem(holder: RecyclerView.ViewHolder) {
                    itemTouchHelper.startDrag(holder)
                }
            })
            // Attached to the common grid only; the full list cannot be reordered.
            itemTouchHelper.attachToRecyclerView(mViewBinding?.rvApps)
        } else mCommonAppsAdapter?.setDragOverListener(null)
    }

    /**
     * Uploads the common uids in their current order under the path ["module"]. The request runs
     * on the io scheduler and results are handled on the main thread.
     */
    private fun modify() {
        // The subscription is stored in mDisposable. If api() returns null, the chain is skipped
        // through ?. and nothing is sent.
        mDisposable = RetrofitClient.api()?.modifyUserPro(AvLinkConfig().apply {
            setData(mCommonAppsAdapter!!.data.map {
                it.uid
            })
            setPath(listOf("module"))
        })
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<BasicMessage>(this) {

                override fun onSuccess(value: BasicMessage?) {
                    // Only code 0 counts as saved. Any other code, or a null body, shows the
                    // failure toast.
                    if (value?.code == 0) showSingleToast(R.string.saved_done)
                    else showSingleToast(R.string.to_modify_fail)
                }

            }, { throwable ->
                showSingleToast(R.string.to_modify_fail)
                // Network or parsing errors show the same failure toast as a non-zero code and are
                // also logged.
                LogCatUtil.log_e("throwable=$throwable")
            })
    }
}
