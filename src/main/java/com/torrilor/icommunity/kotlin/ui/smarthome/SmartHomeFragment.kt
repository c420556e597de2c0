/*
 * Builds the smart-home tab and loads its parts from several server requests. onViewCreated hands
 * adapters the fragment's own lists, and the request observers later fill those lists. onResume
 * loads scenes and modules each time. showModules then decides which other parts load (access
 * code, lifts, intercom and monitor devices) and which are hidden. Every subscription goes into
 * one CompositeDisposable that is cleared with the view, and each callback reaches the binding
 * only through a null check, because the binding is dropped at the same time.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.util.ArrayMap
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityAccessShareBinding
import com.torrilor.icommunity.databinding.FragmentSmartHomeBinding
import com.torrilor.icommunity.kotlin.DeviceCustomUsedActivity
import com.torrilor.icommunity.kotlin.IntercomMonitoringActivity
import com.torrilor.icommunity.kotlin.IntercomMonitoringActivity.IntercomMonitoringPage
import com.torrilor.icommunity.kotlin.SceneTriggerActivity
import com.torrilor.icommunity.kotlin.SmartDeviceActivity
import com.torrilor.icommunity.kotlin.adapter.DeviceControlAdapter
import com.torrilor.icommunity.kotlin.adapter.HomeFunctionAdapter
import com.torrilor.icommunity.kotlin.adapter.SceneTriggerAdapter
import com.torrilor.icommunity.kotlin.adapter.TextViewAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.customwidget.PhotoShareDialog
import com.torrilor.icommunity.kotlin.helper.SystemSharePictures
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Access
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityInfo
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.struct.DeviceType
import com.torrilor.icommunity.kotlin.struct.Household
import com.torrilor.icommunity.kotlin.struct.Module
import com.torrilor.icommunity.kotlin.struct.Ret
import com.torrilor.icommunity.kotlin.struct.Scene
import com.torrilor.icommunity.kotlin.struct.ScenesData
import com.torrilor.icommunity.kotlin.ui.access.AccessActivity
import com.torrilor.icommunity.kotlin.ui.access.AccessRecordActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DeviceManagement
import com.torrilor.icommunity.kotlin.utils.FileUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.QrCodeUtil
import com.torrilor.icommunity.kotlin.utils.getIPhoneDeviceID
import com.torrilor.icommunity.mqtt.AppMqttAidlInterface
import com.torrilor.icommunity.mqtt.MqttAvlJson
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.Collections
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.apache.commons.lang3.StringUtils

/**
 * Smart-home tab of RootActivity (and the elderly smart-home screen): shortcuts to the chosen
 * modules, access QR card, lift control, favourite devices, scenes and intercom/monitor devices.
 * The replies are handled by the observers beside this file.
 */
class SmartHomeFragment : BaseFragment() {

    /** Module list paired with the community it belongs to (CombinedDataMapper). */
    data class CombinedData(val communityInfo: CommunityInfo, val module: Module)

    /**
     * Set in onCreateView and set to null in onDestroyView. Late replies therefore find it null
     * and skip their view work.
     */
    var mViewBinding: FragmentSmartHomeBinding? = null

    // access card
    var mAccess: Access? = null
    /**
     * Title of the community picked in the popup; it is shown in the accessPermission text.
     */
    var mLocation: String? = null
    /**
     * Stays empty until a code arrives. While it is empty, getCode shows the loading view, and
     * shareCode encodes whatever it holds.
     */
    var mQrCode: String = ""
    var mPermissions: String = ""
    /**
     * Communities for the picker. The chosen entry has type 1 and all others type 0; the popup
     * opens only when there are two or more.
     */
    val mPopupData = ArrayList<DeviceInfo>()
    /**
     * Null until initPopupWindow runs, so a tap on accessPermission does nothing before then.
     */
    private var mPopupWindow: PopupWindow? = null
    private var mPopupAdapter: TextViewAdapter? = null

    // lift
    var mFloors: ArrayList<DeviceInfo>? = ArrayList()
    /**
     * The lift currently chosen. liftFilter steps through mFloors; callLift sends nothing while
     * this is null, and uses its value as the MQTT target id.
     */
    var mDevice: DeviceInfo? = null

    // favourite devices
    val mDevMap = HashMap<String?, Int>()
    /**
     * The same list object is given to DeviceControlAdapter, so the adapter reads whatever is put
     * here. getDeviceLocation empties it before each reload.
     */
    var mDevices: ArrayList<DeviceListInfo.DevicesBean>? = ArrayList()
    var mDeviceAdapter: DeviceControlAdapter? = null

    // intercom / monitor devices
    var mSecurityData: ArrayList<DeviceListInfo.DevicesBean>? = ArrayList()
    /**
     * Built over mSecurityData; a tap on a device opens the intercom or monitoring page depending
     * on its type.
     */
    var mSecurityAdapter: SecurityAdapter? = null

    // scenes
    var mSceneObj: ScenesData? = null
    /**
     * The scene last tapped, stored before runScene is called.
     */
    var mScene: Scene? = null
    /**
     * Created with whatever mSceneObj holds when the view is made, which may still be null.
     */
    var mSceneAdapter: SceneTriggerAdapter? = null

    // shortcut row: the chosen smart modules, then "more"
    val mModules = ArrayList<DeviceInfo>()
    /**
     * Community configuration from the last getModules. It is passed as the "model" extra to
     * SmartHomeCenterActivity only when it is not null.
     */
    var mConf: CommunityInfo.Conf? = null
    var mNavAdapter: HomeFunctionAdapter? = null

    /**
     * clear, unlike dispose, leaves the container usable, so requests made after the view is
     * recreated can still be added.
     */
    private val mDisposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mViewBinding = FragmentSmartHomeBinding.inflate(inflater, container, false)
        return mViewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding?.apply {
            // Sets the centred toolbar title.
            floatToolbar.setMyCenterTitle(getString(R.string.cloud_remote_control_smart_home))

            // Favourite devices scroll sideways in one row.
            deviceRv.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
            // A tap on any device opens the device screen, whichever device it was; the switch
            // calls SmartDeviceActivity.switchDevice with the new state.
            mDeviceAdapter = DeviceControlAdapter(requireActivity(), mDevices, object : DeviceControlAdapter.OnClickListener {
                override fun onClick(item: DeviceListInfo.DevicesBean) {
                    startActivity(Intent(requireActivity(), SmartDeviceActivity::class.java))
                }

                override fun onEnable(item: DeviceListInfo.DevicesBean, bool: Boolean) {
                    SmartDeviceActivity.switchDevice(requireActivity(), item, bool)
                }
            })
            deviceRv.adapter = mDeviceAdapter
            deviceTitle.setOnClickListener {
                startActivity(Intent(requireActivity(), DeviceCustomUsedActivity::class.java))
            }

            sceneRv.layoutManager = ThreeColumnGridLayoutManager(requireActivity())
            // A tap stores the scene and runs it; a scene with a null id is stored but not run.
            mSceneAdapter = SceneTriggerAdapter(requireActivity(), mSceneObj?.scenes, object : SceneTriggerAdapter.OnListInteractionListener {
                override fun onListInteraction(item: Scene) {
                    mScene = item
                    item.id?.let { runScene(it) }
                }
            })
            sceneRv.adapter = mSceneAdapter
            titleModule.setOnClickListener {
                startActivity(Intent(requireActivity(), SceneTriggerActivity::class.java))
            }

            securityRv.layoutManager = LinearLayoutManager(requireActivity())
            // A null item is not of the indoor type, so it also opens the monitoring page.
            mSecurityAdapter = SecurityAdapter(mSecurityData, object : SecurityAdapter.OnListInteractionListener {
                override fun onListInteraction(item: DeviceListInfo.DevicesBean?) {
                    // indoor units are called, door stations watched
                    if (item?.type == DeviceType.IN_HOUSE.value) openIntercom(IntercomMonitoringPage.Intercom)
                    else openIntercom(IntercomMonitoringPage.Monitoring)
                }
            })
            securityRv.adapter = mSecurityAdapter

            // The shortcuts form a grid of four columns.
            navRv.layoutManager = GridLayoutManager(requireActivity(), 4, RecyclerView.VERTICAL, false)
            mNavAdapter = HomeFunctionAdapter(requireActivity(), mModules)
            mNavAdapter?.setOnClickListener(object : HomeFunctionAdapter.OnClickListener {
                override fun onClick(module: String) {
                    // Keys come from showModules; "liftControl" sends the same relay string as the
                    // first lift button. Any other key does nothing.
                    when (module) {
                        "monitor" -> openIntercom(IntercomMonitoringPage.Monitoring)
                        "intercom" -> openIntercom(IntercomMonitoringPage.Intercom)
                        "openDoor" -> startActivity(Intent(requireActivity(), AccessActivity::class.java))
                        "liftControl" -> callLift("XXXXX1X")
                        "homeAutomation" -> startActivity(Intent(requireActivity(), SmartDeviceActivity::class.java))
                        "more" -> {
                            val intent = Intent(requireActivity(), SmartHomeCenterActivity::class.java)
                            // Passes the current module keys without "more"; for example,
                            // [monitor, openDoor, more] becomes [monitor, openDoor].
                            intent.putStringArrayListExtra("content", ArrayList(mModules.map { it.title }.filter { it != "more" }))
                            mConf?.let { intent.putExtra("model", it) }
                            startActivity(intent)
                        }
                    }
                }
            })
            navRv.adapter = mNavAdapter

            accessRefresh.setOnClickListener { getCode() }
            // A repeated tap is ignored. Before Android 10 the share picture is built only after
            // storage access is granted.
            accessShare.setOnClickListener { if (CommonUtils.isSingleClick()) checkWritePermission { shareCode() } }
            accessRecord.setOnClickListener {
                if (CommonUtils.isSingleClick()) startActivity(Intent(requireActivity(), AccessRecordActivity::class.java))
            }
            // The two lift buttons differ only in the relay string they pass to callLift.
            lift1Action.setOnClickListener { if (CommonUtils.isSingleClick()) callLift("XXXXX1X") }
            lift2Action.setOnClickListener { if (CommonUtils.isSingleClick()) callLift("XXXXXX1") }
            // With one community or none there is nothing to choose, so the popup stays closed.
            accessPermission.setOnClickListener { v ->
                if (mPopupData.size > 1) mPopupWindow?.showAsDropDown(v)
            }
            liftFilter.setOnClickListener {
                // Steps to the next floor of the lift list.
                val floors = mFloors ?: return@setOnClickListener
                if (floors.isEmpty()) return@setOnClickListener
                // indexOf returns -1 when mDevice is null or not in the list, so the first floor
                // is chosen. With 3 floors and the current one at index 2, (2 + 1) % 3 gives 0 and
                // the list wraps around.
                val next = (floors.indexOf(mDevice) + 1) % floors.size
                mDevice = floors[next]
                liftName.text = mDevice?.title
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Both requests run on every resume, not only when the view is first made.
        getScenes()
        getModules()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing the pending requests stops their callbacks from running after the view is
        // gone. The popup is closed before the binding is dropped.
        mDisposables.clear()
        mPopupWindow?.dismiss()
        mViewBinding = null
    }

    /** The community's services and the smart modules chosen in SmartHomeCenterActivity (user conf smart_module). */
    private fun getModules() {
        // flatMap starts the module request only after the community info arrives, and combines
        // both into one CombinedData. A failure of either request ends in showModules(null).
        RetrofitClient.api()?.getCommunityInfo()
            ?.flatMap(Function<CommunityInfo, Observable<CombinedData>> { info ->
                RetrofitClient.api()!!.getModule(listOf("smart_module")).map { CombinedDataMapper(info).invoke(it) }
            })
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(Consumer { showModules(it) }, Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // Null leaves the configuration unset and falls back to the default module list.
                showModules(null)
            })?.let { mDisposables.add(it) }
    }

    /**
     * The shortcut row and the access, lift and intercom/monitor parts follow the chosen modules
     * (the door module is saved as "access"), or all that SmartHomeCenterActivity offers when none
     * are saved; a module the community has turned off is left out. Only the parts shown are loaded.
     */
    fun showModules(data: CombinedData?) {
        // The configuration counts only for a reply with code 0; otherwise conf is null and no
        // module is filtered out.
        val conf = data?.communityInfo?.takeIf { it.code == 0 }?.conf
        mConf = conf
        // Null when the request failed, had a non-zero code or carried no smart_module. An empty
        // saved list is not null, so the defaults are not used and only "more" remains.
        val saved = data?.module?.takeIf { it.code == 0 }?.data?.smart_module?.map { if (it == "access") "openDoor" else it }
        // For example, with saved [intercom, liftControl] and conf.intercom.enabled = 0, the
        // result is [liftControl]. Modules other than these three are never filtered.
        val modules = (saved ?: listOf("monitor", "intercom", "openDoor", "liftControl", "homeAutomation")).filter {
            when (it) {
                "monitor" -> conf == null || conf.monitor.enabled == 1
                "intercom" -> conf == null || conf.intercom.enabled == 1
                "openDoor" -> conf == null || conf.access.enabled == 1
                else -> true
            }
        }
        // Refilled in place, since HomeFunctionAdapter was built over this same list.
        mModules.clear()
        (modules + "more").forEach { mModules.add(DeviceInfo(it)) }
        mNavAdapter?.refresh(mModules)
        // The shortcut list is updated even without a view; only the parts below need the binding.
        val binding = mViewBinding ?: return
        binding.accessLayout.visibility = if ("openDoor" in modules) View.VISIBLE else View.GONE
        binding.lift1.visibility = if ("liftControl" in modules) View.VISIBLE else View.GONE
        // The access code is requested only when the door module is shown; otherwise the card and
        // the no-access note are hidden.
        if ("openDoor" in modules) getCode() else listOf(binding.card, binding.noAccess).forEach { it.visibility = View.GONE }
        if ("liftControl" in modules) getLiftList() else listOf(binding.lift2, binding.liftLayout).forEach { it.visibility = View.GONE }
        // A single device list serves both intercom and monitoring, so either module loads it.
        if ("monitor" in modules || "intercom" in modules) getSecurityDevices() else binding.securityRv.visibility = View.GONE
    }

    /** The intercom list (indoor units, after the call permissions) or the monitor list (door stations). */
    private fun openIntercom(page: IntercomMonitoringPage) {
        // The page's ordinal is passed as "page_data".
        val open = { startActivity(Intent(requireActivity(), IntercomMonitoringActivity::class.java).putExtra("page_data", page.ordinal)) }
        // Only the intercom page asks for the phone-state and microphone permissions; monitoring
        // opens at once.
        if (page == IntercomMonitoringPage.Intercom) {
            // The holder lets the error handler and the result callback close the same dialog,
            // which checkPermission creates later.
            val dialog = Ref.ObjectRef<AlertDialog?>()
            checkPermission(dialog, VoipPermissionErrorHandler(dialog), R.string.phone_permission_alert, open,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO)
        } else open()
    }

    /** Storage is asked for up to Android 9 only, as the access screen does before it writes the share picture. */
    private fun checkWritePermission(granted: () -> Unit) {
        // On Android 10 and later the share runs at once, without asking for storage.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) return granted()
        val dialog = Ref.ObjectRef<AlertDialog?>()
        checkPermission(dialog, WritePermissionErrorHandler(dialog), R.string.storage_permission_alert, granted,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** Asks for [permissions], with [alert] on top while one is missing; [granted] runs once all are given. */
    private fun checkPermission(dialog: Ref.ObjectRef<AlertDialog?>, error: (Throwable) -> Unit, alert: Int,
                                granted: () -> Unit, vararg permissions: String) {
        // The explaining dialog appears only while at least one permission is missing; the request
        // itself is always made.
        if (permissions.any { ContextCompat.checkSelfPermission(requireActivity(), it) != PackageManager.PERMISSION_GRANTED }) {
            dialog.element = AlertDialog.Builder(requireActivity(), R.style.DialogTheme).setMessage(alert).create()
            dialog.element?.show()
            dialog.element?.window?.setGravity(Gravity.TOP)
        }
        // RxPermissions emits true only when every permission is granted. The dialog is closed
        // either way, and a refusal shows a toast.
        RxPermissions(requireActivity()).request(*permissions).subscribe(Consumer { ok ->
            dialog.element?.dismiss()
            if (ok) granted() else showSingleToast(R.string.permission_deny)
        }, Consumer(error)).let { mDisposables.add(it) }
    }

    /** The access code as the access screen shares it: a picture offered to the apps that take one, or saved. */
    private fun shareCode() {
        // Builds the share card off screen. It is measured UNSPECIFIED in both directions, so it
        // takes its natural size, then laid out at that size before being drawn into a bitmap.
        val layoutBind = ActivityAccessShareBinding.inflate(layoutInflater)
        val bitmapLayout = layoutBind.root
        // Keeps the deadline text up to the first full-width comma; without one,
        // StringUtils.substringBefore returns the whole text.
        layoutBind.accessDeadline.text = StringUtils.substringBefore(mViewBinding?.accessDeadline?.text.toString(), "，")
        layoutBind.accessTimes.visibility = View.INVISIBLE
        val dimen = resources.getDimensionPixelSize(R.dimen.activity_h1)
        // A square QR code of the activity_h1 size, with high error correction and a margin of 1,
        // in black on white.
        layoutBind.qrCode.setImageBitmap(QrCodeUtil.createQRCodeBitmap(mQrCode, dimen, dimen, "utf-8", ErrorCorrectionLevel.H, 1, Color.BLACK, Color.WHITE))
        bitmapLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        bitmapLayout.layout(0, 0, bitmapLayout.measuredWidth, bitmapLayout.measuredHeight)
        val bitmap = SystemSharePictures.createViewBitmap(bitmapLayout)
        // The picture is written to the share file first; saving to the gallery is a separate step
        // in saveShare.
        val file = SystemSharePictures.saveImage(bitmap, FileUtils.resultShareImageFile(requireActivity()))
        object : PhotoShareDialog(requireActivity(), file) {
            override fun saveShare() {
                showSingleToast(if (SystemSharePictures.saveImageToGallery(requireActivity(), bitmap) ==
                    SystemSharePictures.State.SUCCESS.value) R.string.saved_done else R.string.operate_failure)
            }
        }
    }

    /** Calls (relay 6) or releases (relay 7) the chosen lift over the app's MQTT session, as the IDT7B screen does. */
    private fun callLift(relay: String) {
        // Nothing is sent until a lift has been chosen.
        val id = mDevice?.value ?: return
        val json = MqttAvlJson()
        json.action = "CTRL"
        json.from = getIPhoneDeviceID()
        // Replies are expected on "<user_id>/<lift id>/state".
        json.receive = "${PreferenceUtils.getInstance(requireActivity())?.getStringParam("user_id")}/$id/state"
        json.event = MqttAvlJson.EventBean().apply { this.relay = relay }
        try {
            // A false result from setMqttMessage shows the time-out toast; a RemoteException is
            // only logged.
            AppMqttAidlInterface?.let { if (!it.setMqttMessage(id, Gson().toJson(json))) showSingleToast(R.string.mqtt_time_out) }
        } catch (e: RemoteException) {
            LogCatUtil.log_exception(e)
        }
    }

    /** The caller's access QR code (regiapi/access/createQR), shown by AccessCodeObserver. */
    private fun getCode() {
        // The loading view shows only while no code has arrived yet; a refresh keeps the old code
        // on screen until the new one comes.
        mViewBinding?.loading?.visibility = if (mQrCode.isEmpty()) View.VISIBLE else View.GONE
        RetrofitClient.api()?.getCode(Community().apply {
            this.path = "regiapi/access/createQR"
            this.data = Household().apply {
                this.userPhone = PreferenceUtils.getInstance(requireActivity())?.getStringParam("phone")
            }
        })?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            AccessCodeObserver(this, requireActivity()), Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // On failure the card keeps its space (INVISIBLE) and the no-access note is shown
                // in its place.
                mViewBinding?.run {
                    loading.visibility = View.GONE
                    card.visibility = View.INVISIBLE
                    noAccess.visibility = View.VISIBLE
                }
            })?.let { mDisposables.add(it) }
    }

    /** Scene list of this user through the scene gateway; ScenesObserver shows it. */
    private fun getScenes() {
        val community = Community()
        // Fetches the first page of up to 100 scenes for the saved user_id.
        community.path =
            "scene?page=1&per_page=100&user_id=${PreferenceUtils.getInstance(requireActivity())?.getStringParam("user_id")}"
        community.method = "GET"
        RetrofitClient.api()?.getScenes(community)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(ScenesObserver(this, requireActivity()), Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // The favourite devices load even when the scene request fails.
                getDeviceLocation()
            })?.let { mDisposables.add(it) }
    }

    /** Smart-home devices for the favourite row, in the order saved under device_custom. */
    fun getDeviceLocation() {
        val param = ArrayMap<String, Any>()
        // Fetches the first page of up to 20 smart-home devices. Gson sends the map as one JSON
        // string.
        param["page"] = "1"
        param["per_page"] = "20"
        param["type"] = DeviceManagement.DEV_SMART_HOME_TYPE
        // Emptied before the request. The adapter is not told here, so the row may still show old
        // items until the reply arrives.
        mDevices?.clear()
        RetrofitClient.api()?.getDeviceInfoList(Gson().toJson(param))?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.map { deviceOrder(it) }
            ?.subscribe(DeviceListObserver(this, requireActivity()), Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
            })?.let { mDisposables.add(it) }
    }

    /** Indoor stations and door stations for the intercom/monitor list. */
    private fun getSecurityDevices() {
        val param = ArrayMap<String, Any>()
        param["page"] = "1"
        param["per_page"] = "20"
        // Gson writes the int array as a JSON array, so indoor and door stations come back in one
        // list.
        param["type"] = intArrayOf(DeviceType.IN_HOUSE.value, DeviceType.OUTDOOR.value)
        mSecurityData?.clear()
        RetrofitClient.api()?.getDeviceInfoList(Gson().toJson(param))?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(DevicesObserver(this, requireActivity()), Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
            })?.let { mDisposables.add(it) }
    }

    private fun getLiftList() {
        // Fetches the first page of up to 20 lifts; on failure the noDevice view is shown.
        RetrofitClient.api()?.getLiftList(mapOf("page" to "1", "per_page" to "20"))
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(LiftInfoObserver(this, requireActivity()), Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                mViewBinding?.noDevice?.visibility = View.VISIBLE
            })?.let { mDisposables.add(it) }
    }

    /** The keys of one lift; each key's floor becomes an entry "name-floor" (LiftCodeObserver). */
    fun getLiftCode(id: String, name: String) {
        // Each lift's codes are fetched separately. LiftCodeObserver gets the lift's name and id
        // to build the entries.
        RetrofitClient.api()?.getCode(id, mapOf("page" to "1", "per_page" to "20"))
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(LiftCodeObserver(this, name, id, requireActivity()), Consumer(LiftCodeErrorHandler))
            ?.let { mDisposables.add(it) }
    }

    private fun runScene(sceneId: Int) {
        val community = Community()
        // PUT scene/run/<id> starts the scene. RunSceneObserver also gets the id, so it can ask
        // for a restart.
        community.path = "scene/run/$sceneId"
        community.method = "PUT"
        RetrofitClient.api()?.rpcSceneB(community)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(RunSceneObserver(this, sceneId, requireActivity()), Consumer {
                showSingleToast(R.string.network_error)
            })?.let { mDisposables.add(it) }
    }

    private fun rebootScene(sceneId: Int) {
        val community = Community()
        // Same request as runScene, but on the reboot path; it is reached only through
        // reconfirmReboot.
        community.path = "scene/reboot/$sceneId"
        community.method = "PUT"
        RetrofitClient.api()?.rpcSceneB(community)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(RebootSceneObserver(this, requireActivity()), Consumer {
                showSingleToast(R.string.network_error)
            })?.let { mDisposables.add(it) }
    }

    /** A scene that is already running (code 24) is started again only after the user agrees. */
    fun reconfirmReboot(sceneId: Int) {
        // Cancel only closes the dialog; only "sure" sends the restart.
        AlertDialog.Builder(requireActivity(), R.style.DialogTheme)
            .setTitle(R.string.scene_running_whether_reopen)
            .setNegativeButton(R.string.cancel) { _, _ -> }
            .setPositiveButton(R.string.sure) { _, _ -> rebootScene(sceneId) }
            .create().show()
    }

    /** Moves the scenes saved under scene_custom (e.g. "[1, 3, 5, 2]") to the front, in that order. */
    fun sceneOrder() {
        val custom = PreferenceUtils.getInstance(requireActivity())?.getStringParam("scene_custom")
        if (custom.isNullOrEmpty()) return
        // "[1, 3, 5, 2]" becomes the ints 1, 3, 5, 2. Empty pieces, from "[]" for example, are
        // dropped.
        val order = custom.removeSurrounding("[", "]").replace(" ", "").split(",").filter { it.isNotEmpty() }.map { it.toInt() }
        // Does nothing when there are no scenes yet. Otherwise it reorders the list held in
        // mSceneObj in place.
        val scenes = mSceneObj?.scenes ?: return
        var num = 0
        for (id in order) {
            val which = scenes.indexOfFirst { it.id == id }
            if (which < 0) continue
            // Places before num already hold the saved ids in saved order. For scene ids [1, 2, 3]
            // and the saved order "[3, 1]", 3 is swapped to the front giving [3, 2, 1], then 1 is
            // swapped to index 1 giving [3, 1, 2].
            if (which != num) Collections.swap(scenes, num, which)
            // Saved ids no longer present are skipped without using up a place.
            num++
        }
    }

    /** Moves the devices saved under device_custom (e.g. "[id1, id2]") to the front, in that order. */
    private fun deviceOrder(info: DeviceListInfo): DeviceListInfo {
        // Same as sceneOrder, but the ids are compared as strings and info.devices is reordered in
        // place; the same object is returned.
        val custom = PreferenceUtils.getInstance(requireActivity())?.getStringParam("device_custom")
        if (custom.isNullOrEmpty()) return info
        var num = 0
        for (id in custom.removeSurrounding("[", "]").replace(" ", "").split(",")) {
            val which = info.devices.indexOfFirst { it.id == id }
            if (which < 0) continue
            if (which != num) Collections.swap(info.devices, num, which)
            num++
        }
        return info
    }

    /** "7座2门301室" in Chinese, otherwise "Unit301Blk2Tower7": leading zeros dropped. */
    fun getLocation(ret: Ret): String {
        // Only leading zeros are removed, so "0301" becomes "301", but an all-zero value such as
        // "00" becomes empty.
        return if ("zh" == Locale.getDefault().language) {
            "${ret.buildingNo?.replace("^(0+)".toRegex(), "")}座${ret.unitNo?.replace("^(0+)".toRegex(), "")}门${ret.roomNo?.replace("^(0+)".toRegex(), "")}室"
        } else {
            "Unit${ret.roomNo?.replace("^(0+)".toRegex(), "")}Blk${ret.unitNo?.replace("^(0+)".toRegex(), "")}Tower${ret.buildingNo?.replace("^(0+)".toRegex(), "")}"
        }
    }

    /** The community picker of the access card; a choice reloads the code for it. */
    fun initPopupWindow() {
        // No parent is given, so the popup takes its size from its own content (WRAP_CONTENT).
        val view = LayoutInflater.from(requireActivity()).inflate(R.layout.recycler_view_layout, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.single_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        mPopupAdapter = TextViewAdapter(requireActivity(), mPopupData)
        mPopupAdapter!!.setOnClickListener(object : TextViewAdapter.OnClickListener {
            override fun onClick(position: Int) {
                mPopupWindow?.dismiss()
                // Positions past the list are ignored; the popup is closed in either case.
                if (position < mPopupData.size) {
                    // Marks only the tapped community as chosen, then requests the code again for
                    // it.
                    mPopupData.forEach { it.type = 0 }
                    mPopupData[position].type = 1
                    mLocation = mPopupData[position].title
                    mViewBinding?.accessPermission?.text = getString(R.string.worker_location, mLocation)
                    getCode()
                }
            }
        })
        recyclerView.adapter = mPopupAdapter
        // Created focusable, at the size of its content.
        mPopupWindow = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
    }

    companion object {
        /**
         * Fixed tag string for this fragment.
         */
        const val TAG = "SmartHomeFragment"

        /**
         * Visible as a static method from Java; it takes no arguments.
         */
        @JvmStatic
        fun newInstance() = SmartHomeFragment()
    }
}
