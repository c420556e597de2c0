/*
 * Builds a vertical RadioGroup in code from an array of labels, inflating one styled RadioButton
 * per label. RadioGroup keeps at most one of them checked. A null items array gives an empty
 * group.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.torrilor.icommunity.R

/**
 * Dialog供选择的单选框：每项一个 RadioButton（custom_radio_button_view），
 * 选中时以所选序号回调 listener（dialog 参数为 null）。
 */
class CustomSingleChoiceItems(
    context: Context?,
    items: Array<String>?,
    checkedItem: Int,
    listener: DialogInterface.OnClickListener?
) : RadioGroup(context) {

    init {
        orientation = VERTICAL
        setPadding(resources.getDimension(R.dimen.register_layout_ma).toInt(),
                resources.getDimension(R.dimen.device_margin).toInt(), 0, 0)

        items?.forEachIndexed { i, item ->
            val button = View.inflate(context, R.layout.custom_radio_button_view, null) as RadioButton
            // Each button needs a unique id because RadioGroup.check and the group's exclusivity
            // work by id.
            button.id = View.generateViewId()
            button.text = item
            button.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            button.setPadding(resources.getDimension(R.dimen.register_layout_ma).toInt(), 0, 0, 0)
            addView(button)
            // Checking happens before the change listener is attached, so the initial selection
            // does not fire the callback. A checkedItem outside the range, such as -1, leaves
            // every button unchecked.
            if (i == checkedItem) check(button.id)
            // Only the newly checked button reports; the button being unchecked sees isChecked
            // false and stays silent.
            button.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) listener?.onClick(null, i)
            }
        }
    }
}
