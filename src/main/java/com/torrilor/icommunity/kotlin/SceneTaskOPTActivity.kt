/*
 * Shows a fixed two-row list, action and delay. Tapping a row opens SceneSmartDeviceActivity or
 * DelayPickerActivity for a result with request code 1. When the picker returns a PageHandler
 * Action or Delay result, that result code and its Intent are passed unchanged to this screen's
 * own caller, and exit is called. Refresh and load more are both turned off, so the list never
 * changes.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.SceneConfigAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.struct.SceneItemBean

/**
 * 手动选择任务按下节点
 */

class SceneTaskOPTActivity : BaseActivity() {

    /**
     * Ordinal values become the row ids when the list is built and are matched again in
     * TextListener. Because both sides use ordinal, rows and handlers stay paired if the constants
     * are reordered.
     */
    enum class Select {
        Action,
        Delay
    }

    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null

    override fun onCreate(savedData: Bundle?) {
        super.onCreate(savedData)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding?.root)

        val toolbar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.task))

        mViewBinding?.pullRefresh?.apply {

            setCanLoadMore(false)
        }
        mViewBinding?.pullRefresh?.apply {

            setCanRefresh(false)
        }

        mViewBinding?.onlyRv?.let {
            it.layoutManager = LinearLayoutManager(this)
            it.addItemDecoration(RecyclerDecoration(this, 0, 0))
            it.isNestedScrollingEnabled = false
            // Each row has an empty value field and uses the icon_thenext drawable.
            val data = arrayListOf(
                SceneItemBean(
                    Select.Action.ordinal,
                    getString(R.string.scene_action),
                    "",
                    R.drawable.icon_thenext
                ),
                SceneItemBean(
                    Select.Delay.ordinal,
                    getString(R.string.delay),
                    "",
                    R.drawable.icon_thenext
                )
            )

            it.adapter =
                SceneConfigAdapter(
                    this,
                    data,
                    TextListener()
                )
        }
    }


    inner class TextListener : SceneConfigAdapter.OnListInteractionListener {

        override fun onListInteraction(item: SceneItemBean, view: View) {
            // Both pickers use request code 1, so onActivityResult tells them apart only by the
            // returned result code.
            when (item?.id) {
                Select.Action.ordinal -> {
                    startActivityForResult(
                        Intent(this@SceneTaskOPTActivity, SceneSmartDeviceActivity::class.java),
                        1
                    )
                }
                Select.Delay.ordinal -> {
                    startActivityForResult(
                        Intent(
                            this@SceneTaskOPTActivity,
                            DelayPickerActivity::class.java
                        ), 1
                    )
                }
            }
        }

    }

    /**
     * Result codes are compared with SceneHandleActivity.PageHandler ordinals. Any other code,
     * such as a cancel, leaves this screen open and returns nothing to its caller.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1) {
            if (resultCode == SceneHandleActivity.PageHandler.Action.ordinal) {
                setResult(SceneHandleActivity.PageHandler.Action.ordinal, data)
                exit()
            } else if (resultCode == SceneHandleActivity.PageHandler.Delay.ordinal) {
                setResult(SceneHandleActivity.PageHandler.Delay.ordinal, data)
                exit()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
