/*
 * Shows a fixed list of regions with their dialing codes and returns the chosen entry to the
 * calling activity. initView builds the list and binds it to a UserInfoAdapter in the
 * RecyclerView. Tapping a row sets RESULT_OK with the entry's title and code as extras, then
 * closes the screen.
 */
package com.torrilor.icommunity.kotlin.ui.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.UserInfoAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo

class ChooseAreaCodeActivity : BaseActivity() {
    /**
     * Set in onCreate before initView reads onlyRv from it.
     */
    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding?.root)
        // The toolbar is looked up by id in the inflated layout instead of through the binding,
        // then set up by BaseActivity.initToolbar.
        val mToolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(mToolbar)
        mToolbar.setMyCenterTitle(getString(R.string.choose_country_eara))
        initView()
    }

    private fun initView() {
        // The list is fixed in code. Titles come from string resources, and each value is a
        // dialing code with a leading plus, such as "+852".
        val code: MutableList<DeviceInfo> = mutableListOf(
                DeviceInfo(getString(R.string.china), "+86").apply { isSip = true },
                DeviceInfo(getString(R.string.hongkong), "+852").apply { isSip = true },
                DeviceInfo(getString(R.string.macao), "+853").apply { isSip = true },
                DeviceInfo(getString(R.string.taiwan), "+886").apply { isSip = true },
                DeviceInfo(getString(R.string.de), "+49").apply { isSip = true },
                DeviceInfo(getString(R.string.america), "+1").apply { isSip = true }
        )
        with(UserInfoAdapter(this, code)) {
            setOnClickListener(object : UserInfoAdapter.OnClickListener {
                // position indexes the same list that was handed to the adapter, so row 1 maps to
                // code[1], the "+852" entry.
                override fun onClick(position: Int) {
                    val intent = Intent()
                    intent.putExtra("title", code[position].title)
                    intent.putExtra("content", code[position].value)
                    // The calling activity receives the title under "title" and the code under
                    // "content". The screen closes right after the result is set.
                    setResult(Activity.RESULT_OK, intent)
                    exit()
                }
            })
            mViewBinding?.onlyRv?.run {
                layoutManager = LinearLayoutManager(this@ChooseAreaCodeActivity)
                // this@with refers to the adapter created by the enclosing with block.
                adapter = this@with
                addItemDecoration(RecyclerDecoration(this@ChooseAreaCodeActivity, 0, 0))
            }
        }

    }
}
