package com.torrilor.icommunity.kotlin

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.RemoteException
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.torrilor.icommunity.ISipAidlInterface
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRootBinding
import com.torrilor.icommunity.databinding.EmergencyDialogBinding
import com.torrilor.icommunity.databinding.MenuBadgeBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.extension.active
import com.torrilor.icommunity.kotlin.extension.attach
import com.torrilor.icommunity.kotlin.extension.detach
import com.torrilor.icommunity.kotlin.extension.disableShiftMode
import com.torrilor.icommunity.kotlin.helper.BottomNavigationPosition
import com.torrilor.icommunity.kotlin.helper.createFragment
import com.torrilor.icommunity.kotlin.helper.findNavigationPositionById
import com.torrilor.icommunity.kotlin.helper.tag
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Emergency
import com.torrilor.icommunity.kotlin.struct.PathConfig
import com.torrilor.icommunity.kotlin.struct.PushInfo
import com.torrilor.icommunity.kotlin.struct.RequestVisitor
import com.torrilor.icommunity.kotlin.struct.WorkOrderBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.mqtt.startAppMqtt
import com.torrilor.icommunity.service.SipInfo
import com.torrilor.icommunity.service.SipService
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Resident main screen: bottom navigation over home, smart home, community and my. Extra "index"
 * selects the tab (0 home ... 3 my).
 */
class RootActivity : BaseActivity(), BottomNavigationView.OnNavigationItemSelectedListener {

    @JvmField
    var mViewBinding: ActivityRootBinding? = null
    /** Count of new comments on the community tab. */
    @JvmField
    var mCount: TextView? = null
    private var mNavPosition = BottomNavigationPosition.HOME
    private val mDisposables = CompositeDisposable()
    private var mSipInterface: ISipAidlInterface? = null
    private var mConnections: List<ServiceConnection> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRootBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        initBottomNavigation()
        switchTab(intent.getIntExtra("index", 0))
        bindServices()
        getRoomNumber()
        getMoney()
        getEmergency()
        registerPush()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null && intent.hasExtra("index")) switchTab(intent.getIntExtra("index", 0))
    }

    override fun onResume() {
        super.onResume()
        // back in front: a call opened from a push removes the server account when it ends
        SipService.registerServer(this, mSipInterface)
        // forum tab visibility follows the community's forum service
        getCommunityInfo()?.let { mDisposables.add(it) }
        getCommentNumber()
    }

    override fun onDestroy() {
        super.onDestroy()
        mDisposables.clear()
        mConnections.forEach { unbindService(it) }
        mConnections = emptyList()
    }

    private fun initBottomNavigation() {
        mViewBinding?.navView?.apply {
            disableShiftMode()
            setOnNavigationItemSelectedListener(this@RootActivity)
            // The count badge sits on the community item
            val menuView = getChildAt(0) as BottomNavigationMenuView
            val itemView = menuView.getChildAt(BottomNavigationPosition.COMMUNITY.position) as BottomNavigationItemView
            mCount = MenuBadgeBinding.inflate(layoutInflater, itemView, true).tvMsgCount
            mCount?.visibility = View.GONE
        }
    }

    private fun switchTab(index: Int) {
        val position = BottomNavigationPosition.values().firstOrNull { it.position == index }
            ?: BottomNavigationPosition.HOME
        mViewBinding?.navView?.active(position.position)
        switchFragment(position)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        switchFragment(findNavigationPositionById(item.itemId))
        return true
    }

    private fun switchFragment(position: BottomNavigationPosition) {
        if (supportFragmentManager.findFragmentById(R.id.container) != null && position == mNavPosition) return
        mNavPosition = position
        supportFragmentManager.detach()
        val fragment = supportFragmentManager.findFragmentByTag(position.tag) ?: position.createFragment()
        supportFragmentManager.attach(fragment, position.tag)
        supportFragmentManager.executePendingTransactions()
    }


    private fun getCommentNumber() {
        val community = Community()
        community.path = "?c=CommMarket&m=getNewCommentList"
        val bean = WorkOrderBean()
        bean.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        community.data = bean
        RetrofitClient.api()?.getForumComment(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(CommentNumberObserver(this), CommentNumberErrorLogger)
            ?.let { mDisposables.add(it) }
    }

    private fun getRoomNumber() {
        val community = Community()
        community.path = "regiapi/baseInfo/getRoomsByUserId"
        community.data = RequestVisitor().also {
            it.phone = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        }
        RetrofitClient.api()?.getRoomNumber(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(RoomNumberObserver(this), RoomErrorLogger)
            ?.let { mDisposables.add(it) }
    }

    /** The community's currency, read by CommonUtils.getMoney. */
    private fun getMoney() {
        val community = Community()
        community.path = "regiapi/community/getMonetaryType"
        community.data = WorkOrderBean().also {
            it.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        }
        RetrofitClient.api()?.getMoney(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(MoneyObserver(this)) { throwable -> LogCatUtil.log_e("throwable=$throwable") }
            ?.let { mDisposables.add(it) }
    }

    /** Emergency notices of the community; any are shown in a dialog at start. */
    private fun getEmergency() {
        val community = Community()
        community.path = "regiapi/baseInfo/getEmergencyNotice"
        community.data = WorkOrderBean().also {
            it.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        }
        RetrofitClient.api()?.getEmergency(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(EmergencyObserver(this), EmergencyErrorLogger)
            ?.let { mDisposables.add(it) }
    }

    private fun registerPush() {
        if (Build.BRAND.lowercase(Locale.ROOT) == "vivo") {
            PushClient.getInstance(applicationContext).getRegId(VivoRegIdListener(this))
        }
        if (Build.BRAND.lowercase(Locale.ROOT) in listOf("xiaomi", "redmi")) {
            MiPushClient.registerPush(this, CommunityApplication.APP_ID, CommunityApplication.APP_KEY)
        }
    }

    /**
     * Sends a push token to the server under this device; type tells the push channel (6 vivo).
     */
    fun setToken(token: String, type: Int) {
        val deviceId = Settings.System.getString(contentResolver, Settings.Secure.ANDROID_ID) + "iCommunity"
        val request = PathConfig()
        request.mode = 2
        val pushInfo = PushInfo()
        pushInfo.token = token
        pushInfo.type = type
        pushInfo.lang = Locale.getDefault().language
        request.data = pushInfo
        request.path = ArrayList<Any>()
        RetrofitClient.api()?.modifyConfig(deviceId, request)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(SetTokenObserver(this), SetTokenErrorLogger)
            ?.let { mDisposables.add(it) }
    }

    /** SIP service for the call to the property centre; MQTT service for device messages. */
    private fun bindServices() {
        mConnections = bindHomeServices { mSipInterface = it }
    }

    /** Asks before calling the property centre ("000000") over SIP. */
    fun showCallDialog() = showCenterCallDialog(mSipInterface)

    /** One page per notice, stepped through with previous / next. */
    fun showEmergencyDialog(emergency: Emergency) {
        val binding = EmergencyDialogBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this, R.style.DialogTheme)
            .setView(binding.root)
            .setCancelable(false)
            .create()
        val counter = Ref.IntRef()
        counter.element = 0
        binding.emergencyNumber.text = emergency.total.toString()
        showEmergencyPage(binding.emergencyPre, counter, binding.emergencyTitle, emergency, binding.emergencyContent,
            binding.emergencyNext, binding.emergencyPage)
        val listener = EmergencyDialogClickListener(binding.emergencyPre, counter, binding.emergencyTitle, emergency,
            binding.emergencyContent, binding.emergencyNext, binding.emergencyPage, this)
        binding.emergencyPre.setOnClickListener(listener)
        binding.emergencyNext.setOnClickListener(listener)
        binding.emergencyPageLayout.visibility = if (emergency.total > 1) View.VISIBLE else View.GONE
        binding.emergencySure.setOnClickListener {
            if (CommonUtils.isSingleClick()) dialog.dismiss()
        }
        dialog.show()
    }
}

/**
 * Previous (firstView) or next (secondView) page of the emergency dialog.
 */
fun handleEmergencyClick(
    firstView: View, counter: Ref.IntRef, firstText: TextView, emergency: Emergency, secondText: TextView,
    secondView: View, thirdText: TextView, activity: RootActivity, v: View?
) {
    if (!CommonUtils.isSingleClick() || activity.isFinishing) return
    when (v) {
        firstView -> if (counter.element > 0) counter.element--
        secondView -> if (counter.element < emergency.total - 1) counter.element++
    }
    showEmergencyPage(firstView, counter, firstText, emergency, secondText, secondView, thirdText)
}

private fun showEmergencyPage(
    firstView: View, counter: Ref.IntRef, firstText: TextView, emergency: Emergency, secondText: TextView,
    secondView: View, thirdText: TextView
) {
    firstText.text = emergency.ret[counter.element].title
    secondText.text = emergency.ret[counter.element].content
    thirdText.text = "${counter.element + 1}/${emergency.total}"
    firstView.isEnabled = counter.element > 0
    secondView.isEnabled = counter.element < emergency.total - 1
}

/**
 * After login: starts and binds SipService (its binder, null once it is gone, goes to [sip]) and the MQTT
 * service (the resident and the elderly homes); the home unbinds the connections when it is destroyed.
 */
fun BaseActivity.bindHomeServices(sip: (ISipAidlInterface?) -> Unit): List<ServiceConnection> {
    val token = PreferenceUtils.getInstance(this)?.getStringParam("app_token")
    if (token.isNullOrEmpty()) return emptyList()
    val sipConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = ISipAidlInterface.Stub.asInterface(service)
            sip(binder)
            SipService.registerServer(this@bindHomeServices, binder)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            sip(null)
        }
    }
    SipService.start(this, sipConnection)
    return listOf(sipConnection, startAppMqtt(this))
}

/**
 * Asks before calling [name] over SIP: the property centre ("000000", the resident and the worker homes) or
 * the elderly home's hotline and SOS.
 */
fun BaseActivity.showCenterCallDialog(sip: ISipAidlInterface?, name: Int = R.string.center, sipId: String = "000000") {
    AlertDialog.Builder(this, R.style.DialogTheme)
        .setMessage(name)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.sure) { dialog, _ ->
            dialog.dismiss()
            if (sip == null) {
                showSingleToast(R.string.operate_failure)
            } else {
                try {
                    sip.sipCall(SipInfo(getString(name), sipId, null, null))
                } catch (e: RemoteException) {
                    LogCatUtil.log_exception(e)
                    showSingleToast(R.string.operate_failure)
                }
            }
        }
        .show()
}
