/*
 * Lets the user edit business hours: seven weekday checkboxes plus one or two time ranges, where
 * every time is picked from the business_time string array on a wheel. initView fills the screen
 * from the "title" and "content" intent extras and wires the clicks. Four dialog methods each set
 * one time field. Each keeps a range's start before its end by comparing positions in that array.
 * The second range is shown by addTime and hidden and cleared by delete, and save reads the delete
 * button's visibility to decide whether that range must be filled before it returns a DeviceInfo
 * through setResult.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.aigestudio.wheelpicker.WheelPicker
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityBusinessHoursBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils

import org.apache.commons.lang3.StringUtils

class BusinessHoursActivity:BaseActivity() {

    /**
     * Set in onCreate before initView runs. Every later access goes through ?. or !!, so all code
     * after onCreate assumes it is non-null.
     */
    private var mViewBinding: ActivityBusinessHoursBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityBusinessHoursBinding.inflate(
            layoutInflater
        )
        // The binding root must be the content view before findViewById can find the toolbar
        // inside it.
        setContentView(mViewBinding!!.root)
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.open_time))
        initView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.save, menu)
        val menuItem = menu?.findItem(R.id.save)
        if (menuItem!=null){
            val spannableString = SpannableString(menuItem.title)
            // Recolors the whole save title by spanning from 0 to its full length, so the menu
            // item shows in the verify_button color.
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@BusinessHoursActivity,R.color.verify_button)),0,spannableString.length,0)
            menuItem.title = spannableString
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Taps rejected by isSingleClick are not consumed here; they fall through to the
        // superclass handler instead of saving twice.
        if (item.itemId == R.id.save && CommonUtils.isSingleClick()) {
            save()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initView() {
        // The two extras carry the earlier selection. "title" holds weekday digits, and "content"
        // holds one or two ranges joined by a comma.
        val title = intent.getStringExtra("title").toString()
        val content = intent.getStringExtra("content").toString()
        mViewBinding?.let {
            // Each checkbox is checked if its digit appears anywhere in title. For example, "135"
            // checks cb1, cb3 and cb5.
            if (title.isNotEmpty()){
                it.cb1.isChecked = title.contains("1")
                it.cb2.isChecked = title.contains("2")
                it.cb3.isChecked = title.contains("3")
                it.cb4.isChecked = title.contains("4")
                it.cb5.isChecked = title.contains("5")
                it.cb6.isChecked = title.contains("6")
                it.cb7.isChecked = title.contains("7")
                // Given content "A-B,C-D", the split has two parts, so the second-range widgets
                // are shown as if addTime had been tapped, and they get C and D. Content "A-B"
                // leaves the second range hidden.
                val split = content.split(",")
                if (split.size == 2){
                    it.addTime.visibility = View.GONE
                    it.businessTime2.visibility = View.VISIBLE
                    it.startDateTitle2.visibility = View.VISIBLE
                    it.startDate2.visibility = View.VISIBLE
                    it.endDateTitle2.visibility = View.VISIBLE
                    it.endDate2.visibility = View.VISIBLE
                    it.delete.visibility = View.VISIBLE
                    // substringBefore and substringAfter cut at the first "-", so each time string
                    // is assumed to contain no "-" of its own.
                    it.startDate2.text = StringUtils.substringBefore(split[1],"-")
                    it.endDate2.text = StringUtils.substringAfter(split[1],"-")
                }
                // split always returns at least one element, so split[0] exists even when content
                // has no comma.
                it.startDate1.text = StringUtils.substringBefore(split[0],"-")
                it.endDate1.text = StringUtils.substringAfter(split[0],"-")
            }
            // The click parameter is ignored with _, so `it` inside still means the binding. The
            // same visibility set is used as in the prefill above.
            it.addTime.setOnClickListener { _ ->
                if (CommonUtils.isSingleClick()){
                    it.addTime.visibility = View.GONE
                    it.businessTime2.visibility = View.VISIBLE
                    it.startDateTitle2.visibility = View.VISIBLE
                    it.startDate2.visibility = View.VISIBLE
                    it.endDateTitle2.visibility = View.VISIBLE
                    it.endDate2.visibility = View.VISIBLE
                    it.delete.visibility = View.VISIBLE
                }
            }
            it.delete.setOnClickListener { _ ->
                if (CommonUtils.isSingleClick()){
                    // Clearing both texts matters because save uses an empty startDate2 to leave
                    // the second range out of DeviceInfo.
                    it.endDate2.text = ""
                    it.startDate2.text = ""
                    it.addTime.visibility = View.VISIBLE
                    it.businessTime2.visibility = View.GONE
                    it.startDateTitle2.visibility = View.GONE
                    it.startDate2.visibility = View.GONE
                    it.endDateTitle2.visibility = View.GONE
                    it.endDate2.visibility = View.GONE
                    it.delete.visibility = View.GONE
                }
            }
            it.startDate1.setOnClickListener {
                if (CommonUtils.isSingleClick()){
                    showStart1Dialog()
                }
            }
            it.endDate1.setOnClickListener {
                if (CommonUtils.isSingleClick()){
                    showEnd1Dialog()
                }
            }
            it.startDate2.setOnClickListener {
                if (CommonUtils.isSingleClick()){
                    showStart2Dialog()
                }
            }
            it.endDate2.setOnClickListener {
                if (CommonUtils.isSingleClick()){
                    showEnd2Dialog()
                }
            }
        }



    }

    /**
     * Picks the first range's start. The positive button is created with a null listener and then
     * overridden after show(), so a rejected pick shows a toast while the dialog stays open.
     */
    private fun showStart1Dialog(){
        val mContext = this@BusinessHoursActivity
        val dialogView = LayoutInflater.from(mContext).inflate(R.layout.business_picker_layout,null)
        val wheelPicker = dialogView.findViewById<WheelPicker>(R.id.time)
        val elements = resources.getStringArray(R.array.business_time)
        val dataSource = elements.toMutableList()
        wheelPicker.data = dataSource
        val dialog = AlertDialog.Builder(mContext,R.style.DialogTheme).apply {
            setView(dialogView)
            setNegativeButton(R.string.cancel) { _, _ ->
            }
            setPositiveButton(R.string.sure,null)
        }.create()
        dialog.show()
        // getButton only returns the button once the dialog has been shown, so this must follow
        // show().
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val end = mViewBinding?.endDate1?.text?.toString()
            // With no end chosen yet, any start is accepted.
            if (end == null || end.isEmpty()){
                mViewBinding?.startDate1?.text = wheelPicker.data[wheelPicker.currentItemPosition].toString()
                dialog.dismiss()
            }else {
                // The start must come strictly before the end in the array. If the end sits at
                // index 5, positions 0 to 4 are accepted and 5 or later is rejected. An end text
                // not found in the array gives -1, which no position beats.
                val index = dataSource.indexOf(end)
                if (wheelPicker.currentItemPosition < index){
                    mViewBinding?.startDate1?.text = wheelPicker.data[wheelPicker.currentItemPosition].toString()
                    dialog.dismiss()
                }else {
                    showSingleToast(R.string.business_time_error_1)
                }
            }
        }
    }

    /**
     * Mirror of showStart1Dialog for the first range's end, using business_time_error_2 when the
     * end is not after the start.
     */
    private fun showEnd1Dialog(){
        val mContext = this@BusinessHoursActivity
        val dialogView = LayoutInflater.from(mContext).inflate(R.layout.business_picker_layout,null)
        val wheelPicker = dialogView.findViewById<WheelPicker>(R.id.time)
        val elements = resources.getStringArray(R.array.business_time)
        val dataSource = elements.toMutableList()
        wheelPicker.data = dataSource
        val dialog = AlertDialog.Builder(mContext,R.style.DialogTheme).apply {
            setView(dialogView)
            setNegativeButton(R.string.cancel) { _, _ ->
            }
            setPositiveButton(R.string.sure,null)
        }.create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val start = mViewBinding?.startDate1?.text?.toString()
            if (start == null || start.isEmpty()){
                mViewBinding?.endDate1?.text = wheelPicker.data[wheelPicker.currentItemPosition].toString()
                dialog.dismiss()
            }else {
                // The end must be strictly after the start. If the start is at index 3, positions
                // 4 and up pass. A start not found in the array gives -1, so every position
                // passes.
                val index = dataSource.indexOf(start)
                if (wheelPicker.currentItemPosition > index){
                    mViewBinding?.endDate1?.text = wheelPicker.data[wheelPicker.currentItemPosition].toString()
                    dialog.dismiss()
                }else {
                    showSingleToast(R.string.business_time_error_2)
                }
            }
        }
    }

    /**
     * The same rule as showStart1Dialog, applied only within the second range. Nothing compares
     * the second range with the first.
     */
    private fun showStart2Dialog(){
        val mContext = this@BusinessHoursActivity
        val dialogView = LayoutInflater.from(mContext).inflate(R.layout.business_picker_layout,null)
        val wheelPicker = dialogView.findViewById<WheelPicker>(R.id.time)
        val elements = resources.getStringArray(R.array.business_time)
        val dataSource = elements.toMutableList()
        wheelPicker.data = dataSource
        val dialog = AlertDialog.Builder(mContext,R.style.DialogTheme).apply {
            setView(dialogView)
                setNegativeButton(R.string.cancel) { _, _ ->
            }
            setPositiveButton(R.string.sure,null)
        }.create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val end = mViewBinding?.endDate2?.text?.toString()
            if (end == null || end.isEmpty()){
                mViewBinding?.startDate2?.text = wheelPicker.data[wheelPicker.currentItemPosition].toString()
                dialog.dismiss()
            }else {
                val index = dataSource.indexOf(end)
                if (wheelPicker.currentItemPosition < index){
                    mViewBinding?.startDate2?.text = wheelPicker.data[wheelPicker.currentItemPosition].toString()
                    dialog.dismiss()
                }else {
                    showSingleToast(R.string.business_time_error_1)
                }
            }
        }
    }

    /**
     * The same rule as showEnd1Dialog, applied only within the second range.
     */
    private fun showEnd2Dialog(){
        val mContext = this@BusinessHoursActivity
        val dialogView = LayoutInflater.from(mContext).inflate(R.layout.business_picker_layout,null)
        val wheelPicker = dialogView.findViewById<WheelPicker>(R.id.time)
        val elements = resources.getStringArray(R.array.business_time)
        val dataSource = elements.toMutableList()
        wheelPicker.data = dataSource
        val dialog = AlertDialog.Builder(mContext,R.style.DialogTheme).apply {
            setView(dialogView)
            setNegativeButton(R.string.cancel) { _, _ ->
            }
            setPositiveButton(R.string.sure,null)
        }.create()
        dialog.show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            val start = mViewBinding?.startDate2?.text?.toString()
            if (start == null || start.isEmpty()){
                mViewBinding?.endDate2?.text = wheelPicker.data[wheelPicker.currentItemPosition].toString()
                dialog.dismiss()
            }else {
                val index = dataSource.indexOf(start)
                if (wheelPicker.currentItemPosition > index){
                    mViewBinding?.endDate2?.text = wheelPicker.data[wheelPicker.currentItemPosition].toString()
                    dialog.dismiss()
                }else {
                    showSingleToast(R.string.business_time_error_2)
                }
            }
        }
    }

    /**
     * The ranges are formatted as "start-end", which is the format initView parses. The second
     * range becomes "" when startDate2 is empty, which is the state delete leaves behind.
     */
    private fun save(){
        val deviceInfo = DeviceInfo(
            "${mViewBinding?.startDate1?.text}-${mViewBinding?.endDate1?.text}",
            if (mViewBinding?.startDate2?.text.toString().isEmpty()){ "" } else { "${mViewBinding?.startDate2?.text}-${mViewBinding?.endDate2?.text}" }
        )
        // Holds string resource ids, not day numbers, added in Monday-to-Sunday order as the
        // checks below run.
        val selectionDates = mutableListOf<Int>()
        mViewBinding?.cb1?.let {
            if (it.isChecked) {
                selectionDates.add(R.string.date_mon)
            }
        }
        mViewBinding?.cb2?.let {
            if (it.isChecked) {
                selectionDates.add(R.string.date_tue)
            }
        }
        mViewBinding?.cb3?.let {
            if (it.isChecked) {
                selectionDates.add(R.string.date_wed)
            }
        }
        mViewBinding?.cb4?.let {
            if (it.isChecked) {
                selectionDates.add(R.string.date_thu)
            }
        }
        mViewBinding?.cb5?.let {
            if (it.isChecked) {
                selectionDates.add(R.string.date_fri)
            }
        }
        mViewBinding?.cb6?.let {
            if (it.isChecked) {
                selectionDates.add(R.string.date_sat)
            }
        }
        mViewBinding?.cb7?.let {
            if (it.isChecked) {
                selectionDates.add(R.string.date_sun)
            }
        }
        // Checks run in order: at least one day, then both ends of the first range, then the
        // second range, but only if it is shown. The first failure shows its toast and nothing is
        // returned.
        if (selectionDates.isEmpty()){
            showSingleToast(R.string.business_day_error)
        }else {
            if (mViewBinding?.startDate1?.text.toString().isBlank() || mViewBinding?.endDate1?.text.toString().isBlank()){
                showSingleToast(R.string.business_time_1_error)
            }else {
                // The delete button is visible exactly while the second range is shown, whether
                // through addTime or the prefill, so that range is required only then.
                if (mViewBinding?.delete?.visibility == View.VISIBLE){
                    if (mViewBinding?.startDate2?.text.toString().isBlank() || mViewBinding?.endDate2?.text.toString().isBlank()){
                        showSingleToast(R.string.business_time_2_error)
                        // Returning here skips setResult, so the screen stays open for correction.
                        return
                    }
                }
                // DeviceInfo was built before validation, but the days are attached to it and it
                // is returned only after every check passes.
                deviceInfo.anyData = selectionDates
                val intent = Intent().apply {
                    // The result goes under the same "content" key the caller passed in, but it
                    // holds the DeviceInfo object rather than a string.
                    putExtra("content", deviceInfo)
                }
                setResult(RESULT_OK,intent)
                exit()
            }
        }
    }

}
