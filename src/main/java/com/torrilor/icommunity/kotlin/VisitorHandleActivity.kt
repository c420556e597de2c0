/*
 * Runs the screen for creating a visitor invitation. The screen has a form list whose rows live in
 * mValues and are addressed by Select ordinals, up to two licence plates, a parking lot picked in
 * ParkingActivity, and a bottom sheet for choosing access devices. Each row tap goes through
 * TextListener to a dialog. The dialog writes the displayed text into mValues and the matching
 * field into submission. On create, initData resets the defaults and getPermissions fetches the
 * owner's devices to prefill the permission row. The submit button calls invitation, which checks
 * the plates and times, completes submission from preferences, posts it and opens AccessActivity
 * with the returned id.
 */
package com.torrilor.icommunity.kotlin

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.rengwuxian.materialedittext.MaterialEditText
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityVisitorAddLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.ItemConfigAdapter
import com.torrilor.icommunity.kotlin.adapter.LicensePlateAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.BottomMenuDialog
import com.torrilor.icommunity.kotlin.customwidget.DatePickerLayout
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.AccessDeviceInfo
import com.torrilor.icommunity.kotlin.struct.AccessPermissions
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.DisplayBean
import com.torrilor.icommunity.kotlin.struct.Plate
import com.torrilor.icommunity.kotlin.struct.VisitorContent
import com.torrilor.icommunity.kotlin.struct.VisitorRecord
import com.torrilor.icommunity.kotlin.ui.access.AccessActivity
import com.torrilor.icommunity.kotlin.ui.access.AccessPermissionsAdapter
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlin.random.asKotlinRandom
import org.apache.commons.lang3.StringUtils

class VisitorHandleActivity : BaseActivity() {

	/**
	 * Request body built up piece by piece: the dialogs set their own fields and invitation fills
	 * the rest just before posting.
	 */
	private val submission = VisitorContent()
	/**
	 * Holds whichever bottom menu was built last, so the update helpers can dismiss it; each menu
	 * method replaces it.
	 */
	private var mBottomMenuDialog: BottomMenuDialog? = null
	/**
	 * Plate entries shown by mPlateAdapter; initData seeds one blank entry and the add button
	 * stops offering more at two.
	 */
	private var mPlate : MutableList<DeviceInfo>? = ArrayList()
	private var mPlateAdapter: LicensePlateAdapter? = null
	/**
	 * Lot id returned by ParkingActivity; it stays null until a lot is picked and is sent only
	 * while the car section is visible.
	 */
	private var mParkId : Long? = null
	/**
	 * Devices returned by getPermissions; their isChecked flags are set from the permission row
	 * text, and invitation reads them to build devInfo.
	 */
	var mPermissionsData = arrayListOf<AccessDeviceInfo>()
	private var mPermissionsDialog: BottomSheetDialog? = null
	private var mPermissionsAdapter: AccessPermissionsAdapter? = null
	private var mPermissionsView: View? = null

	/**
	 * One DisplayBean per form row, added in Select order, so mValues[Select.X.ordinal] reaches
	 * row X; initData adds rows Name through CAR.
	 */
	val mValues : MutableList<DisplayBean> = ArrayList()
	lateinit var mAdapter: ItemConfigAdapter
	var mViewBinding: ActivityVisitorAddLayoutBinding? = null

	/**
	 * Ordinals serve both as DisplayBean ids and as indexes into mValues, so this order must match
	 * the order in which initData adds rows.
	 */
	enum class Select {
		Name,
		VisitorsPHONE,
		VisitorReason,
		VisitorsNumber,
		Start,
		End,
		Permission,
		Times,
		CAR,
		AuthorizeMethod//授权方式
	}

	/**
	 * The ordinal is sent as reasonType, so Visitor is 0 and Others is 5; reordering the entries
	 * changes the values the server receives.
	 */
	enum class Reason {
		Visitor,
		Delivery,
		Housekeeping,
		Decoration,
		HouseInspection,
		Others,
	}

	/**
	 * The ordinal is stored in submission.openFlag: QRCode gives 0 and PassWd gives 1.
	 */
	enum class AuthType {
		QRCode,
		PassWd
	}

	companion object{
		/**
		 * Matched in onActivityResult to recognise the lot picked in ParkingActivity.
		 */
		const val PARKING_REQUEST_CODE = 101
	}

	/**
	 * The call order matters: initView creates the lateinit mAdapter, which initData refreshes and
	 * the getPermissions callback writes through.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		mViewBinding = ActivityVisitorAddLayoutBinding.inflate(layoutInflater)

		setContentView(mViewBinding?.root)
		val toolbar: TitleBar = findViewById(R.id.toolbar_no_scroll)
		initToolbar(toolbar)
		toolbar.setMyCenterTitle(getString(R.string.new_invitation))
		initView()
		initData()
		getPermissions()
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.visitor, menu)
		return true
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		// isSingleClick filters repeated taps before the records screen opens.
		if (item.itemId == R.id.visitor && CommonUtils.isSingleClick()){
			val intent = Intent(this, VisitorRecordsActivity::class.java)
			startActivity(intent)
			return true
		}
		return super.onOptionsItemSelected(item)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// Only RESULT_OK updates the lot, so a cancelled pick keeps the earlier choice; a result
		// without an "id" extra stores 0.
		if (PARKING_REQUEST_CODE == requestCode){
			when(resultCode){
				RESULT_OK -> {
					mViewBinding?.place?.text = data?.getStringExtra("name")
					mParkId = data?.getLongExtra("id", 0)
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data)
	}

	private fun initView(){
		// 列表
		mViewBinding?.rv?.let {
			// The adapter takes mValues itself, and later code edits entries in place, then calls
			// refresh.
			mAdapter = ItemConfigAdapter(this, mValues ,TextListener())
			it.addItemDecoration(RecyclerDecoration(this, 0, 2))
			it.layoutManager = LinearLayoutManager(this)
			it.adapter = mAdapter
		}

		//车牌
		mViewBinding?.plateRv?.let {
			mPlateAdapter = LicensePlateAdapter(this, mPlate)
			mPlateAdapter!!.setCallbackListener(object : LicensePlateAdapter.Callback{
				// After a deletion there are fewer than two plates, so the add button is shown
				// again.
				override fun onDel(pos: Int) {
					mPlate?.removeAt(pos)
					mPlateAdapter?.notifyItemRemoved(pos)
					mViewBinding?.addCar?.visibility = View.VISIBLE
				}
			})
			it.layoutManager = LinearLayoutManager(this)
			it.adapter = mPlateAdapter
		}

		mViewBinding?.addCar?.setOnClickListener {
			if (CommonUtils.isSingleClick()) {
				// Adding a plate refreshes the list, and the button is hidden once two exist, so
				// invitation's duplicate check only ever compares the first two.
				mPlate?.add(DeviceInfo().apply {
					isEnable=true
				})
				mPlateAdapter?.refresh(mPlate)
				if (mPlate?.size== 2){
					mViewBinding?.addCar?.visibility=  View.GONE
				}
			}
		}

		mViewBinding?.pay?.setOnClickListener {
			if (CommonUtils.isSingleClick()) {
				setPay()
			}
		}

		mViewBinding?.place?.setOnClickListener {
			if (CommonUtils.isSingleClick()) {
				val intent = Intent(this, ParkingActivity::class.java)
				startActivityForResult(intent, PARKING_REQUEST_CODE)
			}
		}

		mViewBinding?.submit?.setOnClickListener {
			if (CommonUtils.isSingleClick()) {
				// Disabled before validation to block repeat submits; invitation turns it back on
				// at each rejection and when a response or error arrives.
				mViewBinding?.submit?.isEnabled = false
				invitation()
			}
		}

		//授权
		mPermissionsView = View.inflate(this, R.layout.visitor_bottom_sheet, null)
		// The sheet is built once and reused; permissionsDialog sets the check marks from the row
		// text each time before showing it.
		mPermissionsDialog = BottomSheetDialog(this, R.style.BottomSheetDialog)
		mPermissionsDialog?.setContentView(mPermissionsView!!)
		mPermissionsDialog?.setCancelable(false)   // 触摸外部或返回键无法使返回键关闭
		mPermissionsAdapter = AccessPermissionsAdapter(this, mPermissionsData)
		mPermissionsView?.findViewById<RecyclerView>(R.id.visitor_rv)?.let {
			it.layoutManager = LinearLayoutManager(this)
			it.adapter = mPermissionsAdapter
		}
		mPermissionsView?.findViewById<TextView>(R.id.visitor_confirm)?.setOnClickListener {
			if (CommonUtils.isSingleClick()){
				// With nothing checked, the row is cleared and the sheet closed, so invitation
				// later sends an empty devInfo.
				mPermissionsAdapter?.let { intercom ->
					if (!intercom.getPermissions().any { it.isChecked }) {
						mValues[Select.Permission.ordinal].content = ""
						mAdapter.refresh(mValues)
						mPermissionsDialog?.dismiss()
						return@setOnClickListener
					}
					// Joins each checked device's remark, or the accessParse name when the remark
					// is empty, followed by '丨'. For example, remarks "Gate A" and "Lobby" give
					// "Gate A丨Lobby丨".
					var result = ""
					intercom.getPermissions().filter { it.isChecked }.forEach {
						result += (it.remark.let copy@{remark ->
							if(remark.isNullOrEmpty()){return@copy CommonUtils.accessParse(this,it.deviceId)}
							remark
						}) + '丨'
					}

					// Drops the trailing separator; result is non-empty here because the early
					// return handled the case of no checked devices.
					result = result.substring(0, result.lastIndex)
					mValues[Select.Permission.ordinal].content = result
					mAdapter.refresh(mValues)
					mPermissionsDialog?.dismiss()
					// Stores the adapter's list, so invitation reads the confirmed check marks.
					mPermissionsData = intercom.getPermissions() as ArrayList<AccessDeviceInfo>
				}
			}
		}
		//取消
		mPermissionsView?.findViewById<ImageView>(R.id.close)?.setOnClickListener {
			// Closes the sheet without rewriting the permission row.
			if (CommonUtils.isSingleClick()){
				mPermissionsDialog?.dismiss()
			}
		}
	}

	/**
	 * Resets the form and submission to defaults; it relies on initView having created mAdapter.
	 */
	private fun initData(){

		mValues.clear()
		mPlate?.clear()
		mPermissionsData.clear()

		// The defaults match the rows added below: reason and reasonType start at Visitor (0),
		// openCount 1 matches "single time", visitorCount 1 matches "1", and payMode stays -1
		// until setPay picks 0 or 1.
		submission.visitorName = ""
		submission.visitorPhone = ""
		submission.carNo = ""
		submission.reason = Reason.Visitor.ordinal
		submission.reasonType = Reason.Visitor.ordinal
		submission.openCount = 1
		submission.visitorCount = 1
		submission.payMode = -1

		val beginTime = System.currentTimeMillis()
		// The default end is one day later: 24*60*60*1000 = 86,400,000 ms, which still fits in an
		// Int before it is added to the Long.
		val endTime = beginTime + 24 * 60 * 60 * 1000
		// 内容数据
		mValues.add(DisplayBean(
			Select.Name.ordinal,
			getString(R.string.visitor_name),
			"",
			R.drawable.icon_edit)
		)
		mValues.add(DisplayBean(
			Select.VisitorsPHONE.ordinal,
			getString(R.string.visitor_phone),
			"",
			R.drawable.icon_edit)
		)

		mValues.add(DisplayBean(
			Select.VisitorReason.ordinal,
			getString(R.string.reason),
			getString(R.string.visitor),
			R.drawable.my_icon_more)
		)

		mValues.add(DisplayBean(
			Select.VisitorsNumber.ordinal,
			getString(R.string.total_visitors),
			"1",
			R.drawable.my_icon_more)
		)

		// Start and End rows hold text in the "yyyy/MM/dd HH:mm" pattern, and setTermValidity and
		// invitation parse that same pattern back, so the three must stay in step.
		mValues.add(DisplayBean(
			Select.Start.ordinal,
			getString(R.string.time_on),
			SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(beginTime),
			R.drawable.my_icon_more)
		)

		mValues.add(DisplayBean(
			Select.End.ordinal,
			getString(R.string.end_time),
			SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(endTime),
			R.drawable.my_icon_more)
		)

		// Left empty here; getPermissions fills it with every fetched device, or with the "none"
		// text when the fetch fails.
		mValues.add(DisplayBean(
			Select.Permission.ordinal,
			getString(R.string.access_permission),
			"",
			R.drawable.my_icon_more)
		)

		mValues.add(DisplayBean(
			Select.Times.ordinal,
			getString(R.string.access_times),
			getString(R.string.single_time),
			R.drawable.my_icon_more)
		)

		// Content "0" means the car section is hidden; TextListener toggles the section from
		// whatever content the adapter reports.
		mValues.add(DisplayBean(
			Select.CAR.ordinal,
			getString(R.string.need_car),
			"0")
		)

		// One blank entry, so the car section opens with a single plate input.
		mPlate?.add(DeviceInfo())
		mAdapter.refresh(mValues)
		mPlateAdapter?.refresh(mPlate)

		mViewBinding?.carLayout?.visibility =View.GONE
		mViewBinding?.addCar?.visibility = View.VISIBLE
		// Posted, so the scroll runs after the new rows are laid out.
		mViewBinding?.scrollView?.let {
			it.post { mViewBinding?.scrollView?.fullScroll(View.FOCUS_UP)}
		}
	}

	/**
	 * Routes a tapped row to its editor by the row id, which is a Select ordinal.
	 */
	inner class TextListener : ItemConfigAdapter.OnListInteractionListener{
		override fun onListInteraction(item: DisplayBean?, view: View) {
			// A null item is ignored.
			val id = item?.id ?: return
			when (id) {
				Select.Name.ordinal -> editName()
				Select.VisitorsPHONE.ordinal -> editPhone()
				Select.VisitorsNumber.ordinal -> setVisitorsNum()
				Select.VisitorReason.ordinal -> setVisitorReason()
				Select.Start.ordinal -> setTermValidity(id)
				Select.End.ordinal -> setTermValidity(id)
				Select.Permission.ordinal -> permissionsDialog()
				Select.Times.ordinal -> setOpenDoorTimes()
				Select.CAR.ordinal -> {
					// The row is marked enabled and the car section shown for any content other
					// than "0"; the scroll down is posted so it runs after the section becomes
					// visible.
					mValues[id].enable = (item.content != "0")
					mViewBinding?.carLayout?.visibility =if(item.content == "0") View.GONE else View.VISIBLE
					mViewBinding?.scrollView?.post { mViewBinding?.scrollView?.fullScroll(View.FOCUS_DOWN) }
				}
				Select.AuthorizeMethod.ordinal -> authorize()
			}
		}

	}

	/**
	 * 编辑访客名称
	 */
	private fun editName(){
		// Reuses a shared dialog layout and hides every part except the single text field.
		val view: View = LayoutInflater.from(this).inflate(R.layout.acp_name_modify_dialog, null)
		view.findViewById<View>(R.id.acp_login).visibility = View.GONE
		view.findViewById<View>(R.id.acp_rtsp).visibility = View.GONE
		view.findViewById<View>(R.id.acp_rtmp).visibility = View.GONE
		view.findViewById<View>(R.id.acp_get_rtmp).visibility = View.GONE
		val name = view.findViewById<MaterialEditText>(R.id.acp_name)

		name.setText(submission.visitorName)
		val alertDialogBuilder = AlertDialog.Builder(this, R.style.DialogTheme)
		alertDialogBuilder.setTitle(R.string.add_visitor)
		alertDialogBuilder.setView(view)
		alertDialogBuilder.setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int -> }
		// The positive button gets a null listener and is wired after show(), because getButton
		// only returns it once the dialog is shown, and this handler then controls dismissal
		// itself.
		alertDialogBuilder.setPositiveButton(R.string.sure, null)

		val createAlertDialog = alertDialogBuilder.create()
		createAlertDialog.show()
		createAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
			// Leading and trailing whitespace is stripped before the name is both stored and
			// displayed.
			submission.visitorName = StringUtils.strip(name.text.toString())
			mValues[Select.Name.ordinal].content = StringUtils.strip(name.text.toString())
			mAdapter.refresh(mValues)
			createAlertDialog.dismiss()
		}
	}
	/**
	 * 访客手机
	 */
	private fun editPhone(){
		val alertDialogBuilder = AlertDialog.Builder(this, R.style.DialogTheme)
		alertDialogBuilder.setTitle(R.string.add_phone)
		val view: View = LayoutInflater.from(this).inflate(R.layout.acp_name_modify_dialog, null)
		view.findViewById<View>(R.id.acp_login).visibility = View.GONE
		view.findViewById<View>(R.id.acp_rtsp).visibility = View.GONE
		view.findViewById<View>(R.id.acp_rtmp).visibility = View.GONE
		view.findViewById<View>(R.id.acp_get_rtmp).visibility = View.GONE
		val name = view.findViewById<MaterialEditText>(R.id.acp_name)
		// The phone keypad is used, but the text is stored exactly as typed, without stripping.
		name.inputType = InputType.TYPE_CLASS_PHONE
		name.setText(submission.visitorPhone)
		alertDialogBuilder.setView(view)
		alertDialogBuilder.setNegativeButton(R.string.cancel) { _: DialogInterface?, _: Int -> }
		alertDialogBuilder.setPositiveButton(R.string.sure, null)

		val createAlertDialog = alertDialogBuilder.create()
		createAlertDialog.show()
		createAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
			submission.visitorPhone = name.text.toString()
			mValues[Select.VisitorsPHONE.ordinal].content = name.text.toString()
			mAdapter.refresh(mValues)
			createAlertDialog.dismiss()
		}
	}
	/**
	 * 访客人数
	 */
	private fun setVisitorsNum(){
		// Offers counts 1 to 3 and "more than three", which is stored as 4.
		mBottomMenuDialog = BottomMenuDialog.Builder(this)
			.setTitle(getString(R.string.total_visitors))
			.addMenu("1") {
				updateNumber("1", 1)
			}
			.addMenu("2") {
				updateNumber("2", 2)
			}
			.addMenu("3") {
				updateNumber("3", 3)
			}
			.addMenu(getString(R.string.more_than_three_people)) {
				updateNumber(getString(R.string.more_than_three_people), 4)
			}
			.create()

		mBottomMenuDialog?.show()
	}
	/**
	 * Shows the label in the row, stores the numeric count, and closes the menu built in
	 * setVisitorsNum.
	 */
	private fun updateNumber(content: String, state: Int){
		mValues[Select.VisitorsNumber.ordinal].content = content
		submission.visitorCount = state
		mAdapter.refresh(mValues)
		mBottomMenuDialog?.dismiss()
	}

	/**
	 * 开门次数
	 */
	private fun updateOpenDoorTimes(times: Int, content: String){
		// Shared by both entries in setOpenDoorTimes; times is 1 for a single entry and 0 for
		// many.
		mValues[Select.Times.ordinal].content = content
		submission.openCount = times
		mAdapter.refresh(mValues)
		mBottomMenuDialog?.dismiss()
	}
	/**
	 * 访客事由
	 */
	private fun setVisitorReason(){
		// Each choice sends its Reason ordinal, in the same order as the enum.
		mBottomMenuDialog = BottomMenuDialog.Builder(this)
			.setTitle(getString(R.string.reason))
			.addMenu(getString(R.string.visitor)){
				updateReason(R.string.visitor, Reason.Visitor.ordinal)
			}
			.addMenu(getString(R.string.delivery)){
				updateReason(R.string.delivery, Reason.Delivery.ordinal)
			}
			.addMenu(getString(R.string.housekeeping)){
				updateReason(R.string.housekeeping, Reason.Housekeeping.ordinal)
			}
			.addMenu(getString(R.string.decoration)){
				updateReason(R.string.decoration, Reason.Decoration.ordinal)
			}
			.addMenu(getString(R.string.houseInspection)){
				updateReason(R.string.houseInspection, Reason.HouseInspection.ordinal)
			}
			.addMenu(getString(R.string.others)){
				updateReason(R.string.others, Reason.Others.ordinal)
			}
			.create()
		mBottomMenuDialog?.show()
	}
	/**
	 * Only reasonType changes here; submission.reason keeps the value initData set.
	 */
	private fun updateReason(content: Int, state: Int){
		mValues[Select.VisitorReason.ordinal].content = getString(content)
		submission.reasonType = state
		mAdapter.refresh(mValues)
		mBottomMenuDialog?.dismiss()
	}

	/**
	 * 开门次数
	 */
	private fun setOpenDoorTimes(){
		mBottomMenuDialog = BottomMenuDialog.Builder(this)
			.setTitle(getString(R.string.access_times))
			.addMenu(getString(R.string.single_time)){
				updateOpenDoorTimes(1, getString(R.string.single_time))
			}
			.addMenu(getString(R.string.many_times)){
				updateOpenDoorTimes(0, getString(R.string.many_times))
			}
			.create()
		mBottomMenuDialog?.show()
	}

	/**
	 * 进场/离场
	 */
	private fun setTermValidity(type: Int){
		// type is the Start or End ordinal, which is used both to index mValues and to choose the
		// title.
		val alertDialogBuilder = AlertDialog.Builder(this, R.style.MyRadioCheckBoxTheme)

		val iCloudView: View = LayoutInflater.from(this).inflate(R.layout.visitor_date_time, null)
		val picker: DatePickerLayout = iCloudView.findViewById(R.id.cloud_time_picker)
		picker.showSpecificTime(true,true)
		picker.showYearTime(true, true)
		// The picker moves in 5-minute steps, which is why the minutes are rounded below.
		picker.setMinuteSpace(5)
		picker.setMinuteModel(true)
		val calendar = Calendar.getInstance()

		// Parses the current row text; the !! relies on the row always holding text in the shared
		// pattern.
		val date = SimpleDateFormat("yyyy/MM/dd HH:mm",Locale.getDefault()).parse(mValues[type].content!!)
		calendar.time = date!!

		// Rounds the minutes up to the next multiple of 5. For example, 10:07 has remainder 2, so
		// 3 is added and gives 10:10; 10:58 rolls over to 11:00.
		if (calendar.get(Calendar.MINUTE)%5 != 0) { calendar.add(Calendar.MINUTE, (5 - calendar.get(Calendar.MINUTE)%5)) }
		picker.show(SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format(calendar.time))

		alertDialogBuilder.setTitle(if (type == Select.Start.ordinal) R.string.time_on else R.string.end_time)
		alertDialogBuilder.setView(iCloudView)
		alertDialogBuilder.setNegativeButton(R.string.cancel) { _, _ -> picker.dismiss() }
		// Writes the picked time back as row text; invitation parses it at submit.
		alertDialogBuilder.setPositiveButton(R.string.sure) { _, _ ->
			val time = SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault()).format((picker.getSaveTime().time))
			mValues[type].content = time
			mAdapter.refresh(mValues)
			picker.dismiss()
		}

		val createAlertDialog = alertDialogBuilder.create()
		createAlertDialog.show()
	}

	/**
	 * 授权方式
	 */
	private fun authorize(){
		// Stores the AuthType ordinal in openFlag and shows the matching label.
		mBottomMenuDialog = BottomMenuDialog.Builder(this)
			.setTitle(getString(R.string.grant_type))
			.addMenu(getString(R.string.qr_code)){
				submission.openFlag = AuthType.QRCode.ordinal
				mValues[Select.AuthorizeMethod.ordinal].content = getString(R.string.qr_code)
				mAdapter.refresh(mValues)
				mBottomMenuDialog?.dismiss()
			}
			.addMenu(getString(R.string.user_password)){
				submission.openFlag = AuthType.PassWd.ordinal
				mValues[Select.AuthorizeMethod.ordinal].content = getString(R.string.user_password)
				mAdapter.refresh(mValues)
				mBottomMenuDialog?.dismiss()
			}
			.create()
		mBottomMenuDialog?.show()
	}

	/**
	 * 停车费
	 */
	private fun setPay(){
		// The owner option sets payMode 0 and the visitor option sets 1; the label goes to the pay
		// view rather than to a list row.
		mBottomMenuDialog = BottomMenuDialog.Builder(this)
			.setTitle(getString(R.string.car_pay_by))
			.addMenu(getString(R.string.car_pay_by_owner)) {
				submission.payMode = 0
				mViewBinding?.pay?.text = getString(R.string.car_pay_by_owner)
				mBottomMenuDialog?.dismiss()
			}
			.addMenu(getString(R.string.car_pay_by_visitor)) {
				submission.payMode = 1
				mViewBinding?.pay?.text = getString(R.string.car_pay_by_visitor)
				mBottomMenuDialog?.dismiss()
			}
			.create()
		mBottomMenuDialog?.show()
	}
	/**
	 * Validates the form, completes submission and posts it. Every rejection shows a toast, turns
	 * submit back on and returns before any request is sent.
	 */
	private fun invitation(){
		val activity = this
		// Hides the keyboard before any toast or navigation.
		mViewBinding?.let { CommonUtils.hideInput(it.rv) }
		val lp : List<DeviceInfo>? = mPlateAdapter?.getPlates()
		mViewBinding?.let {
			if(it.carLayout.visibility == View.VISIBLE){
				// Plates are checked only while the car section is visible: every slot of every
				// plate must be non-null and non-blank, and the first bad slot stops the submit.
				lp?.forEach {
					p->
					p.plate.forEach{
						k->
						k?:let {
							showSingleToast(R.string.visitor_plate_cannot_empty)
							mViewBinding?.submit?.isEnabled = true
							return
						}
						if (k.isBlank()){
							showSingleToast(R.string.visitor_plate_cannot_empty)
							mViewBinding?.submit?.isEnabled = true
							return
						}
					}
				}

				// Concatenates the slots of the first two plates and rejects the form when they
				// match. For example, two plates both reading "A12345" are refused.
				lp!!.let {
					p->
					if (p.size > 1){
						var left = ""
						var right = ""
						p[0].plate.forEach { k-> left += k }
						p[1].plate.forEach { k-> right += k }
						if (left == right){
							showSingleToast(R.string.plate_duplicate)
							mViewBinding?.submit?.isEnabled = true
							return
						}
					}
				}
			}
		}

		// Both times come back from the row text in the pattern the rows were written with.
		val timeStart:Long = DateUtils.getTime(mValues[Select.Start.ordinal].content!!, "yyyy/MM/dd HH:mm")
		val timeEnd:Long = DateUtils.getTime(mValues[Select.End.ordinal].content!!, "yyyy/MM/dd HH:mm")
		val current = System.currentTimeMillis()

		// Rejects a start that DateUtils.getDays places more than 14 days from now; the end time
		// gets the same check next.
		if (DateUtils.getDays(timeStart.run{DateUtils.getCurrentTime(this,"yyyy-MM-dd HH:mm:ss")},
				current.run { DateUtils.getCurrentTime(this,"yyyy-MM-dd HH:mm:ss") }
			) > 14) {
			showSingleToast(R.string.visit_time_invalid_1)
			mViewBinding?.submit?.isEnabled = true
			return
		}

		if (DateUtils.getDays(timeEnd.run{DateUtils.getCurrentTime(this,"yyyy-MM-dd HH:mm:ss")},
				current.run { DateUtils.getCurrentTime(this,"yyyy-MM-dd HH:mm:ss") }
			) > 14) {
			showSingleToast(R.string.visit_time_invalid_2)
			mViewBinding?.submit?.isEnabled = true
			return
		}

		// The start must be strictly before the end, so equal times are refused too.
		if (timeStart >= timeEnd){
			showSingleToast(R.string.business_time_error_1)
			mViewBinding?.submit?.isEnabled = true
			return
		}

		//Gen Random Code
		val secureRandom = SecureRandom().asKotlinRandom()
		// Builds four digits, each drawn from 0..9 with SecureRandom, as a string such as "0427";
		// leading zeros are kept, and the result is sent as the password.
		var randomStr: String = ""
		for (i in 1..4){
			randomStr += (0..9).random(secureRandom)
		}

		submission.address = PreferenceUtils.getInstance(this)?.getStringParam("room_number").toString()
		submission.password = randomStr
		submission.ownerPhone = PreferenceUtils.getInstance(this)?.getStringParam("phone").toString()
		// The owner name is set only when the stored nickname is non-empty.
		PreferenceUtils.getInstance(this)?.getStringParam("nickname")?.let {
			if (it.isEmpty()) return@let
			submission.ownerName = it
		}
		lp?.let {
			mViewBinding?.let { p->
				if(p.carLayout.visibility == View.VISIBLE){
					// Plates and the picked lot are sent only while the car section is visible;
					// otherwise carNo stays at the empty string initData set.
					submission.carNo = list2json(it)
					submission.parkId = mParkId
				}
			}
		}

		// Milliseconds are divided down to seconds; for example, 1,700,000,000,000 ms is sent as
		// 1,700,000,000.
		submission.startTime = timeStart/1000
		submission.endTime = timeEnd/1000

		// Joins the ids of the checked devices with commas and then trims the last one. For
		// example, ids "11" and "12" give "11,12,", which becomes "11,12"; no checked devices give
		// an empty string.
		var intercom = ""
		mPermissionsData?.let { it.filter { p -> p.isChecked }.forEach { p ->
			intercom += p.deviceId + ","
		} }

		if (intercom.isEmpty()){
			submission.devInfo  = intercom
		}else{
			try {
				submission.devInfo = intercom.substring(0, intercom.lastIndex)
			}catch (e:Exception){
				showSingleToast(R.string.access_permission_none)
				mViewBinding?.submit?.isEnabled = true
				return
			}
		}

		// The path names the server endpoint and data carries the whole submission.
		val community = Community()
		community.path = "regiapi/parking/appointVisitorV2"
		community.data = submission

		// The request runs on the io scheduler and the result is handled on the main thread, where
		// the views are touched.
		val disposable = RetrofitClient.api()?.common(community)
		?.subscribeOn(Schedulers.io())
		?.observeOn(AndroidSchedulers.mainThread())
		?.subscribe(object : ApiResponseObserver<CommunityMessage>(this){
			override fun onSuccess(t: CommunityMessage?) {
				// A null response or a non-zero code counts as failure, whatever the state.
				if(t == null || t.code!= 0){
					activity.showSingleToast(R.string.new_error)
					mViewBinding?.submit?.isEnabled = true
					return
				}
				when(t.state){
					// State 103 gets its own message; only state 1 counts as success.
					103 -> {
						activity.showSingleToast(R.string.access_notification_invalid)
						mViewBinding?.submit?.isEnabled = true
						return
					}
					1->{//OK
						// ret is turned into JSON and parsed back as a VisitorRecord to read the
						// new record's id for AccessActivity.
						val visitorList = Gson().fromJson(Gson().toJson(t.ret), VisitorRecord::class.java)

						val intent = Intent(activity, AccessActivity::class.java)
						intent.putExtra("id", visitorList.id)
						activity.startActivity(intent)
						mViewBinding?.submit?.isEnabled = true
					}
					else -> {
						activity.showSingleToast(R.string.new_error)
						mViewBinding?.submit?.isEnabled = true
					}
				}
			}

		},{throwable ->
			LogCatUtil.log_e("throwable=$throwable")
			// Network or parsing errors also turn submit back on.
			showSingleToast(R.string.new_error)
			mViewBinding?.submit?.isEnabled = true
		})
		// This replaces the disposable stored by getPermissions in the same field.
		mDisposable = (disposable)
	}
	/**
	 * Builds a JSON array with one Gson-serialized Plate per entry. Each Plate's num is the
	 * concatenation of that entry's slots, leaving out the new-energy label.
	 */
	private fun list2json(list: List<DeviceInfo>?): String {
		val builder = java.lang.StringBuilder()
		val plate = Plate()
		builder.append("[")
		list?.let { itList->
			for (value in itList) {
				for (k in value.plate) {
					if (k != getString(R.string.new_energy)) { plate.num += (k) }
				}
				builder.append(Gson().toJson(plate))
				builder.append(",")
				// A single Plate object is reused, so num is cleared before the next entry.
				plate.num = ""
			}
			// Overwrites the last comma with the closing bracket.
			builder.setCharAt(builder.length - 1, ']')
		} ?: run {
			builder.append("] ")
		}
		return builder.toString()
	}

	/**
	 * Fetches the devices available to the owner's phone and room, and prefills the permission row
	 * with all of them.
	 */
	private fun getPermissions(){
		val activity = this
		val community = Community()
		community.path = "regiapi/access/getDevicePerms"
		val data = VisitorContent()
		data.ownerPhone = PreferenceUtils.getInstance(this)?.getStringParam("phone")
		data.address = PreferenceUtils.getInstance(this)?.getStringParam("room_number").toString()
		community.data = data

		val disposable = RetrofitClient.api()?.getPermissions(community)
			?.subscribeOn(Schedulers.io())
			?.observeOn(AndroidSchedulers.mainThread())
			?.subscribe(object : ApiResponseObserver<AccessPermissions>(this){
				override fun onSuccess(t: AccessPermissions?) {
					// Any failure writes the "none" text, which permissionsDialog checks so it
					// refuses to open.
					if (null == t || 0 != t.code || 1 != t.state){
						mValues[Select.Permission.ordinal].content = getString(R.string.none)
						mAdapter.refresh(mValues)
						return
					}
					// longer remarks first
					val tempList = t.ret.sortedWith(Comparator { p, k ->
						val l = p.remark?.length ?: 0
						// A null remark counts as length 0.
						val r = k.remark?.length ?: 0
						if (l>r) -1 else 1
					})
					// The fetched devices are appended without check marks; permissionsDialog
					// later marks each one whose name appears in the row, so at first every listed
					// device shows as checked.
					mPermissionsData.addAll(tempList)
					var result = ""
					tempList?.forEach {
						result += (it.remark.let copy@{remark ->
							if(remark.isNullOrEmpty()){return@copy CommonUtils.accessParse(activity,it.deviceId)}
							remark
						}) + '丨'
					}
					// Cutting the last character removes the trailing '丨'; an empty ret with a
					// success state leaves the text empty.
					if (result.isNotEmpty()) result = result.substring(0, result.lastIndex)
					mValues[Select.Permission.ordinal].content = result
					mAdapter.refresh(mValues)
				}

			},{throwable ->
				LogCatUtil.log_e("throwable=$throwable")
			})
		mDisposable = (disposable)
	}

	/**
	 * Derives the check marks from the row text: a device is checked when its remark, or its
	 * accessParse name, is one of the '丨'-separated names. For example, the row "Gate A丨Lobby"
	 * checks the devices with those remarks.
	 */
	private fun permissionsDialog(){
		mValues[Select.Permission.ordinal].content.let {
			if (it == getString(R.string.none)){
				showSingleToast(R.string.access_permission_none)
				return
			}
			val names = it.split('丨')
			mPermissionsData.onEach { k->
				k.isChecked = (!k.remark.isNullOrEmpty() && names.contains(k.remark.toString()) || names.contains(CommonUtils.accessParse(this, k.deviceId)))
			}
				// Refreshes the sheet's list, so it shows the flags just set.
				mPermissionsAdapter?.let { 
					p-> 
					p.refresh(mPermissionsData)
				}
			mPermissionsDialog?.let {
				// Shown first, because the window and its bottom-sheet frame are adjusted only
				// after show().
				it.show()
				val window = it.window
				window?.apply {
					setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
					window.decorView.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let { p->
						p.layoutParams.height = (CommonUtils.getScreenPixels(this@VisitorHandleActivity) * 0.67).toInt()
						p.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
					}
					// Expanded and not hideable, so a swipe cannot dismiss it; together with
					// setCancelable(false), it closes only through the confirm button or the close
					// icon.
					it.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
					it.behavior?.isHideable = false
				}
			}
		}
	}
}
