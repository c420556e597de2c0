/*
 * Shows visitor records as rows of a RecyclerView. onCreateViewHolder inflates a row, and
 * onBindViewHolder fills it from the VisitorContent at that position: it formats the start and
 * deadline times, builds a visitor-count label for the current locale, and colours the row by
 * status through stateText. Row taps and delete-button taps go back to the
 * OnListInteractionListener with the current adapter position. refresh swaps the whole list and
 * redraws every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.VisitorContent
import com.torrilor.icommunity.kotlin.utils.DateUtils
import java.util.Locale

/**
 * mValues may be null, and getItemCount then reports zero rows. refresh is the only place that
 * replaces it.
 */
class VisitorRecordsAdapter(private val mContext: Context, private var mValues: List<VisitorContent>?, private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<VisitorRecordsAdapter.ViewHolder?>() {

    inner class ViewHolder(val mView: View) : BaseItemView(mView) {
        val mTitle: TextView
        val mStart: TextView
        val mEnd: TextView
        val mState: TextView
        val mVisitor: TextView
        val mNumber: TextView
        val mName: TextView
        val mDivider: View
        val mDelete: Button
        private var mConstraint: ConstraintLayout
        init {
            mTitle = mView.findViewById(R.id.name)
            mStart = mView.findViewById(R.id.start)
            mEnd = mView.findViewById(R.id.end)
            mState = mView.findViewById(R.id.state)
            // mVisitor takes the R.id.number view and is filled with the single-use or multi-use
            // label. mNumber, from number_value, shows the password.
            mVisitor = mView.findViewById(R.id.number)
            mNumber = mView.findViewById(R.id.number_value)
            mName = mView.findViewById(R.id.number_title)
            mDivider = mView.findViewById(R.id.divider)
            mDelete = mView.findViewById(R.id.delete)
            mConstraint = mView.findViewById(R.id.swipeCL)
            // The holder registers itself as the click listener, so BaseItemView must implement
            // View.OnClickListener.
            mConstraint.setOnClickListener(this)
        }

        override fun perform(view: View) {
            // adapterPosition is read at tap time, not at bind time, so the index matches the list
            // as it is when the row is clicked.
            mListener?.onListInteraction(mValues?.get(adapterPosition), adapterPosition)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.visitor_record_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues?.get(position)
        // Chinese locales get the year first and the time last. Every other language gets the time
        // first and the year last.
        val pattern = if ("zh" == Locale.getDefault().language) {
            "yyyy/MM/dd HH:mm"
        } else {
            "HH:mm dd/MM/yyyy"
        }
        // startline and deadline are treated as seconds and scaled to milliseconds, so 90 becomes
        // 90000. A null field leaves start or end null.
        val start = item?.startline?.let { DateUtils.getCurrentTime(it.toLong()*1000, pattern) }
        val end = item?.deadline?.let { DateUtils.getCurrentTime(it.toLong()*1000, pattern) }
        // Only states 0 to 3 restyle the row. Any other value changes nothing, so the row keeps
        // the colours and label from whatever item the recycled holder showed last.
        item?.let { stateText(holder, it.status) }
        var person_count: String
        val visitors = item?.visitors
        // German has its own branch: 1 gives the count plus "person", 2 or 3 give the count plus
        // "personen", and any other value, including 0 or null, gives the more-than-three label.
        // The other branch uses visitors!!, which throws on null, and treats 4 or more as more
        // than three.
        if ("de" == Locale.getDefault().language) {
            person_count = if (visitors == 1){
                visitors.toString() +mContext.getString(R.string.person)
            } else {
                if (visitors == 2 || visitors == 3){
                    visitors.toString() +mContext.getString(R.string.personen)
                } else {
                    mContext.getString(R.string.more_than_three_people)
                }
            }
        } else {
            if (visitors!! > 3){
                person_count = mContext.getString(R.string.more_than_three_people)
            } else {
                person_count = visitors.toString() +mContext.getString(R.string.person)
            }
        }
        // reason is used as an index into the visitor_reason array, so it must lie inside the
        // array's bounds. The count is wrapped in full-width parentheses.
        holder.mTitle.text = mContext.resources.getStringArray(R.array.visitor_reason)[item?.reason!!] + "（" + person_count + "）"
        holder.mNumber.text = item!!.password
        holder.mStart.text = mContext.getString(R.string.time_on) + "："+ start
        holder.mEnd.text = mContext.getString(R.string.end_time)+ "："+ end
        // An openCount of 0 shows the many-times label, and any other value shows the single-time
        // label.
        holder.mVisitor.text = mContext.getString(if (item.openCount == 0) R.string.many_times else R.string.single_time)
        // A new listener is attached on every bind. It reads holder.adapterPosition when clicked,
        // so it stays correct after rows shift.
        holder.mDelete.setOnClickListener {
            mListener?.onDeleteInteraction(holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = mValues?.size ?: 0

    interface OnListInteractionListener {
        fun onListInteraction(item: VisitorContent?, index: Int)
        fun onDeleteInteraction(index: Int)
    }

    /**
     * Every handled branch sets the colour of each label and of the divider. This overwrites the
     * grey left over when a holder from an invalid row is reused. States 2 and 3 differ only in
     * their label, and state 1 alone shows the status in red.
     */
    private fun stateText(view: ViewHolder, state: Int) {
        when (state) {
            0 -> {
                val color = Color.parseColor("#BDBDBD")
                view.mState.text = mContext.getString(R.string.status_invalid)
                view.mState.setTextColor(color)
                view.mStart.setTextColor(color)
                view.mEnd.setTextColor(color)
                view.mTitle.setTextColor(color)
                view.mVisitor.setTextColor(color)
                view.mNumber.setTextColor(color)
                view.mName.setTextColor(color)
                view.mDivider.setBackgroundColor(Color.parseColor("#E2E2E2"))
            }
            1 -> {
                val color = Color.parseColor("#515151")
                view.mState.text = mContext.getString(R.string.status_unused)
                view.mState.setTextColor(Color.parseColor("#FF3F3F"))

                view.mNumber.setTextColor(Color.parseColor("#323232"))
                view.mDivider.setBackgroundColor(Color.parseColor("#BACFD5"))

                view.mStart.setTextColor(color)
                view.mEnd.setTextColor(color)
                view.mTitle.setTextColor(color)
                view.mVisitor.setTextColor(color)
                view.mName.setTextColor(color)
            }
            2 -> {
                val color = Color.parseColor("#515151")
                view.mState.text = mContext.getString(R.string.status_used)
                view.mState.setTextColor(color)
                view.mNumber.setTextColor(Color.parseColor("#323232"))
                view.mDivider.setBackgroundColor(Color.parseColor("#BACFD5"))
                view.mStart.setTextColor(color)
                view.mEnd.setTextColor(color)
                view.mTitle.setTextColor(color)
                view.mVisitor.setTextColor(color)
                view.mName.setTextColor(color)
            }
            3 -> {
                val color = Color.parseColor("#515151")
                view.mState.text = mContext.getString(R.string.status_unsent)
                view.mState.setTextColor(color)
                view.mNumber.setTextColor(Color.parseColor("#323232"))
                view.mDivider.setBackgroundColor(Color.parseColor("#BACFD5"))
                view.mStart.setTextColor(color)
                view.mEnd.setTextColor(color)
                view.mTitle.setTextColor(color)
                view.mVisitor.setTextColor(color)
                view.mName.setTextColor(color)
            }
        }

    }

    /**
     * The list reference is replaced, not copied, and notifyDataSetChanged rebinds all visible
     * rows without computing a diff.
     */
    fun refresh(data: List<VisitorContent>?) {
        mValues = data
        notifyDataSetChanged()
    }

}
