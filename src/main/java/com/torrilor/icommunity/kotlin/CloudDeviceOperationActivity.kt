/*
 * One activity serves three screens, chosen by the category extra: a profile editor (default, 4 or
 * 5), three emergency contact slots (7), and a device form filled from the type, title and model
 * extras (1). onCreate builds the rows of the chosen mode into mInfo and attaches an adapter.
 * onResume reloads that mode's server data every time the screen comes back, and observer classes
 * built with this activity handle the replies. Profile edits update their row at once and then
 * post a one-key change. The top-level BaseActivity extensions after the class carry the identity
 * switch, merchant login and logout for this screen and the About screen.
 */
package com.torrilor.icommunity.kotlin

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityUserInfoBinding
import com.torrilor.icommunity.kotlin.adapter.UserInfoAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.model.UserInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.AutoAddDeviceInfo
import com.torrilor.icommunity.kotlin.struct.Avatar
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Contact
import com.torrilor.icommunity.kotlin.struct.GoodsOrders
import com.torrilor.icommunity.kotlin.struct.PayOrder
import com.torrilor.icommunity.kotlin.struct.RegisterInfo
import com.torrilor.icommunity.kotlin.struct.VisitorBill
import com.torrilor.icommunity.kotlin.ui.login.LoginActivity
import com.torrilor.icommunity.kotlin.ui.my.MoreInfoActivity
import com.torrilor.icommunity.kotlin.utils.ActivityStack
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.utils.SIP_UNBIND
import com.torrilor.icommunity.mqtt.MyMqttService
import com.torrilor.icommunity.service.SipService
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.Calendar

/**
 * The operation screen opened with a "category" extra (layout activity_user_info):
 * 4 and 5 my profile (avatar, nickname, gender, birthday, cards, identity switch, logout),
 * 7 my three emergency contacts, 1 a device added by its model (extras type, title, model).
 * The profile pieces also named UserInfoActivity are this screen.
 */
class CloudDeviceOperationActivity : BaseActivity() {

    var mViewBinding: ActivityUserInfoBinding? = null

    /** Rows of the current category. */
    var mInfo: MutableList<DeviceInfo> = ArrayList()

    /** Profile and device rows. */
    var mInfoAdapter: UserInfoAdapter? = null

    /** Emergency contact rows. */
    var mContactAdapter: UserInfoAdapter? = null

    /**
     * Mode read from the category extra; onCreate and onResume both switch on it, and every value
     * other than 7 and 1 means profile.
     */
    var mCate = 0
    var mName: String? = null
    /**
     * A reference to the gender row inside mInfo; setting its value and refreshing updates that
     * row in place.
     */
    var mSex: DeviceInfo? = null
    /**
     * A reference to the location row inside mInfo, updated in place the same way.
     */
    var mLocation: DeviceInfo? = null
    /**
     * Location names for the device form. When null or empty, the location dialog is blocked and
     * no location is sent.
     */
    var mLocationArray: Array<String?>? = null
    /**
     * Index of the chosen location, preselected when the dialog reopens.
     */
    var mSwitchLocationItem = 0
    /**
     * Gender code 1 or 2; the dialog preselects index mSwitchGenderItem - 1.
     */
    var mSwitchGenderItem = 1
    /**
     * Passed to switchIdentity when the switch is tapped: 3 registers as merchant, any other value
     * checks the shop application.
     */
    var mFlag = 0
    var mProgress = 0

    /** Local file of the avatar being uploaded. */
    var mPtah: String? = null

    private var mType = 0
    private var mModel: String? = null

    companion object {
        /**
         * Request code of the Matisse picker, checked in onActivityResult.
         */
        private const val REQUEST_CODE_CHOOSE = 23
        /**
         * Positions in the profile list built by initProfile, which must match the order of its
         * mInfo.add calls. Positions 4 to 6 have no case and so react to no tap.
         */
        private const val AVATAR = 0
        private const val NICKNAME = 1
        private const val GENDER = 2
        private const val BIRTHDAY = 3
        private const val MORE_INFO = 7
        private const val CARD = 8
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityUserInfoBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val toolbar = findViewById<TitleBar?>(R.id.toolbar_no_scroll)
        toolbar?.let { initToolbar(it) }
        // A missing category falls back to 4, the profile.
        mCate = intent.getIntExtra("category", 4)
        mViewBinding?.onlyRv?.run {
            layoutManager = LinearLayoutManager(this@CloudDeviceOperationActivity)
            addItemDecoration(RecyclerDecoration(this@CloudDeviceOperationActivity, 0, 0))
        }
        when (mCate) {
            7 -> {
                toolbar?.setMyCenterTitle(getString(R.string.emergency_contact))
                initContacts()
            }
            1 -> {
                toolbar?.setMyCenterTitle(intent.getStringExtra("title") ?: getString(R.string.add_device))
                initDevice()
            }
            else -> {
                toolbar?.setMyCenterTitle(getString(R.string.user_details))
                initProfile()
            }
        }
    }

    /**
     * Loading here rather than in onCreate refreshes the data after returning from the more-info,
     * card or emergency-contact screens.
     */
    override fun onResume() {
        super.onResume()
        when (mCate) {
            7 -> getContactList()
            1 -> getLocationInfo()
            else -> {
                getUserPro()
                getCard()
            }
        }
    }

    // ----- profile (category 4 / 5) -----

    private fun initProfile() {
        val sp = PreferenceUtils.getInstance(this)
        mName = sp?.getStringParam("nickname")
        val phone = sp?.getStringParam("phone")
        // The order of these adds defines the positions AVATAR through CARD that the click handler
        // uses.
        mInfo.add(DeviceInfo(getString(R.string.upload_avatar)).apply { image = 1 })
        mInfo.add(DeviceInfo(getString(R.string.user_name), mName).apply { isEnable = true })
        mSex = DeviceInfo(getString(R.string.gender),
            getString(if (sp?.getIntParam("gender", 1) == 1) R.string.male else R.string.female)).apply { isEnable = true }
        mInfo.add(mSex!!)
        mInfo.add(DeviceInfo(getString(R.string.birthday), "").apply { isEnable = true })
        // Masks the middle of the number: 12345678901 shows as 123****8901.
        mInfo.add(DeviceInfo(getString(R.string.phone), (phone?.take(3)).toString() + "****" + (phone?.takeLast(4)).toString()))
        mInfo.add(DeviceInfo(getString(R.string.community), sp?.getStringParam("key_compound_name")))
        mInfo.add(DeviceInfo(getString(R.string.room_area), sp?.getStringParam("room_number")))
        mInfo.add(DeviceInfo(getString(R.string.more_info)).apply { isEnable = true })
        mInfo.add(DeviceInfo(getString(R.string.my_access_control_card), "").apply { isEnable = true })
        mInfoAdapter = UserInfoAdapter(this, mInfo)
        // The rows' repeated-tap guard is BaseItemView's.
        mInfoAdapter!!.setOnClickListener(object : UserInfoAdapter.OnClickListener {
            override fun onClick(position: Int) {
                when (position) {
                    AVATAR -> chooseAvatar()
                    NICKNAME -> showNicknameDialog()
                    GENDER -> showGenderDialog()
                    BIRTHDAY -> showBirthdayDialog()
                    MORE_INFO -> startActivity(Intent(this@CloudDeviceOperationActivity, MoreInfoActivity::class.java))
                    CARD -> startActivity(Intent(this@CloudDeviceOperationActivity, CardActivity::class.java))
                }
            }
        })
        mViewBinding?.onlyRv?.adapter = mInfoAdapter
        mViewBinding?.switchIdLayout?.visibility = View.VISIBLE
        mViewBinding?.switchId?.visibility = View.GONE
        mViewBinding?.switchId?.setOnClickListener {
            if (!CommonUtils.isSingleClick()) return@setOnClickListener
            switchIdentity(mFlag)
        }
        // The row and the button inside it both open the logout dialog.
        mViewBinding?.logoutLayout?.setOnClickListener { if (CommonUtils.isSingleClick()) showLogoutDialog() }
        mViewBinding?.logout?.setOnClickListener { if (CommonUtils.isSingleClick()) showLogoutDialog() }
    }

    private fun getUserPro() {
        val query = Community()
        query.path = "regiapi/baseOwner/userinfo"
        val api = Avatar()
        api.userid = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        query.data = api
        // The reply goes to UserProObserver along with the current mode.
        mDisposable = RetrofitClient.api()?.getUserConf(query)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(UserProObserver(this, mCate), UserProErrorHandler)
    }

    private fun getCard() {
        // Asks for up to 100 cards on page 1 in a single call; this subscription is not kept in
        // mDisposable.
        RetrofitClient.api()?.getCard(Community().apply {
            path = "regiapi/access/getMyCardList"
            data = VisitorBill().apply {
                userId = PreferenceUtils.getInstance(this@CloudDeviceOperationActivity)?.getStringParam("phone")
                page = 1
                perPage = 100
            }
        })?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(CardObserver(this), CardErrorHandler)
    }

    /**
     * Builds a one-field update body: for key nickname and value abc, the data maps userid to the
     * stored phone and nickname to abc, posted to the given path.
     */
    private fun modifyUserConf(path: String, key: String, value: Any?): Community {
        val body = HashMap<String, Any?>()
        body["userid"] = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        body[key] = value
        return Community().apply {
            this.path = path
            data = body
        }
    }

    private fun showNicknameDialog() {
        val edit = EditText(this)
        edit.setText(mName)
        AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(R.string.user_name)
            .setView(edit)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.sure) { _, _ ->
                val name = edit.text.toString().trim()
                // A blank or whitespace-only name is rejected before anything changes.
                if (name.isEmpty()) {
                    showSingleToast(R.string.name_cannot_empty)
                    return@setPositiveButton
                }
                // mName and the row change before the request returns; request errors are only
                // logged.
                mName = name
                mInfo[NICKNAME].value = name
                mInfoAdapter?.refresh(mInfo)
                RetrofitClient.api()?.modifyUserConf(modifyUserConf("api/nickname", "nickname", name))
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(ModifyNicknameObserver(this)) { throwable: Throwable? ->
                        LogCatUtil.log_e("throwable=$throwable")
                    }
            }
            .create().show()
    }

    private fun showGenderDialog() {
        val items = arrayOf(getString(R.string.male), getString(R.string.female))
        AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(R.string.gender)
            .setSingleChoiceItems(items, mSwitchGenderItem - 1) { dialog, which ->
                dialog.dismiss()
                // Gender 1 is male and 2 female.
                mSwitchGenderItem = which + 1
                mSex?.value = items[which]
                mInfoAdapter?.refresh(mInfo)
                // The local gender preference is saved before the server answers.
                PreferenceUtils.getInstance(this)?.saveParam("gender", mSwitchGenderItem)
                RetrofitClient.api()?.modifyUserConf(modifyUserConf("api/gender", "gender", mSwitchGenderItem))
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(GenderModifyObserver(this)) { throwable: Throwable? ->
                        LogCatUtil.log_e("throwable=$throwable")
                    }
            }
            .create().show()
    }

    private fun showBirthdayDialog() {
        val calendar = Calendar.getInstance()
        // The row shows "1990/01/02"; an empty row starts the picker on today.
        val parts = mInfo[BIRTHDAY].value?.split("/")
        // Only a value that splits into three parts moves the picker. Its month part minus 1 gives
        // Calendar's 0-based month, so 01 becomes index 0.
        if (parts != null && parts.size == 3) {
            calendar.set(parts[0].toInt(), parts[1].toInt() - 1, parts[2].toInt())
        }
        DatePickerDialog(this, { _, year, month, day ->
            val date = String.format("%04d-%02d-%02d", year, month + 1, day)
            mInfo[BIRTHDAY].value = date.replace("-", "/")
            mInfoAdapter?.refresh(mInfo)
            RetrofitClient.api()?.modifyUserConf(modifyUserConf("api/birthday", "birthDate", date))
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(ModifyBirthdayObserver(this), ModifyBirthdayErrorHandler)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun chooseAvatar() {
        // One image, no selection counter; the result comes back to onActivityResult under
        // REQUEST_CODE_CHOOSE.
        Matisse.from(this)
            .choose(MimeType.ofImage(), false)
            .countable(false)
            .maxSelectable(1)
            .imageEngine(GlideEngine())
            .forResult(REQUEST_CODE_CHOOSE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == Activity.RESULT_OK) {
            // Only the first path is read, since the picker allows one selection.
            val path = Matisse.obtainPathResult(data)[0]
            val dir = File(getExternalFilesDir(null) ?: filesDir, "image")
            dir.mkdirs()
            // ignoreBy(100) leaves images of up to 100 KB uncompressed; larger ones are compressed
            // into the image directory before upload.
            Luban.with(this).load(path)
                .ignoreBy(100)
                .setTargetDir(dir.absolutePath)
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {}
                    override fun onSuccess(file: File?) {
                        if (file != null) uploadAvatar(file.absolutePath)
                    }

                    override fun onError(e: Throwable?) {
                        LogCatUtil.log_e("throwable=$e")
                    }
                }).launch()
        }
    }

    private fun uploadAvatar(path: String) {
        mPtah = path
        val avatar = Avatar()
        // The image is sent inline in the captcha field as a JPEG data URI, whatever its original
        // format.
        avatar.captcha = "data:image/jpeg;base64," + CommonUtils.imageToBase64(path)
        avatar.userid = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        val community = Community()
        community.path = "api/avatar"
        community.data = avatar
        RetrofitClient.api()?.uploadAvatar(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(UploadAvatarObserver(this), UploadAvatarErrorHandler)
    }

    // ----- emergency contacts (category 7) -----

    private fun initContacts() {
        mViewBinding?.switchIdLayout?.visibility = View.GONE
        mViewBinding?.logoutLayout?.visibility = View.GONE
        // Three fixed slots; the index of each is what a tap passes on as id.
        mInfo.add(DeviceInfo(getString(R.string.emergency_contact_1)).apply { isEnable = true })
        mInfo.add(DeviceInfo(getString(R.string.emergency_contact_2)).apply { isEnable = true })
        mInfo.add(DeviceInfo(getString(R.string.emergency_contact_3)).apply { isEnable = true })
        mContactAdapter = UserInfoAdapter(this, mInfo)
        mContactAdapter!!.setOnClickListener(object : UserInfoAdapter.OnClickListener {
            override fun onClick(position: Int) {
                // The slot picks the order of a new contact; a filled slot passes its link id.
                val intent = Intent(this@CloudDeviceOperationActivity, EmergencyContactActivity::class.java)
                // The slot position, 0 to 2.
                intent.putExtra("category", position)
                intent.putExtra("id", mInfo[position].index)
                startActivity(intent)
            }
        })
        mViewBinding?.onlyRv?.adapter = mContactAdapter
    }

    private fun getContactList() {
        val community = Community()
        community.path = "?c=Ownerlink&m=getLinkList"
        val contact = Contact()
        contact.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        contact.flag = 2
        community.data = contact
        mDisposable = RetrofitClient.api()?.getContactList(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(ContactObserver(this), ContactErrorLogger)
    }

    // ----- device by model (category 1) -----

    private fun initDevice() {
        mType = intent.getIntExtra("type", 0)
        mModel = intent.getStringExtra("model")
        mName = intent.getStringExtra("title")
        mViewBinding?.switchIdLayout?.visibility = View.GONE
        // In device mode the logout button is relabelled and becomes the submit button.
        mViewBinding?.logout?.text = getString(R.string.add_device)
        mInfo.add(DeviceInfo(getString(R.string.name), mName).apply { isEnable = true })
        mLocation = DeviceInfo(getString(R.string.location), getString(R.string.none)).apply { isEnable = true }
        mInfo.add(mLocation!!)
        mInfoAdapter = UserInfoAdapter(this, mInfo)
        mInfoAdapter!!.setOnClickListener(object : UserInfoAdapter.OnClickListener {
            override fun onClick(position: Int) {
                // Row 0 is the name and row 1 the location.
                if (position == 0) showDeviceNameDialog() else showLocationDialog()
            }
        })
        mViewBinding?.onlyRv?.adapter = mInfoAdapter
        mViewBinding?.logoutLayout?.setOnClickListener { if (CommonUtils.isSingleClick()) autoAddDevice() }
        mViewBinding?.logout?.setOnClickListener { if (CommonUtils.isSingleClick()) autoAddDevice() }
    }

    private fun getLocationInfo() {
        mDisposable = RetrofitClient.api()?.getLocationInfoList()
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(LocationInfoObserver(this), LocationInfoErrorLogger)
    }

    private fun showDeviceNameDialog() {
        val edit = EditText(this)
        edit.setText(mName)
        AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(R.string.name)
            .setView(edit)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.sure) { _, _ ->
                mName = edit.text.toString().trim()
                mInfo[0].value = mName
                mInfoAdapter?.refresh(mInfo)
            }
            .create().show()
    }

    private fun showLocationDialog() {
        val locations = mLocationArray
        // With no location names, a toast replaces the dialog.
        if (locations == null || locations.isEmpty()) {
            showSingleToast(R.string.location_empty)
            return
        }
        AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(R.string.location)
            .setSingleChoiceItems(locations, mSwitchLocationItem) { dialog, which ->
                dialog.dismiss()
                mSwitchLocationItem = which
                mLocation?.value = locations[which]
                mInfoAdapter?.refresh(mInfo)
            }
            .create().show()
    }

    private fun autoAddDevice() {
        if (mName.isNullOrEmpty()) {
            showSingleToast(R.string.dev_name_not_null)
            return
        }
        val info = AutoAddDeviceInfo()
        info.name = mName
        info.device_model = mModel
        info.device_type = mType
        // A location is sent only when there were names to choose from; otherwise null goes out
        // rather than the none placeholder.
        info.location = if (mLocationArray.isNullOrEmpty()) null else mLocation?.value
        mDisposable = RetrofitClient.api()?.autoAddDevice(info)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(AutoAddDeviceObserver(this)) { throwable: Throwable? ->
                showSingleToast(R.string.network_error)
                LogCatUtil.log_e("throwable=$throwable")
            }
    }
}

/**
 * The identity switch of the profile and the about screen: user_flag 3 (a resident who also holds
 * a shop) logs in as that shop; a plain resident applies for one.
 */
fun BaseActivity.switchIdentity(flag: Int) = if (flag == 3) register() else getShopStatus()

/** Registers the user as a merchant of this community; RegisterObserver then calls login(). */
fun BaseActivity.register() {
    // A missing community id goes out as an empty string.
    val id = PreferenceUtils.getInstance(this)?.getStringParam("community_id") ?: ""
    val community = Community().apply {
        path = "regiapi/commMarket/register"
        data = GoodsOrders().apply {
            userId = PreferenceUtils.getInstance(this@register)?.getStringParam("phone")
            // role 2 is the same role login() sends.
            role = 2
        }
    }
    RetrofitClient.api()?.marketRegister(id, community)
        ?.subscribeOn(Schedulers.io())
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe(RegisterObserver(this) { login() }) { throwable: Throwable? ->
            showSingleToast(R.string.unsuccessful)
            LogCatUtil.log_e("throwable=$throwable")
        }
}

/** Logs in as the merchant of this community; LoginObserver opens the seller home. */
fun BaseActivity.login() {
    val userInfo = UserInfo().apply {
        type = 6
        app_id = PreferenceUtils.getInstance(this@login)?.getStringParam("community_id")
        role = 2
        regi_info = RegisterInfo().apply {
            // Seconds since the epoch, from milliseconds divided by 1000.
            lastLoginTime = System.currentTimeMillis() / 1000
            appVersion = CommonUtils.packageName(this@login)
            // A brand X and model Y are sent as X_Y.
            phoneModel = Build.BRAND + "_" + Build.MODEL
        }
    }
    RetrofitClient.api()?.loginV2(userInfo)
        ?.subscribeOn(Schedulers.io())
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe(LoginObserver(this)) { throwable: Throwable? ->
            showSingleToast(R.string.request_fail)
            LogCatUtil.log_e("throwable=$throwable")
        }
}

/** A resident's shop application state decides between applying and following it up. */
fun BaseActivity.getShopStatus() {
    val community = Community()
    community.path = "regiapi/commMarketWeb/getShopCheckStatus"
    val shopSearch = PayOrder()
    shopSearch.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
    community.data = shopSearch
    RetrofitClient.api()?.getShopStatus(community)
        ?.subscribeOn(Schedulers.io())
        ?.observeOn(AndroidSchedulers.mainThread())
        ?.subscribe(BusinessResultObserver(this), BusinessResultErrorHandler)
}

/**
 * Confirming only sends the logout request; both result handlers receive the activity to act on
 * the outcome.
 */
fun BaseActivity.showLogoutDialog() {
    AlertDialog.Builder(this, R.style.DialogTheme)
        .setTitle(R.string.logout)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.sure) { _, _ ->
            RetrofitClient.api()?.logout()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(LogoutSuccessHandler(this), LogoutErrorHandler(this))
        }
        .create().show()
}

/**
 * Ends the session here: SIP and MQTT stop, the session settings are cleared and the login
 * screen opens on an empty stack.
 */
fun BaseActivity.quit() {
    // SIP is told to unbind before its service is stopped.
    sendBroadcast(Intent(SIP_UNBIND))
    stopService(Intent(this, SipService::class.java))
    stopService(Intent(this, MyMqttService::class.java))
    PreferenceUtils.getInstance(this)?.run {
        // Overwrites the session values with blanks and defaults rather than removing the keys:
        // gender goes back to 1, and identity and room_id to 0.
        saveParam("app_token", "")
        saveParam("user_id", "")
        saveParam("nickname", "")
        saveParam("avatar", "")
        saveParam("gender", 1)
        saveParam("identity", 0)
        saveParam("room_id", 0)
        saveParam("community_name", "")
        saveParam("room_number", "")
    }
    ActivityStack.popAll()
    startActivity(Intent(this, LoginActivity::class.java))
}
