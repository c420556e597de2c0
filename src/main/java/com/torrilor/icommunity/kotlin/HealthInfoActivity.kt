/*
 * Shows and edits one user's health record. The user is identified by the "phone" preference.
 * onCreate builds seven bottom-menu pickers, wires the click handlers, registers observers on
 * HomeViewModel and then loads the record from the server. A click on a choice field posts a code
 * to newsEmpty, whose observer opens the matching picker. A picker choice posts a string resource
 * id to news, whose observer writes that text into the field and closes the picker. The loaded
 * record arrives in communityInfo as "key:value" strings, and saving maps each field's text back
 * to an array index before posting a Health object.
 */
package com.torrilor.icommunity.kotlin

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityHealthInfoBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.BottomMenuDialog
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.customwidget.VisionPicker
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.Contact
import com.torrilor.icommunity.kotlin.struct.Health
import com.torrilor.icommunity.kotlin.struct.HealthInfo
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.kotlin.viewmodel.HomeViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.lang.ref.WeakReference

import org.apache.commons.lang3.StringUtils

/**
 * The binding and the view model are nullable fields, so nearly every access goes through ?. and
 * does nothing until onCreate and viewModelCallBack have set them.
 */
class HealthInfoActivity : BaseActivity() {
    private var mViewBinding: ActivityHealthInfoBinding? = null
    /**
     * Set in viewModelCallBack. The picker menu lambdas and GetInfoConsumer read it only when they
     * run, so they write nothing while it is still null.
     */
    var mViewModel: HomeViewModel? = null

    /**
     * Every picker below is built once by initBottomSheet and is opened only through the newsEmpty
     * observer, never directly by a click listener.
     */
    private var mBloodDialog: BottomMenuDialog? = null      // 血型选择框
    private var mHearingLeftDialog: BottomMenuDialog? = null    // 左耳听力选择框
    private var mHearingRightDialog: BottomMenuDialog? = null    // 右耳听力选择框
    private var mWalkingDialog: BottomMenuDialog? = null     // 行动能力选择框
    private var mDisabilityDialog: BottomMenuDialog? = null     // 残疾选择框
    private var mPhysicalDisabilityDialog: BottomMenuDialog? = null    // 肢体残疾选择框
    private var mMentalDialog: BottomMenuDialog? = null     // 精神状态选择框



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated and set as content before any of the init calls below,
        // because they all reach the views through mViewBinding.
        mViewBinding = ActivityHealthInfoBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val toolbar: TitleBar = this@HealthInfoActivity.findViewById(R.id.toolbar_no_scroll)!!
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.health_info))

        // Order matters. The pickers must exist before the observers can show them, and getInfo
        // runs last so that mViewModel is set and the communityInfo observer is in place when the
        // response arrives.
        initBottomSheet()
        viewCallBack()
        viewModelCallBack()
        getInfo()
    }

    /**
     * Registers the click handlers. Vision fields open an AlertDialog directly, the seven choice
     * fields only post a numeric code to newsEmpty, and the submit button starts the save.
     */
    private fun viewCallBack() {
        mViewBinding?.healthInfoVisionLeftValue?.setOnClickListener {
            // Default shown in the picker when the field is empty or holds a value outside the
            // accepted range.
            var value = "5.0"
            if (mViewBinding?.healthInfoVisionLeftValue?.text?.isEmpty() != true) {
                val vision = mViewBinding?.healthInfoVisionLeftValue?.text.toString().toFloat()
                // Only a current value between 3.0 and 5.3 is passed on to the picker. For
                // example, "4.8" opens the picker at 4.8, while "6.0" falls back to "5.0".
                if (vision >= 3.0 && vision <= 5.3) {
                    value = mViewBinding?.healthInfoVisionLeftValue?.text.toString()
                }
            }
            // Type 0 marks the left eye in showDialog. The right-eye handler below is the same
            // except that it passes type 1.
            showDialog(0, value)
        }
        mViewBinding?.healthInfoVisionRightValue?.setOnClickListener {
            var value = "5.0"
            if (mViewBinding?.healthInfoVisionRightValue?.text?.isEmpty() != true) {
                val vision = mViewBinding?.healthInfoVisionRightValue?.text.toString().toFloat()
                if (vision >= 3.0 && vision <= 5.3) {
                    value = mViewBinding?.healthInfoVisionRightValue?.text.toString()
                }
            }
            showDialog(1, value)
        }
        // Codes 0 to 6 must match the branches of the newsEmpty observer: 0 blood, 1 and 2 left
        // and right hearing, 3 walking, 4 disability, 5 physical disability, 6 mental state.
        mViewBinding?.healthInfoBloodValue?.setOnClickListener {
            mViewModel?.newsEmpty?.value = 0
        }
        mViewBinding?.healthInfoHearingLeftValue?.setOnClickListener {
            mViewModel?.newsEmpty?.value = 1
        }
        mViewBinding?.healthInfoHearingRightValue?.setOnClickListener {
            mViewModel?.newsEmpty?.value = 2
        }
        mViewBinding?.healthInfoWalkingValue?.setOnClickListener {
            mViewModel?.newsEmpty?.value = 3
        }
        mViewBinding?.healthInfoDisabilityValue?.setOnClickListener {
            mViewModel?.newsEmpty?.value = 4
        }
        mViewBinding?.healthInfoPhysicalDisabilityValue?.setOnClickListener {
            mViewModel?.newsEmpty?.value = 5
        }
        mViewBinding?.healthInfoMentalValue?.setOnClickListener {
            mViewModel?.newsEmpty?.value = 6
        }
        // The save path: modifyInfo disables the form until the server answers.
        mViewBinding?.submitForHealthInfo?.setOnClickListener {
            modifyInfo()
        }
    }

    /**
     * Creates the view model and attaches three observers with this activity as lifecycle owner.
     * They handle opening a picker, applying a picker choice, and filling the form from loaded
     * data.
     */
    private fun viewModelCallBack() {
        // ViewModelProvider scoped to the activity returns the same HomeViewModel instance across
        // configuration changes.
        mViewModel = ViewModelProvider(this)[HomeViewModel::class.java]

        // Any code outside 0 to 6 is ignored, so posting an unknown value opens nothing.
        mViewModel!!.newsEmpty?.observe(this) {
            when (it) {
                0 -> mBloodDialog?.show()
                1 -> mHearingLeftDialog?.show()
                2 -> mHearingRightDialog?.show()
                3 -> mWalkingDialog?.show()
                4 -> mDisabilityDialog?.show()
                5 -> mPhysicalDisabilityDialog?.show()
                6 -> mMentalDialog?.show()
                else -> {}
            }
        }

        // The value is a string resource id posted by a picker menu item. The id alone decides
        // which field and which dialog are affected.
        mViewModel!!.news?.observe(this) { it1 ->
            if (it1 == null) return@observe
            val textView: TextView?
            val bottomMenuDialog: BottomMenuDialog?
            when (it1) {
                // The ids are grouped per picker. Because the left-ear and right-ear items use
                // different resource ids, the same observer can tell the two hearing fields apart.
                R.string.health_info_blood_0, R.string.health_info_blood_1, R.string.health_info_blood_2, R.string.health_info_blood_3,
                R.string.health_info_blood_4, R.string.health_info_blood_5, R.string.health_info_blood_6 -> {
                    textView = mViewBinding?.healthInfoBloodValue
                    bottomMenuDialog = mBloodDialog
                }
                R.string.health_info_hearing_left_0, R.string.health_info_hearing_left_1, R.string.health_info_hearing_left_2,
                R.string.health_info_hearing_left_3, R.string.health_info_hearing_left_4 -> {
                    textView = mViewBinding?.healthInfoHearingLeftValue
                    bottomMenuDialog = mHearingLeftDialog
                }
                R.string.health_info_hearing_right_0, R.string.health_info_hearing_right_1, R.string.health_info_hearing_right_2,
                R.string.health_info_hearing_right_3, R.string.health_info_hearing_right_4 -> {
                    textView = mViewBinding?.healthInfoHearingRightValue
                    bottomMenuDialog = mHearingRightDialog
                }
                R.string.health_info_walking_0, R.string.health_info_walking_1, R.string.health_info_walking_2, R.string.health_info_walking_3 -> {
                    textView = mViewBinding?.healthInfoWalkingValue
                    bottomMenuDialog = mWalkingDialog
                }
                R.string.health_info_disability_0, R.string.health_info_disability_1, R.string.health_info_disability_2, R.string.health_info_disability_3 -> {
                    textView = mViewBinding?.healthInfoDisabilityValue
                    bottomMenuDialog = mDisabilityDialog
                }
                R.string.health_info_physical_disability_0, R.string.health_info_physical_disability_1, R.string.health_info_physical_disability_2,
                R.string.health_info_physical_disability_3, R.string.health_info_physical_disability_4, R.string.health_info_physical_disability_5,
                R.string.health_info_physical_disability_6, R.string.health_info_physical_disability_7 -> {
                    textView = mViewBinding?.healthInfoPhysicalDisabilityValue
                    bottomMenuDialog = mPhysicalDisabilityDialog
                }
                R.string.health_info_mental_0, R.string.health_info_mental_1, R.string.health_info_mental_2, R.string.health_info_mental_3 -> {
                    textView = mViewBinding?.healthInfoMentalValue
                    bottomMenuDialog = mMentalDialog
                }
                else -> return@observe
            }
            // Writes the localized text of the chosen item. modifyInfo later finds the index by
            // comparing this text with the string arrays, so the menu strings have to equal the
            // array entries.
            textView?.text = getString(it1)
            // Closes the picker that produced the choice. An id outside every group returns early
            // and leaves all dialogs open.
            bottomMenuDialog?.dismiss()
        }

        // Each item is a "key:value" string. The key is matched by substring in the order of the
        // if chain, so the first key contained in the item wins.
        mViewModel!!.communityInfo?.observe(this) {
            for (item in it) {
                if (item.contains("height")) {
                    // substringAfter splits at the first colon, so "height:170" puts "170" into
                    // the height field.
                    mViewBinding?.healthInfoHeightValue?.setText(StringUtils.substringAfter(item, ":"))
                } else if (item.contains("weight")) {
                    mViewBinding?.healthInfoWeightValue?.setText(StringUtils.substringAfter(item, ":"))
                } else if (item.contains("leftVision")) {
                    mViewBinding?.healthInfoVisionLeftValue?.setText(StringUtils.substringAfter(item, ":"))
                } else if (item.contains("rightVision")) {
                    mViewBinding?.healthInfoVisionRightValue?.setText(StringUtils.substringAfter(item, ":"))
                } else if (item.contains("des")) {
                    mViewBinding?.healthInfoChronicDiseaseValue?.setText(StringUtils.substringAfter(item, ":"))
                } else if (item.contains("bloodType")) {
                    // Coded fields carry an index into a string array. For example, "bloodType:2"
                    // shows the third entry of blood_type.
                    val position =
                        StringUtils.substringAfter(item, ":").toInt()
                    mViewBinding?.healthInfoBloodValue?.text =
                        resources.getStringArray(R.array.blood_type)[position]
                } else if (item.contains("leftHearing")) {
                    val position =
                        StringUtils.substringAfter(item, ":").toInt()
                    // Both hearing fields index the same hearing array, which matches how
                    // modifyInfo looks both ears up in one loop.
                    mViewBinding?.healthInfoHearingLeftValue?.text =
                        resources.getStringArray(R.array.hearing)[position]
                } else if (item.contains("rightHearing")) {
                    val position =
                        StringUtils.substringAfter(item, ":").toInt()
                    mViewBinding?.healthInfoHearingRightValue?.text =
                        resources.getStringArray(R.array.hearing)[position]
                } else if (item.contains("walking")) {
                    val position =
                        StringUtils.substringAfter(item, ":").toInt()
                    mViewBinding?.healthInfoWalkingValue?.text =
                        resources.getStringArray(R.array.walking)[position]
                } else if (item.contains("disability")) {
                    val position =
                        StringUtils.substringAfter(item, ":").toInt()
                    mViewBinding?.healthInfoDisabilityValue?.text =
                        resources.getStringArray(R.array.disability)[position]
                } else if (item.contains("disease")) {
                    val position =
                        StringUtils.substringAfter(item, ":").toInt()
                    // The "disease" key fills the physical disability field from the
                    // physical_disability array, the same pairing modifyInfo uses when it saves.
                    mViewBinding?.healthInfoPhysicalDisabilityValue?.text =
                        resources.getStringArray(R.array.physical_disability)[position]
                } else if (item.contains("mentalStatus")) {
                    val position =
                        StringUtils.substringAfter(item, ":").toInt()
                    // The mental state index reads from the mental array, the array initMedical's
                    // picker shares for the text round trip.
                    mViewBinding?.healthInfoMentalValue?.text =
                        resources.getStringArray(R.array.mental)[position]
                }
            }
        }
    }

    /**
     * 展示视力选择提示框
     * @param type 0 左眼 1 右眼
     * @param value 当前数值
     */
    fun showDialog(type: Int, value: String) {
        // Builds a fresh dialog on every call, with its own VisionPicker inflated from
        // vision_picker, so no picker state carries over between openings.
        val builder = AlertDialog.Builder(this@HealthInfoActivity, R.style.MyRadioCheckBoxTheme)
        val view = LayoutInflater.from(this@HealthInfoActivity).inflate(R.layout.vision_picker, null)
        val mVisionPicker: VisionPicker = view.findViewById(R.id.vision_picker)
        // Presets the picker with the value validated by the click handler.
        mVisionPicker.show(value)
        if (type == 0) {
            // Only the title and the target field depend on type. Any value other than 0 is
            // treated as the right eye.
            builder.setTitle(R.string.health_info_vision_left)
        } else {
            builder.setTitle(R.string.health_info_vision_right)
        }
        // The inflated view carries the VisionPicker, so the positive button reads the picker's
        // current number when it is pressed.
        builder.setView(view)
        // 设置二级按钮监听
        builder.setNegativeButton(R.string.cancel) { _, _ -> mVisionPicker.dismiss() }
        // 设置一级按钮监听
        builder.setPositiveButton(
            R.string.sure
        ) { _, _ ->
            if (type == 0) {
                // The number is written back as text, and this text is what the click handler
                // range-checks next time and what modifyInfo sends.
                mViewBinding?.healthInfoVisionLeftValue?.text = mVisionPicker.number.toString()
            } else {
                mViewBinding?.healthInfoVisionRightValue?.text = mVisionPicker.number.toString()
            }
        }
        // 创建对象
        val dialog = builder.create()
        // 显示对话框
        dialog.show()
    }

    /**
     * Requests the stored health record. The response goes to GetInfoConsumer, which posts the
     * data into communityInfo for the observer to parse.
     */
    private fun getInfo() {
        // Called before mDisposable is replaced by the new subscription.
        unsubscribe()
        val community = Community()
        // The endpoint is carried in the request body's path field rather than in the Retrofit
        // method.
        community.path = "regiapi/baseOwner/getHealthByUserId"
        val contact = Contact()
        // The stored "phone" preference serves as the user id for both loading and saving.
        contact.userId = PreferenceUtils.getInstance(this@HealthInfoActivity)?.getStringParam("phone")
        community.data = contact
        // The network call runs on the io scheduler and its result is delivered on the main
        // thread, where the consumer may touch views and LiveData.
        mDisposable = (
            RetrofitClient.api()?.getHealthInfo(community)?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(GetInfoConsumer(this), GetInfoErrorFunction)
        )
    }

    /**
     * Holds the activity through a WeakReference so a pending request does not keep a finished
     * activity alive. If the activity is gone, the response is dropped.
     */
    private class GetInfoConsumer(reference: HealthInfoActivity) : Consumer<HealthInfo> {
        private val mWeakReference = WeakReference(reference)

        @Throws(Exception::class)
        override fun accept(healthInfo: HealthInfo) {
            val activity = mWeakReference.get()
            if (activity != null) {
                // Only a success result updates the form. Any other result shows a toast and
                // leaves the fields as they are.
                if (healthInfo.result == Constants.WebResult.REQUEST_SUCCESS) {
                    // Setting the value triggers the communityInfo observer, which fills the
                    // fields from these "key:value" strings.
                    activity.mViewModel?.communityInfo?.value = healthInfo.data as ArrayList<String>
                } else {
                    activity.showSingleToast(R.string.operate_failure)
                }
            }
        }
    }

    /**
     * Load failures are only logged. No toast is shown and the form stays empty and editable.
     */
    private object GetInfoErrorFunction : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            throwable.printStackTrace()
            LogCatUtil.log_e("throwable=$throwable")
        }
    }

    /**
     * Collects the form into a Health object, converting picker texts back to array indexes, and
     * posts it. Success closes the screen, while failure re-enables the form and shows a toast.
     */
    private fun modifyInfo() {
        // The inputs and the submit button stay disabled while the request is in flight, so the
        // form cannot be submitted twice.
        setViewEnable(false)
        unsubscribe()
        val community = Community()
        community.path = "regiapi/baseOwner/upOwnerHeaByUserId"
        val health = Health()
        health.userId = PreferenceUtils.getInstance(this@HealthInfoActivity)?.getStringParam("phone")
        // An empty height is sent as -1. Non-empty text such as "170.5" is parsed with toFloat and
        // sent as 170.5.
        val height = if (mViewBinding?.healthInfoHeightValue?.text.toString().isEmpty()) {
            -1F
        } else {
            mViewBinding?.healthInfoHeightValue?.text.toString().toFloat()
        }
        health.height = height
        // Weight follows the same rule as height: empty text becomes -1F, otherwise the text is
        // parsed as a float.
        val weight = if (mViewBinding?.healthInfoWeightValue?.text.toString().isEmpty()) {
            -1F
        } else {
            mViewBinding?.healthInfoWeightValue?.text.toString().toFloat()
        }
        health.weight = weight
        // Vision values are sent as the displayed text, which is empty if the user never picked
        // one.
        val leftVision = mViewBinding?.healthInfoVisionLeftValue?.text.toString()
        health.leftVision = leftVision
        val rightVision = mViewBinding?.healthInfoVisionRightValue?.text.toString()
        health.rightVision = rightVision
        val des = mViewBinding?.healthInfoChronicDiseaseValue?.text.toString()
        health.des = des
        // Finds the array index whose entry equals the field text. If nothing matches, for example
        // when the field was never set, bloodType is not assigned here.
        for ((index, i) in resources.getStringArray(R.array.blood_type).withIndex()) {
            val bloodValue = mViewBinding?.healthInfoBloodValue?.text
            if (bloodValue == i) {
                health.bloodType = index
            }
        }
        for ((index, i) in resources.getStringArray(R.array.blood_type).withIndex()) {
            val bloodValue = mViewBinding?.healthInfoBloodValue?.text
            if (bloodValue == i) {
                health.bloodType = index
            }
        }
        // One pass over the hearing array resolves both ears, since both fields show entries of
        // that array.
        for ((index, i) in resources.getStringArray(R.array.hearing).withIndex()) {
            val leftHearingValue = mViewBinding?.healthInfoHearingLeftValue?.text
            if (leftHearingValue == i) {
                health.leftHearing = index
            }
            val rightHearingValue = mViewBinding?.healthInfoHearingRightValue?.text
            if (rightHearingValue == i) {
                health.rightHearing = index
            }
        }
        // The walking, disability, physical disability and mental loops follow the same rule: the
        // index of the equal entry, or no assignment when nothing matches.
        for ((index, i) in resources.getStringArray(R.array.walking).withIndex()) {
            val walkingValue = mViewBinding?.healthInfoWalkingValue?.text
            if (walkingValue == i) {
                health.walking = index
            }
        }
        for ((index, i) in resources.getStringArray(R.array.disability).withIndex()) {
            val disabilityValue = mViewBinding?.healthInfoDisabilityValue?.text
            if (disabilityValue == i) {
                health.disability = index
            }
        }
        // The physical disability field is stored under the disease property, which mirrors the
        // "disease" key read in the communityInfo observer.
        for ((index, i) in resources.getStringArray(R.array.physical_disability).withIndex()) {
            val diseaseValue = mViewBinding?.healthInfoPhysicalDisabilityValue?.text
            if (diseaseValue == i) {
                health.disease = index
            }
        }
        for ((index, i) in resources.getStringArray(R.array.mental).withIndex()) {
            val mentalStatusValue = mViewBinding?.healthInfoMentalValue?.text
            if (mentalStatusValue == i) {
                health.mentalStatus = index
            }
        }
        // The filled Health object becomes the request body, with the endpoint given in
        // community.path.
        community.data = health
        // Success and server-side failure are handled in ModifyInfoConsumer, and transport errors
        // are handled in the lambda below.
        mDisposable = (
            RetrofitClient.api()?.cancelVisitor(community)?.subscribeOn(Schedulers.io())?.observeOn(
                AndroidSchedulers.mainThread()
            )
                ?.subscribe(ModifyInfoConsumer(this)) { throwable: Throwable? ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // On an error the screen stays open and the form is re-enabled, so the user
                    // can retry.
                    showSingleToast(R.string.operate_failure)
                    setViewEnable(true)
                }
        )
    }

    /**
     * Each menu item only posts its own resource id to news. The news observer then writes the
     * field and dismisses this dialog.
     */
    private fun initBlood() {
        mBloodDialog = BottomMenuDialog.Builder(this@HealthInfoActivity)
            .setTitle(getString(R.string.health_info_blood_type))
            .addMenu(getString(R.string.health_info_blood_0)) {
                mViewModel?.news?.value = R.string.health_info_blood_0
            }
            .addMenu(getString(R.string.health_info_blood_1)) {
                mViewModel?.news?.value = R.string.health_info_blood_1
            }
            .addMenu(getString(R.string.health_info_blood_2)) {
                mViewModel?.news?.value = R.string.health_info_blood_2
            }
            .addMenu(getString(R.string.health_info_blood_3)) {
                mViewModel?.news?.value = R.string.health_info_blood_3
            }
            .addMenu(getString(R.string.health_info_blood_4)) {
                mViewModel?.news?.value = R.string.health_info_blood_4
            }
            .addMenu(getString(R.string.health_info_blood_5)) {
                mViewModel?.news?.value = R.string.health_info_blood_5
            }
            .addMenu(getString(R.string.health_info_blood_6)) {
                mViewModel?.news?.value = R.string.health_info_blood_6
            }
            .create()
    }

    /**
     * Left and right ears get separate dialogs with distinct resource ids for their items, which
     * the news observer needs to pick the right field.
     */
    private fun initHearing() {
        mHearingLeftDialog = BottomMenuDialog.Builder(this)
            .setTitle(getString(R.string.health_info_hearing_left))
            .addMenu(getString(R.string.health_info_hearing_left_0)) {
                mViewModel?.news?.value = R.string.health_info_hearing_left_0
            }
            .addMenu(getString(R.string.health_info_hearing_left_1)) {
                mViewModel?.news?.value = R.string.health_info_hearing_left_1
            }
            .addMenu(getString(R.string.health_info_hearing_left_2)) {
                mViewModel?.news?.value = R.string.health_info_hearing_left_2
            }
            .addMenu(getString(R.string.health_info_hearing_left_3)) {
                mViewModel?.news?.value = R.string.health_info_hearing_left_3
            }
            .addMenu(getString(R.string.health_info_hearing_left_4)) {
                mViewModel?.news?.value = R.string.health_info_hearing_left_4
            }
            .create()
        // The right-ear dialog follows the same pattern as the left-ear one.
        mHearingRightDialog = BottomMenuDialog.Builder(this@HealthInfoActivity)
            .setTitle(getString(R.string.health_info_hearing_right))
            .addMenu(getString(R.string.health_info_hearing_right_0)) {
                mViewModel?.news?.value = R.string.health_info_hearing_right_0
            }
            .addMenu(getString(R.string.health_info_hearing_right_1)) {
                mViewModel?.news?.value = R.string.health_info_hearing_right_1
            }
            .addMenu(getString(R.string.health_info_hearing_right_2)) {
                mViewModel?.news?.value = R.string.health_info_hearing_right_2
            }
            .addMenu(getString(R.string.health_info_hearing_right_3)) {
                mViewModel?.news?.value = R.string.health_info_hearing_right_3
            }
            .addMenu(getString(R.string.health_info_hearing_right_4)) {
                mViewModel?.news?.value = R.string.health_info_hearing_right_4
            }
            .create()
    }

    /**
     * Builds the walking picker, whose four item ids form the walking group in the news observer.
     */
    private fun initWalking() {
        mWalkingDialog = BottomMenuDialog.Builder(this)
            .setTitle(getString(R.string.health_info_walking))
            .addMenu(getString(R.string.health_info_walking_0)) {
                mViewModel?.news?.value = R.string.health_info_walking_0
            }
            .addMenu(getString(R.string.health_info_walking_1)) {
                mViewModel?.news?.value = R.string.health_info_walking_1
            }
            .addMenu(getString(R.string.health_info_walking_2)) {
                mViewModel?.news?.value = R.string.health_info_walking_2
            }
            .addMenu(getString(R.string.health_info_walking_3)) {
                mViewModel?.news?.value = R.string.health_info_walking_3
            }
            .create()
    }

    /**
     * Builds both the disability picker and the physical disability picker. Each uses its own
     * resource ids so the observer routes choices to the right field.
     */
    private fun initDisability() {
        mDisabilityDialog = BottomMenuDialog.Builder(this@HealthInfoActivity)
            .setTitle(getString(R.string.health_info_disability))
            .addMenu(getString(R.string.health_info_disability_0)) {
                mViewModel?.news?.value = R.string.health_info_disability_0
            }
            .addMenu(getString(R.string.health_info_disability_1)) {
                mViewModel?.news?.value = R.string.health_info_disability_1
            }
            .addMenu(getString(R.string.health_info_disability_2)) {
                mViewModel?.news?.value = R.string.health_info_disability_2
            }
            .addMenu(getString(R.string.health_info_disability_3)) {
                mViewModel?.news?.value = R.string.health_info_disability_3
            }
            .create()
        mPhysicalDisabilityDialog = BottomMenuDialog.Builder(this@HealthInfoActivity)
            .setTitle(getString(R.string.health_info_physical_disability))
            .addMenu(getString(R.string.health_info_physical_disability_0)) {
                mViewModel?.news?.value = R.string.health_info_physical_disability_0
            }
            .addMenu(getString(R.string.health_info_physical_disability_1)) {
                mViewModel?.news?.value = R.string.health_info_physical_disability_1
            }
            .addMenu(getString(R.string.health_info_physical_disability_2)) {
                mViewModel?.news?.value = R.string.health_info_physical_disability_2
            }
            .addMenu(getString(R.string.health_info_physical_disability_3)) {
                mViewModel?.news?.value = R.string.health_info_physical_disability_3
            }
            .addMenu(getString(R.string.health_info_physical_disability_4)) {
                mViewModel?.news?.value = R.string.health_info_physical_disability_4
            }
            .addMenu(getString(R.string.health_info_physical_disability_5)) {
                mViewModel?.news?.value = R.string.health_info_physical_disability_5
            }
            .addMenu(getString(R.string.health_info_physical_disability_6)) {
                mViewModel?.news?.value = R.string.health_info_physical_disability_6
            }
            .addMenu(getString(R.string.health_info_physical_disability_7)) {
                mViewModel?.news?.value = R.string.health_info_physical_disability_7
            }
            .create()
    }

    /**
     * Despite its name, this builds the mental state picker that newsEmpty code 6 opens.
     */
    private fun initMedical() {
        mMentalDialog = BottomMenuDialog.Builder(this@HealthInfoActivity)
            .setTitle(getString(R.string.health_info_mental))
            .addMenu(getString(R.string.health_info_mental_0)) {
                mViewModel?.news?.value = R.string.health_info_mental_0
            }
            .addMenu(getString(R.string.health_info_mental_1)) {
                mViewModel?.news?.value = R.string.health_info_mental_1
            }
            .addMenu(getString(R.string.health_info_mental_2)) {
                mViewModel?.news?.value = R.string.health_info_mental_2
            }
            .addMenu(getString(R.string.health_info_mental_3)) {
                mViewModel?.news?.value = R.string.health_info_mental_3
            }
            .create()
    }

    /**
     * Must run before any click can post to newsEmpty, since the observer shows these dialogs
     * through nullable fields and skips any that are still null.
     */
    private fun initBottomSheet() {
        initBlood()
        initHearing()
        initWalking()
        initDisability()
        initMedical()
    }

    /**
     * Handles the save response through a WeakReference, like GetInfoConsumer. All calls on the
     * activity are null-safe, so a destroyed activity is skipped.
     */
    private class ModifyInfoConsumer(reference: HealthInfoActivity) : Consumer<CommunityBase> {
        private val mWeakReference = WeakReference(reference)

        @Throws(Exception::class)
        override fun accept(communityBase: CommunityBase) {
            val activity = mWeakReference.get()
            // Re-enables the form before checking the result, so the form is usable again in both
            // branches.
            activity?.setViewEnable(true)
            if (communityBase.result == Constants.WebResult.REQUEST_SUCCESS) {
                // A successful save closes the screen. Any other result keeps it open with a
                // failure toast.
                activity?.finish()
            } else {
                activity?.showSingleToast(R.string.operate_failure)
            }
        }
    }

    /**
     * 设置控件是否可用
     */
    fun setViewEnable(enable: Boolean) {
        // Toggles the submit button and every input field together. modifyInfo disables them
        // before the request, and both response paths enable them again.
        mViewBinding?.run {
            submitForHealthInfo.isEnabled = enable
            healthInfoHeightValue.isEnabled = enable
            healthInfoWeightValue.isEnabled = enable
            healthInfoVisionLeftValue.isEnabled = enable
            healthInfoVisionRightValue.isEnabled = enable
            healthInfoHearingLeftValue.isEnabled = enable
            healthInfoHearingRightValue.isEnabled = enable
            healthInfoBloodValue.isEnabled = enable
            healthInfoWalkingValue.isEnabled = enable
            healthInfoDisabilityValue.isEnabled = enable
            healthInfoPhysicalDisabilityValue.isEnabled = enable
            healthInfoMentalValue.isEnabled = enable
            healthInfoChronicDiseaseValue.isEnabled = enable
        }
    }
}
