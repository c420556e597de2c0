package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityGeneralBinding
import com.torrilor.icommunity.kotlin.adapter.GeneralSettingAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.oldman.OldManHomeActivity
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * General settings: the elderly-mode switch (only when old_man_flag is 1) and the switch that
 * saves call snapshots to the gallery (pref save_photo, written by GeneralSettingAdapter).
 */
class GeneralActivity : BaseActivity() {

    private var mViewBinding: ActivityGeneralBinding? = null
    private val mData = ArrayList<DeviceInfo>()
    private lateinit var mAdapter: GeneralSettingAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityGeneralBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        title = getString(R.string.general)

        if (PreferenceUtils.getInstance(this)?.getIntParam("old_man_flag") == 1) {
            mData.add(DeviceInfo(getString(R.string.old_man_mode)).apply { isEnable = true })
        }
        mData.add(DeviceInfo(getString(R.string.photo_saved_toast)).apply { isEnable = true })

        mAdapter = GeneralSettingAdapter(this, mData)
        // The adapter reports 0 when the elderly switch is turned on and 1 when it is turned off.
        mAdapter.setOnEventListener(object : GeneralSettingAdapter.OnEventListener {
            override fun onClick(pos: Int) {
                if (pos == 0 || pos == 1) showSwitchDialog(pos == 0)
            }
        })
        mViewBinding!!.generalRv.apply {
            layoutManager = LinearLayoutManager(this@GeneralActivity)
            addItemDecoration(RecyclerDecoration(this@GeneralActivity, 0, 0))
            adapter = mAdapter
        }
    }

    /** Confirms the switch between elderly and standard mode, then opens that mode's home. */
    private fun showSwitchDialog(type: Boolean) {
        AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(if (type) R.string.old_man_switch_alert else R.string.standard_switch_alert)
            .setNegativeButton(R.string.cancel) { _, _ -> mAdapter.refresh(mData) }
            .setPositiveButton(R.string.sure) { _, _ ->
                PreferenceUtils.getInstance(this)?.saveParam("old_man_mode", type)
                startActivity(Intent(this, if (type) OldManHomeActivity::class.java else RootActivity::class.java))
            }
            .create().show()
    }
}
