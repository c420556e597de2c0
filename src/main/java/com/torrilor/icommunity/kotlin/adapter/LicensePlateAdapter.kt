/*
 * Binds a list of DeviceInfo entries to editable licence plate rows, one EditText per character
 * slot. Each row's eight fields map to indexes 0 to 7 of the entry's plate collection: the
 * province at 0, six characters at 1 to 6, and an optional new-energy character at 7. Text
 * watchers added during binding write typed text back into that collection in place and move focus
 * to the next field, so getPlates returns the edited data. Deleting a row is handed to a Callback,
 * and refresh swaps in a new list and rebinds every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils

/**
 * 车牌列表适配器
 */

class LicensePlateAdapter(context: Context?, data: List<DeviceInfo>?) : RecyclerView.Adapter<LicensePlateAdapter.ItemView>() {

    /**
     * Receives the adapter position that the row had when it was bound, not a position looked up
     * at click time.
     */
    interface Callback {
        fun onDel(pos: Int)
    }

    interface OnClickListener {
        fun onClick(position: Int)
    }

    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Held by reference, so the watchers' in-place edits to each entry's plate slots show up in
     * this same list.
     */
    private var mData: List<DeviceInfo>? = data
    private var mCallback: Callback? = null
    private var mOnClickListener: OnClickListener? = null

    private var mContext: Context? = context

    //region --Overrides--

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.license_plate_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        // Position ranges over 0 until getItemCount(), which is the list size, so get is in range
        // whenever mData is non-null.
        val info = mData?.get(position)

        // Slot 0 is taken from whatever the province field already shows. The field is never
        // filled from the data, so on a fresh holder this writes its empty text into slot 0.
        info?.plate?.apply { set(0, holder.province.text.toString()) }


        // Slots 1 to 6 are copied into their fields as they are. A null slot gives the field a
        // null text.
        holder.plate1.setText(info?.plate?.get(1))
        holder.plate2.setText(info?.plate?.get(2))
        holder.plate3.setText(info?.plate?.get(3))
        holder.plate4.setText(info?.plate?.get(4))
        holder.plate5.setText(info?.plate?.get(5))
        holder.plate6.setText(info?.plate?.get(6))


        // Slot 7 is either null, a real character, or the new_energy string used as an empty
        // marker. For example, if slot 7 is null, it becomes the marker, the field shows the
        // marker as a hint, and the field's text is cleared.
        if (info?.plate?.get(7) == null) {
            info?.plate?.apply { set(7, mContext?.getString(R.string.new_energy)) }

            holder.new.hint = mContext?.getString(R.string.new_energy) ?: null
            holder.new.setText("")
        } else {
            // When slot 7 already equals the marker, the field's text is left unchanged so the
            // hint can show. Any other value is shown as text.
            if (info?.plate?.get(7) != (mContext?.getString(R.string.new_energy) ?: null)) {
                holder.new.setText(info?.plate?.get(7))
            }
        }


        // 是否显示车牌的删除按钮
        holder.delete.visibility = if (info != null && info.isEnable) View.VISIBLE else View.INVISIBLE

        val clickListener = View.OnClickListener {
            // onDel is forwarded only when CommonUtils.isSingleClick() returns true.
            if (CommonUtils.isSingleClick()) {
                mCallback?.onDel(position)
            }
        }
        holder.delete.setOnClickListener(clickListener)

        holder.province.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only non-blank text is stored and moves focus on. Clearing the field leaves slot
                // 0 holding its last value. For example, typing a province character stores it and
                // jumps to plate1, and deleting it later keeps the old character in slot 0.
                if (!s.isBlank()) {
                    info?.plate?.apply { set(0, s.toString()) }

                    holder.plate1.requestFocus()
                }
            }
        })

        holder.plate1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Same pattern for slot 1. Typing "A" sets plate[1] to "A" and focuses plate2,
                // while erasing it keeps "A".
                if (!s.isBlank()) {

                    info?.plate?.apply { set(1, s.toString()) }
                    holder.plate2.requestFocus()
                }
            }
        })

        holder.plate2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Stores slot 2 and advances to plate3 once the field has non-blank text.
                if (!s.isBlank()) {
                    info?.plate?.apply { set(2, s.toString()) }
                    holder.plate3.requestFocus()
                }
            }
        })

        holder.plate3.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Stores slot 3 and advances to plate4 once the field has non-blank text.
                if (!s.isBlank()) {


                    info?.plate?.apply { set(3, s.toString()) }


                    holder.plate4.requestFocus()
                }
            }
        })

        holder.plate4.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Stores slot 4 and advances to plate5 once the field has non-blank text.
                if (!s.isBlank()) {

                    info?.plate?.apply { set(4, s.toString()) }
                    holder.plate5.requestFocus()
                }
            }
        })

        holder.plate5.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Stores slot 5 and advances to plate6 once the field has non-blank text.
                if (!s.isBlank()) {
                    info?.plate?.apply { set(5, s.toString()) }
                    holder.plate6.requestFocus()
                }
            }
        })

        holder.plate6.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Stores slot 6 and moves focus to the new-energy field, which is the last one and
                // has no next field to jump to.
                if (!s.isBlank()) {
                    info?.plate?.apply { set(6, s.toString()) }
                    holder.new.requestFocus()
                }
            }
        })


        holder.new.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Unlike slots 0 to 6, clearing this field writes the new_energy marker back into
                // slot 7. For example, typing "D" stores "D", and deleting it stores the marker
                // again rather than leaving "D".
                if (!s.isBlank()) {
                    info?.plate?.apply { set(7, s.toString()) }
                } else {
                    info?.plate?.apply { set(7, mContext?.getString(R.string.new_energy)) }
                }
            }
        })
    }

    override fun getItemCount(): Int {
        // Returns 0 when no list has been set, so an adapter built with null data shows no rows.
        return mData?.size ?: 0
    }

    //endregion

    //region --Methods--

    fun refresh(data: List<DeviceInfo>?) {
        // Replaces the list and rebinds all rows, which runs the slot-0 and slot-7 normalisation
        // in onBindViewHolder again for each visible row.
        mData = data
        notifyDataSetChanged()
    }

    fun getPlates(): List<DeviceInfo>? {
        // Slot 7 here holds either a real character or the new_energy marker string, never null,
        // for any entry that has been bound.
        return mData
    }

    fun setCallbackListener(callback: Callback?) {
        mCallback = callback
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    //endregion

    inner class ItemView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var province: EditText = itemView.findViewById(R.id.car_province)
        var plate1: EditText = itemView.findViewById(R.id.plate_1)
        var plate2: EditText = itemView.findViewById(R.id.plate_2)
        var plate3: EditText = itemView.findViewById(R.id.plate_3)
        var plate4: EditText = itemView.findViewById(R.id.plate_4)
        var plate5: EditText = itemView.findViewById(R.id.plate_5)
        var plate6: EditText = itemView.findViewById(R.id.plate_6)
        var new: EditText = itemView.findViewById(R.id.plate_new)
        var delete: ImageView = itemView.findViewById(R.id.car_delete)

        /**
         * AllCaps is appended after the filters already on each field, so any filters set in the
         * layout stay in place. Lower-case input such as "a" is stored as "A".
         */
        init {
            //设置输入法大小写
            province.filters = arrayOf(*province.filters, InputFilter.AllCaps())
            plate1.filters = arrayOf(*plate1.filters, InputFilter.AllCaps())
            plate2.filters = arrayOf(*plate2.filters, InputFilter.AllCaps())
            plate3.filters = arrayOf(*plate3.filters, InputFilter.AllCaps())
            plate4.filters = arrayOf(*plate4.filters, InputFilter.AllCaps())
            plate5.filters = arrayOf(*plate5.filters, InputFilter.AllCaps())
            plate6.filters = arrayOf(*plate6.filters, InputFilter.AllCaps())
            new.filters = arrayOf(*new.filters, InputFilter.AllCaps())
        }
    }
}
