/*
 * Binds a list of DeviceInfo rows for a publish form, where each row's type picks the widget that
 * is shown: an editable amount field with a currency unit (0), a switch-style checkbox (1), a
 * category checkbox (2) or a tappable text value (3). Edits and checks write straight back into
 * the DeviceInfo objects, and getData returns that same list, so the caller reads the form's state
 * from them. Checking the row whose title is the face-price string flips isEnable on the editable
 * row and then calls refresh. Refresh rebinds every row, so the field's new enabled state shows.
 * Category and value taps are only forwarded through OnClickListener.
 */
package com.torrilor.icommunity.kotlin.ui.community

import android.content.Context
import android.graphics.Paint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils

class CommunityPublishAdapter(context: Context, data: List<DeviceInfo>?) : RecyclerView.Adapter<CommunityPublishAdapter.ItemView>() {
    private val mContext: Context
    /**
     * refresh replaces this reference. A null list gives zero rows.
     */
    private var mValues: List<DeviceInfo>?
    private var mOnClickListener: OnClickListener? = null

    /**
     * Holds all six views of the shared row layout. onBindViewHolder shows only the views for the
     * row's type and hides the rest, because a recycled holder keeps the visibility set by its
     * previous row.
     */
    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var ed: EditText
        var value: TextView
        var title: TextView
        var cate: CheckBox
        var cb: CheckBox
        var unit: TextView
        override fun perform(view: View) {}

        init {
            title = itemView.findViewById(R.id.title)
            value = itemView.findViewById(R.id.value)
            unit = itemView.findViewById(R.id.unit)
            ed = itemView.findViewById(R.id.et)
            cb = itemView.findViewById(R.id.cb)
            cate = itemView.findViewById(R.id.cate)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        return ItemView(
            LayoutInflater.from(parent.context).inflate(R.layout.community_publish_item_view, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val info: DeviceInfo? = mValues?.get(position)
        holder.title.text = info?.title
        // A null info or a type outside 0..3 matches no branch. The holder then keeps the
        // visibility and text from its last bind, apart from the title.
        when (info?.type) {
            0 -> {
                val ed : EditText = holder.ed
                ed.visibility = View.VISIBLE
                ed.isEnabled = info.isEnable
                if (!ed.isEnabled) {
                    // Clearing the field can fire a TextWatcher added by an earlier bind, and that
                    // watcher writes the empty text into the list. Saving and restoring info.value
                    // keeps the stored amount.
                    val kept = info.value
                    ed.text.clear()
                    info.value = kept
                    // Strike through the disabled input
                    ed.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                } else {
                    // Clears only the strike-through and anti-alias bits and keeps any other
                    // flags. The disabled branch instead replaces all flags with those two.
                    ed.paint.flags =
                            ed.paint.flags and (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG).inv()
                    ed.setText(info.value)
                }
                ed.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                        // The editable row is taken to be index 1 when the list has exactly three
                        // items, and index 0 otherwise. For example, with three rows, typing 12
                        // sets mValues[1].value to "12".
                        if (mValues != null && mValues!!.size == 3) {
                            mValues?.get(1)?.value = s.toString()
                        } else {
                            mValues?.get(0)?.value = s.toString()
                        }
                    }

                    override fun afterTextChanged(s: Editable) {}
                })

                holder.unit.visibility = View.VISIBLE
                holder.cb.visibility = View.GONE
                holder.value.visibility = View.GONE
                holder.cate.visibility = View.GONE
                holder.unit.text = CommonUtils.getMoney(mContext)
            }
            1 -> {
                holder.cb.visibility = View.VISIBLE
                holder.ed.visibility = View.GONE
                holder.unit.visibility = View.GONE
                holder.value.visibility = View.GONE
                holder.cate.visibility = View.GONE
                holder.cb.isChecked = info.isRtmp
                // isPressed filters out changes caused by setting isChecked during binding, so
                // only user taps change data.
                holder.cb.setOnCheckedChangeListener { button, isChecked ->
                    if (button.isPressed) {
                        // Only the face-price row drives the editable row. Checking it sets that
                        // row's isEnable to false, and the refresh below rebinds it cleared and
                        // struck through.
                        if (holder.title.text == mContext.getString(R.string.facePrice)) {
                            if (mValues != null && mValues!!.size == 3) {
                                mValues?.get(1)?.isEnable = !isChecked
                            } else {
                                mValues?.get(0)?.isEnable = !isChecked
                            }
                        }
                        info.isRtmp = isChecked
                        refresh(mValues)
                    }
                }
            }
            2 -> {
                holder.cate.text = info.value
                holder.cate.isChecked = info.isMqtt
                holder.value.visibility = View.GONE
                holder.cb.visibility = View.GONE
                holder.ed.visibility = View.GONE
                holder.unit.visibility = View.GONE
                holder.cate.visibility = View.VISIBLE
                // The checked state is not stored into info here. It is only passed to the
                // listener.
                holder.cate.setOnCheckedChangeListener { button, isChecked ->
                    if (button.isPressed) {
                        mOnClickListener?.onClick(isChecked)
                    }
                }
            }
            3 -> {
                holder.value.text = info.value
                holder.value.visibility = View.VISIBLE
                holder.cb.visibility = View.GONE
                holder.ed.visibility = View.GONE
                holder.unit.visibility = View.GONE
                holder.cate.visibility = View.GONE
                holder.value.setOnClickListener {
                    // isSingleClick guards against repeated taps. A value tap always reports true
                    // to the listener.
                    if (CommonUtils.isSingleClick()) {
                        mOnClickListener?.onClick(true)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return mValues?.size ?: 0
    }

    /**
     * Replaces the list and rebinds every row. The type 1 checkbox also calls this after changing
     * flags.
     */
    fun refresh(data: List<DeviceInfo>?) {
        mValues = data
        notifyDataSetChanged()
    }

    /**
     * Returns the same list the rows edit, so it already holds typed values and check states.
     */
    fun getData(): List<DeviceInfo>? {
        return mValues
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(isChecked: Boolean)
    }

    init {
        mContext = context
        mValues = data
    }
}
