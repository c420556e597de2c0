/*
 * Vertical list of checkboxes for a dialog, one per entry of items, each inflated from
 * custom_checkbox_view and started from checkedItems. Toggling a box writes its new state back
 * into the caller's checkedItems array and reports the index to listener, so the caller reads the
 * final choices from that array.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import com.torrilor.icommunity.R

/**
 * Dialog供注册等多选框
 */

class CustomMultiChoiceItems (context: Context?,
                              items: Array<String>?,
                              checkedItems: BooleanArray,
                              listener: DialogInterface.OnMultiChoiceClickListener?
                                                            ) : LinearLayout(context) {

    private var mDialogInterface: DialogInterface? = null
    /**
     * The array is sized from items, so a null items array throws here.
     */
    private val mCheckBox: Array<CheckBox?> = arrayOfNulls(items!!.size)

    init {
        this.orientation = LinearLayout.VERTICAL
        setPadding(resources.getDimension(R.dimen.register_layout_ma).toInt(),
                resources.getDimension(R.dimen.device_margin).toInt(), 0, 0)

        for (i in items!!.indices) {
            // Each box is inflated with no parent, so its layout params are set by hand below.
            mCheckBox[i] = inflate(context, R.layout.custom_checkbox_view, null) as CheckBox?
            if (mCheckBox[i] != null) {
                val p = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                mCheckBox[i]!!.text = items!![i]
                mCheckBox[i]!!.layoutParams = p
                //根据传参是否要选中状态
                mCheckBox[i]!!.isChecked = checkedItems[i]
                mCheckBox[i]!!.setPadding(resources.getDimension(R.dimen.register_layout_ma).toInt(), 0, 0, 0)

                mCheckBox[i]!!.setOnCheckedChangeListener { buttonView, isChecked ->
                    for (j in checkedItems.indices) {
                        if (buttonView == mCheckBox[j]) {
                            checkedItems[j] = isChecked
                            listener?.onClick(mDialogInterface, j, isChecked)
                        }
                    }
                }
                this.addView(mCheckBox[i])
            }
        }
    }
}
