/*
 * Backs a RecyclerView of point-redemption options: rows with id -3 are shown as a text summary,
 * and all other rows are shown as checkable cards. The card with id -2 holds an EditText. Its
 * TextWatcher turns the typed amount into mScore and mPrice using the row's scorePrice, and the
 * checkbox listener copies those values into the row when it is chosen. Choosing a row clears
 * every row's status, notifies OnChosenListener, sets the chosen row's status to 1 and rebinds the
 * list. setValue should run before typing, because mMin and mMax bound the amount.
 */
package com.torrilor.icommunity.kotlin.ui.benefit

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.PointsList
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import java.util.Locale

class PointsSheetAdapter(context: Context, private var mData: MutableList<PointsList.Points>?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Fired on a user press, after every row's status is cleared and before the chosen row gets
     * status 1; the row passed may be null if its list entry was null.
     */
    interface OnChosenListener {
        fun onChosen(data: PointsList.Points?)
    }

    private var mContext: Context? = null
    private val mInflater: LayoutInflater
    private var mOnChosenListener: OnChosenListener? = null
    /**
     * Amount typed in the custom row; reset to 0 when the input is blank or below mMin, and when a
     * fixed or no-points row is chosen.
     */
    var mScore: Long = 0
    /**
     * Price for mScore, e.g. scorePrice 0.01 and input 500 give 5.0.
     */
    private var mPrice = 0.0
    /**
     * Set by setValue; mMin gates the TextWatcher and mMax gates PointsFilter. Both start at 0,
     * and with mMax at 0 PointsFilter rejects every non-empty input.
     */
    private var mMin: Long = 0
    private var mMax: Long = 0
    /**
     * Filled from the text row's remark when that row is bound, and shown in the toast; it stays
     * empty before then and becomes "null" if the remark or row is null.
     */
    var mRange = ""

    /**
     * Ordinals serve as the view type ints returned by getItemViewType.
     */
    enum class ItemType {
        ITEM_TYPE_CARD,
        ITEM_TYPE_TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ItemType.ITEM_TYPE_CARD.ordinal) {
            val view = mInflater.inflate(R.layout.points_sheet_item_view, parent, false)
            ItemView(view)
        } else {
            val view = mInflater.inflate(R.layout.custom_points_sheet_item_view, parent, false)
            SingleView(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItemCount returns 0 when mData is null, so rows are only bound when the list exists.
        val points: PointsList.Points? = mData?.get(position)
        if (holder is ItemView) {
            val item = holder
            // id -2: user-entered amount, id -1: no points used, otherwise a fixed option
            if (points?.id == -2) {
                item.et.visibility = View.VISIBLE
                // The typed amount is restored only while the custom row is still selected;
                // otherwise the field and the shown price reset to zero.
                if (mScore != 0L && points?.status == 1) {
                    item.et.setText(mScore.toString())
                    val money = CommonUtils.getMoney(mContext!!)
                    // A zero price prints as "0", any other as two decimals, e.g. 5.0 becomes
                    // "5.00".
                    val price: String = if (mPrice == 0.0) {
                        "0"
                    } else {
                        String.format(Locale.ENGLISH, "%.2f", mPrice)
                    }
                    val text = "<big><font color='#323232'>积分抵扣</font></big><font color='#3688A0'>\t$money<big>$price</big></font>"
                    item.title.text = Html.fromHtml(text, 0)
                } else {
                    item.et.setText("")
                    val money = CommonUtils.getMoney(mContext!!)
                    val text = "<big><font color='#323232'>积分抵扣</font></big><font color='#3688A0'>\t$money<big>0</big></font>"
                    item.title.text = Html.fromHtml(text, 0)
                }
            } else if (points?.id == -1) {
                item.et.visibility = View.GONE
                item.title.text = Html.fromHtml("<big>暂不使用积分</big>", 0)
                if (mContext != null) item.title.setTextColor(ContextCompat.getColor(mContext!!, R.color.verify_button))
            } else {
                item.et.visibility = View.GONE
                val money = CommonUtils.getMoney(mContext!!)
                val text = StringBuilder()
                text.append("<big><font color='#2D2D2D'>")
                        .append(points?.score)
                        .append("</font>\t<font color='#323232'>积分抵扣</font></big>")
                text.append("<font color='#3688A0'>\t")
                        .append(money)
                        .append("<big>")
                        .append(String.format(Locale.ENGLISH, "%.2f", points?.price))
                        .append("</big></font>")
                item.title.text = Html.fromHtml(text.toString(), 0)
            }
            item.cb.isChecked = points?.status == 1
            val itemPoints = points
            // Only user presses act. Programmatic isChecked changes during binding are ignored by
            // the isPressed check, including the change just above, which may reach a listener
            // left from an earlier bind.
            item.cb.setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    // Stays true unless the custom row is pressed with no valid amount.
                    var status = true
                    if (itemPoints != null && itemPoints.id == -2) {
                        // A custom row with no valid amount is not selected, and the other rows
                        // keep their status, so the earlier choice stays.
                        if (mScore == 0L) {
                            val act = mContext as BaseActivity
                            val toast = Toast.makeText(act.applicationContext,
                                    null, Toast.LENGTH_SHORT)
                            toast.setText(act.getString(R.string.points_wrong, mRange))
                            toast.show()
                            status = false
                        } else {
                            itemPoints.price = mPrice
                            itemPoints.score = mScore
                        }
                    } else {
                        // Choosing a fixed or no-points row discards any amount typed in the
                        // custom row.
                        mPrice = 0.0
                        mScore = 0
                    }
                    // Clearing every status before marking the chosen row keeps at most one row
                    // selected; pressing an already checked row also lands here and re-selects it.
                    if (mData != null && status) {
                        for (point in mData!!) {
                            point.status = 0
                        }
                    }
                    if (status) {
                        if (mOnChosenListener != null) {
                            mOnChosenListener!!.onChosen(itemPoints)
                        }
                        itemPoints?.status = 1
                    }
                    // Rebinding makes every checkbox match its row's status, which also unchecks
                    // the custom row again when its choice was refused.
                    notifyDataSetChanged()
                }
            }
            item.et.filters = arrayOf<InputFilter>(PointsFilter())
            item.et.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    if (s.isNotBlank()) {
                        // PointsFilter normally keeps the text to a whole number from 1 to mMax,
                        // so it parses as a Long here.
                        val input = s.toString().toLong()
                        // With mMin 100, typing 50 shows 0 and clears mScore; typing 500 with
                        // scorePrice 0.01 shows 5.00 and stores mScore 500 and mPrice 5.0.
                        if (input >= mMin) {
                            // Null when the row or its scorePrice is null; mScore still updates,
                            // but mPrice keeps its earlier value.
                            val itemPrice = itemPoints?.scorePrice?.times(input.toDouble())
                            val money = CommonUtils.getMoney(mContext!!)
                            val scorePrice = String.format(Locale.ENGLISH, "%.2f", itemPrice)
                            val text = "<big><font color='#323232'>积分抵扣</font></big><font color='#3688A0'>\t$money<big>$scorePrice</big></font>"
                            item.title.text = Html.fromHtml(text, 0)
                            mScore = input
                            if (itemPrice != null) {
                                mPrice = itemPrice
                            }
                        } else {
                            val money = CommonUtils.getMoney(mContext!!)
                            val text = "<big><font color='#323232'>积分抵扣</font></big><font color='#3688A0'>\t$money<big>0</big></font>"
                            item.title.text = Html.fromHtml(text, 0)
                            mScore = 0
                            mPrice = 0.0
                        }
                        // A bold typeface for an entered value and a normal one for the empty
                        // field.
                        item.et.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    } else {
                        val money = CommonUtils.getMoney(mContext!!)
                        val text = "<big><font color='#323232'>积分抵扣</font></big><font color='#3688A0'>\t$money<big>0</big></font>"
                        item.title.text = Html.fromHtml(text, 0)
                        mScore = 0
                        mPrice = 0.0
                        item.et.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                    }
                }

                override fun afterTextChanged(s: Editable) {}
            })
        } else if (holder is SingleView) {
            // Binding the text row is the only place mRange is set.
            mRange = points?.remark.toString()
            holder.summary.text = if (mContext != null) mContext!!.getString(R.string.custom_points_title, points?.remark) else null
        }
    }

    override fun getItemCount(): Int {
        return if (mData != null) mData!!.size else 0
    }

    /**
     * Null rows and null ids fall through to the card type.
     */
    override fun getItemViewType(position: Int): Int {
        if (mData != null) {
            val points: PointsList.Points? = mData!![position]
            if (points != null) {
                if (points.id != null && points.id == -3) return ItemType.ITEM_TYPE_TEXT.ordinal
            }
        }
        return ItemType.ITEM_TYPE_CARD.ordinal
    }

    /**
     * Replaces the list but keeps mScore and mPrice, so a typed amount survives a refresh.
     */
    fun refresh(data: MutableList<PointsList.Points>?) {
        mData = data
        notifyDataSetChanged()
    }

    fun setOnChosenListener(listener: OnChosenListener?) {
        mOnChosenListener = listener
    }

    /**
     * The values are stored as given; nothing checks that min is not above max.
     */
    fun setValue(min: Long, max: Long) {
        mMin = min
        mMax = max
    }

    /**
     * Holder for card rows: title shows the option and price, cb selects it, and et takes the
     * custom amount.
     */
    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var title: TextView = itemView.findViewById(R.id.points_title)
        var cb: CheckBox = itemView.findViewById(R.id.points_cb)
        var et: EditText = itemView.findViewById(R.id.points_et)
        override fun perform(view: View) {}

    }

    /**
     * Builds the text as it would read after the edit, and refuses the edit when that text is over
     * mMax, is zero or is not an Int.
     */
    inner class PointsFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int,
                            dest: Spanned, dstart: Int, dend: Int): CharSequence {
            // A leading zero is refused outright.
            if (dstart == 0 && "0" == source) return ""
            val string = StringBuilder()
            string.append(dest.subSequence(0, dstart).toString())
            string.append(source)
            string.append(dest.subSequence(dstart, dest.length).toString())
            // With mMax 1000, typing 5 after 200 gives 2005, so the edit is refused.
            try {
                if (string.toString().toInt() > mMax) return "" //此处限制输入值  判断这个值是否在之前设置的范围之内
                if (string.toString().toInt() == 0) return ""
            } catch (e: Exception) {
                return ""
            }
            // The source is re-parsed as an Int, so a pasted 007 is inserted as 7; an empty
            // source, as in a deletion, passes as empty.
            return if ("" == source.toString()) "" else "" + source.toString().toInt()
        }

    }

    /**
     * Holder for the text row, whose summary shows the range taken from the row's remark.
     */
    inner class SingleView(itemView: View) : BaseItemView(itemView) {
        var summary: TextView = itemView.findViewById(R.id.points_summary)
        override fun perform(view: View) {}

    }

    /**
     * The context is used for inflating, money strings and colors, and is cast to BaseActivity
     * when the custom row is chosen without an amount.
     */
    init {
        mInflater = LayoutInflater.from(context)
        mContext = context
    }
}
