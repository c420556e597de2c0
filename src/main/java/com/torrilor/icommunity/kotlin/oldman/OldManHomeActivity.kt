/*
 * Runs the elderly-mode home screen. onCreate builds three extra bindings over the drawer, wires
 * every tap and list adapter in initView(), and binds the home services, keeping their connections
 * for onDestroy. Each onResume registers SIP again, rewrites the name, masked phone, date and
 * weekday, drops the previous requests and starts five independent requests. Each request fills
 * one section: weather, latest notice, quick-call contacts, activities and news. mSipInterface
 * stays null until the bindHomeServices callback sets it. The hotline and SOS taps pass it as it
 * is at that moment.
 */
package com.torrilor.icommunity.kotlin.oldman

import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.ISipAidlInterface
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityOldManHomeBinding
import com.torrilor.icommunity.databinding.AppBarHomeBinding
import com.torrilor.icommunity.databinding.NavHeaderHomeBinding
import com.torrilor.icommunity.databinding.NavigationOldManHomeHeaderBinding
import com.torrilor.icommunity.kotlin.CloudDeviceOperationActivity
import com.torrilor.icommunity.kotlin.HealthInfoActivity
import com.torrilor.icommunity.kotlin.MessageActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.bindHomeServices
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.oldman.adapter.OldManActivityAdapter
import com.torrilor.icommunity.kotlin.oldman.adapter.OldManMoreAdapter
import com.torrilor.icommunity.kotlin.oldman.adapter.OldManNewsAdapter
import com.torrilor.icommunity.kotlin.oldman.adapter.OldManQuickCallAdapter
import com.torrilor.icommunity.kotlin.showCenterCallDialog
import com.torrilor.icommunity.kotlin.struct.ActivityList
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Contact
import com.torrilor.icommunity.kotlin.struct.ContactList
import com.torrilor.icommunity.kotlin.struct.NewsList
import com.torrilor.icommunity.kotlin.struct.Page
import com.torrilor.icommunity.kotlin.struct.PayOrder
import com.torrilor.icommunity.kotlin.struct.WeatherInfo
import com.torrilor.icommunity.kotlin.ui.message.MessageNewActivity
import com.torrilor.icommunity.kotlin.ui.my.SettingsActivity
import com.torrilor.icommunity.kotlin.ui.pay.PayHomeActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.service.SipService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Home of the elderly mode: date and weather, the latest notice, quick-call contacts, activities,
 * news and large shortcuts (pay, health, profile, more, the hotline and SOS calls over SIP), with the
 * profile in the side drawer. Binds SipService and the MQTT service as the resident home does.
 */
class OldManHomeActivity : BaseActivity() {

    private var mViewBinding: ActivityOldManHomeBinding? = null
    /**
     * Bound over the drawer's page content, which holds the date, weather and every shortcut.
     */
    private var mAppBar: AppBarHomeBinding? = null
    /**
     * Bound over the view found by id, which holds the title, notice icon and drawer button.
     */
    private var mHeader: NavigationOldManHomeHeaderBinding? = null
    /**
     * Bound over the navigation view's first header, which holds the avatar, nickname and phone.
     */
    private var mNavHeader: NavHeaderHomeBinding? = null

    private var mNewsAdapter: OldManNewsAdapter? = null
    private var mActivityAdapter: OldManActivityAdapter? = null
    private var mQuickCallAdapter: OldManQuickCallAdapter? = null

    /**
     * Collects the five request subscriptions. onResume clears it and onDestroy disposes of it.
     */
    private val mDisposables = CompositeDisposable()
    private var mSipInterface: ISipAidlInterface? = null
    /**
     * Empty until onCreate ends. Each connection returned by bindHomeServices is unbound in
     * onDestroy.
     */
    private var mConnections: List<ServiceConnection> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityOldManHomeBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        // The drawer's first child is the page itself (app_bar_home).
        mAppBar = AppBarHomeBinding.bind(mViewBinding!!.drawerLayout.getChildAt(0))
        // findViewById works here only because setContentView has already run.
        mHeader = NavigationOldManHomeHeaderBinding.bind(findViewById(R.id.old_man_nav_header_content))
        mNavHeader = NavHeaderHomeBinding.bind(mViewBinding!!.oldManNavView.getHeaderView(0))
        initView()
        // The callback is the only place mSipInterface is set.
        mConnections = bindHomeServices { mSipInterface = it }
    }

    override fun onResume() {
        super.onResume()
        // back in front: a call opened from a push removes the server account when it ends
        SipService.registerServer(this, mSipInterface)
        val sp = PreferenceUtils.getInstance(this)
        mHeader?.oldManTvTitle?.text = sp?.getStringParam("key_compound_name")
        mNavHeader?.oldManNickname?.text = sp?.getStringParam("nickname")
        val phone = sp?.getStringParam("phone")
        // Keeps the first three and the last four digits, so 13812345678 is shown as 138****5678.
        mNavHeader?.oldManPhone?.text = (phone?.take(3)).toString() + "****" + (phone?.takeLast(4)).toString()
        // Reformatted on every resume, so a new day shows after the screen returns. EEEE gives the
        // full weekday name in the device locale.
        mAppBar?.oldManDate?.text = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(Date())
        mAppBar?.oldManWeek?.text = SimpleDateFormat("EEEE", Locale.getDefault()).format(Date())
        // clear() disposes of the last resume's requests so that their late replies cannot
        // overwrite the new ones. Unlike dispose(), it keeps the container usable.
        mDisposables.clear()
        getWeatherInfo()
        getBulletin()
        getQuickCall()
        getActivityList()
        getNewsList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // After dispose(), anything added later is disposed at once.
        mDisposables.dispose()
        mConnections.forEach { unbindService(it) }
    }

    private fun initView() {
        // The loading page and the multi-room switch are hidden in this mode.
        mHeader?.oldManLoadingPage?.visibility = View.GONE
        mHeader?.oldManMultiRoom?.visibility = View.GONE
        mHeader?.oldManTvIcon?.setOnClickListener {
            mViewBinding?.drawerLayout?.openDrawer(GravityCompat.START)
        }
        mHeader?.oldManHomeNotice?.setOnClickListener { open(Intent(this, MessageNewActivity::class.java)) }
        mNavHeader?.oldManAvatar?.setOnClickListener {
            open(Intent(this, CloudDeviceOperationActivity::class.java).putExtra("category", 4))
        }
        mAppBar?.run {
            // the notices, the news and the activities open as the resident home opens them
            val notices = View.OnClickListener {
                open(Intent(this@OldManHomeActivity, MessageNewActivity::class.java).putExtra("index", 1))
            }
            oldManNoticeLayout.setOnClickListener(notices)
            oldManNoticeMore.setOnClickListener(notices)
            oldManNewsMore.setOnClickListener {
                open(Intent(this@OldManHomeActivity, MessageActivity::class.java).putExtra("category", 2))
            }
            oldManActivityMore.setOnClickListener {
                open(Intent(this@OldManHomeActivity, WebViewActivity::class.java).putExtra("page", "/booking/#/actIndex"))
            }
            oldManHotlineLayout.setOnClickListener {
                // Checked here rather than through open() because this shows a dialog instead of
                // starting an activity.
                if (CommonUtils.isSingleClick()) showCenterCallDialog(mSipInterface, R.string.old_man_hotline, HOTLINE)
            }
            sos.setOnClickListener { if (CommonUtils.isSingleClick()) showCenterCallDialog(mSipInterface, R.string.sos, SOS) }
            oldManPayLayout.setOnClickListener { open(Intent(this@OldManHomeActivity, PayHomeActivity::class.java)) }
            oldManHealthyLayout.setOnClickListener { open(Intent(this@OldManHomeActivity, HealthInfoActivity::class.java)) }
            oldManHomeInfoLayout.setOnClickListener {
                open(Intent(this@OldManHomeActivity, CloudDeviceOperationActivity::class.java).putExtra("category", 4))
            }
            oldManMoreLayout.setOnClickListener { if (CommonUtils.isSingleClick()) showMore() }
            contactsMore.setOnClickListener { open(Intent(this@OldManHomeActivity, OldManContactsActivity::class.java)) }
            quickCallRv.layoutManager = LinearLayoutManager(this@OldManHomeActivity, RecyclerView.HORIZONTAL, false)
            // Created with no data; getQuickCall() fills it on each resume.
            mQuickCallAdapter = OldManQuickCallAdapter(this@OldManHomeActivity, null, object : OldManQuickCallAdapter.OnListInteractionListener {
                override fun onListInteraction(item: Contact?) {
                    // ACTION_DIAL only fills in the number in the dialer, so no call permission is
                    // needed. A contact without linkPhone does nothing.
                    item?.linkPhone?.let { startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$it"))) }
                }
            })
            quickCallRv.adapter = mQuickCallAdapter
            oldManActivityRv.layoutManager = LinearLayoutManager(this@OldManHomeActivity)
            mActivityAdapter = OldManActivityAdapter(this@OldManHomeActivity, null, object : OldManActivityAdapter.OnListInteractionListener {
                override fun onListInteraction(item: ActivityList.Activity) {
                    val intent = Intent(this@OldManHomeActivity, WebViewActivity::class.java)
                    intent.putExtra("page", "/booking/#/actInfo")
                    // The activity id is passed as JSON; for example, id 7 gives {"actInfoId":7}.
                    intent.putExtra("url_data", "{\"actInfoId\":${item.actInfoId}}")
                    // The title is put as a string resource id (an Int), not as text.
                    intent.putExtra("title", R.string.event_details)
                    // The adapter has already let this tap through its repeated-tap guard.
                    startActivity(intent)
                }
            })
            oldManActivityRv.adapter = mActivityAdapter
            oldManNewsRv.layoutManager = LinearLayoutManager(this@OldManHomeActivity)
            mNewsAdapter = OldManNewsAdapter(this@OldManHomeActivity, null, object : OldManNewsAdapter.OnListInteractionListener {
                override fun onListInteraction(item: NewsList.News?) {
                    val intent = Intent(this@OldManHomeActivity, WebViewActivity::class.java)
                    intent.putExtra("page", "/media/#/news")
                    // As with activities, the title travels as a resource id.
                    intent.putExtra("title", R.string.new_detail)
                    intent.putExtra("url_data", "{\"newsId\":${item?.id}}")
                    startActivity(intent)
                }
            })
            oldManNewsRv.adapter = mNewsAdapter
        }
    }

    /**
     * Every plain navigation goes through here, so isSingleClick() gates each one.
     */
    private fun open(intent: Intent) {
        if (CommonUtils.isSingleClick()) startActivity(intent)
    }

    /** The less used modules, in a grid. */
    private fun showMore() {
        // Each entry is told apart later by its image resource, not by its position or its label.
        val items = listOf(
            DeviceInfo(getString(R.string.community)).apply { image = R.drawable.my_ic_tiezi },
            DeviceInfo(getString(R.string.title_smart_home)).apply { image = R.drawable.nav_smarthome },
            DeviceInfo(getString(R.string.settings)).apply { image = R.drawable.my_icon_more }
        )
        val rv = RecyclerView(this)
        rv.layoutManager = GridLayoutManager(this, 3)
        // The dialog is built before the adapter so that the adapter's listener can dismiss it.
        val dialog = AlertDialog.Builder(this, R.style.DialogTheme).setView(rv).create()
        rv.adapter = OldManMoreAdapter(items, object : OldManMoreAdapter.OnListInteractionListener {
            override fun onListInteraction(item: DeviceInfo?) {
                dialog.dismiss()
                // Any image not listed here only closes the dialog.
                when (item?.image) {
                    R.drawable.my_ic_tiezi -> startActivity(Intent(this@OldManHomeActivity, OldManCommunityActivity::class.java))
                    R.drawable.nav_smarthome -> startActivity(Intent(this@OldManHomeActivity, OldManSmartHomeActivity::class.java))
                    // Category 0 holds the switch back to the standard mode.
                    R.drawable.my_icon_more -> startActivity(Intent(this@OldManHomeActivity, SettingsActivity::class.java).putExtra("category", 0))
                }
            }
        })
        dialog.show()
    }

    private fun getWeatherInfo() {
        val json = Community()
        json.path = "regiapi/baseInfo/getWeatherInfo"
        // Same pattern as the other four requests: work on the io thread, handle the reply on the
        // main thread, and add the subscription to mDisposables.
        RetrofitClient.api()?.getWeatherInfo(json)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<WeatherInfo?>(this) {
                override fun onSuccess(value: WeatherInfo?) {
                    if (value?.code == 0 && value.state == 1) {
                        mAppBar?.oldManTemperature?.text = value.ret.weather.temperature
                        mAppBar?.oldManWeather?.text = value.ret.weather.info
                    }
                }
            }) { throwable: Throwable? -> LogCatUtil.log_e("throwable=$throwable") }
            ?.let { mDisposables.add(it) }
    }

    private fun getBulletin() {
        val json = Community()
        json.path = "regiapi/baseInfo/getLatestAnnouncement"
        val order = PayOrder()
        // The room comes from an int preference. The user is identified by the stored phone.
        order.roomId = PreferenceUtils.getInstance(this)?.getIntParam("room_id")
        order.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        json.data = order
        RetrofitClient.api()?.getBulletin(json)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<NewsList?>(this) {
                override fun onSuccess(value: NewsList?) {
                    // Shows the first notice's title. An empty list, a non-success reply or an
                    // error all show the "none" view instead.
                    if (value?.code == 0 && value.state == 1 && value.ret.isNotEmpty()) {
                        mAppBar?.oldManNoticeContent?.text = value.ret[0].title
                        mAppBar?.oldManNoticeContent?.visibility = View.VISIBLE
                        mAppBar?.oldManNoticeNone?.visibility = View.GONE
                    } else {
                        mAppBar?.oldManNoticeContent?.visibility = View.GONE
                        mAppBar?.oldManNoticeNone?.visibility = View.VISIBLE
                    }
                }
            }) { throwable: Throwable? ->
                LogCatUtil.log_e("throwable=$throwable")
                mAppBar?.oldManNoticeContent?.visibility = View.GONE
                mAppBar?.oldManNoticeNone?.visibility = View.VISIBLE
            }
            ?.let { mDisposables.add(it) }
    }

    /** Quick-call contacts are the owner's links with flag 1. */
    private fun getQuickCall() {
        val community = Community()
        community.path = "?c=Ownerlink&m=getLinkList"
        val contact = Contact()
        contact.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        contact.flag = 1
        community.data = contact
        RetrofitClient.api()?.getContactList(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<ContactList?>(this) {
                override fun onSuccess(value: ContactList?) {
                    // A non-success reply turns into an empty list, which clears the contacts and
                    // shows the empty hint. After an error the previous list stays.
                    val list = if (value?.code == 0 && value.state == 1) value.ret else ArrayList()
                    mQuickCallAdapter?.refresh(list)
                    mAppBar?.quickCallEmpty?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                }
            }) { throwable: Throwable? -> LogCatUtil.log_e("throwable=$throwable") }
            ?.let { mDisposables.add(it) }
    }

    private fun getActivityList() {
        val json = Community()
        json.path = "regiapi/booking/getBookingActList"
        val page = Page()
        page.page = 1
        // Asks for page 1 with three per page, which is the short list the home screen shows.
        page.perPage = 3
        page.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        json.data = page
        RetrofitClient.api()?.getActivityList(json)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<ActivityList?>(this) {
                override fun onSuccess(value: ActivityList?) {
                    // A non-success reply or an error leaves the previous activities on screen.
                    if (value?.code == 0 && value.state == 1) mActivityAdapter?.refresh(value.ret)
                }
            }) { throwable: Throwable? -> LogCatUtil.log_e("throwable=$throwable") }
            ?.let { mDisposables.add(it) }
    }

    private fun getNewsList() {
        val json = Community()
        json.path = "regiapi/news/getNewsList"
        val page = Page()
        page.page = 1
        page.perPage = 3
        page.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        json.data = page
        RetrofitClient.api()?.getNews(json)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<NewsList?>(this) {
                override fun onSuccess(value: NewsList?) {
                    // As with activities, only a successful reply replaces the news list.
                    if (value?.code == 0 && value.state == 1) mNewsAdapter?.refresh(value.ret)
                }
            }) { throwable: Throwable? -> LogCatUtil.log_e("throwable=$throwable") }
            ?.let { mDisposables.add(it) }
    }

    companion object {
        /** SIP numbers of the hotline and SOS desks, routed by the server (no file names them: chosen here). */
        const val HOTLINE = "000001"
        const val SOS = "000002"
    }
}
