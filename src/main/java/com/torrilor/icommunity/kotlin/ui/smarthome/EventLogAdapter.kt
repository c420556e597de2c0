/*
 * Shows event log entries as list rows, newest first, and follows a stream of event lists as their
 * observer. Each onNext replaces the whole list, redraws the rows and hands the sorted list to the
 * listener; a row's delete button reports its current position to the same listener. The
 * subscription is kept from onSubscribe so that destroy can cut it off.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.db.EventLog
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.Locale

/**
 * Rows of the event log tab (RecordTabFragment type 4): the event name and its time, swiped open
 * to delete. Subscribed to DbManager.queryEventLog, like CallLogAdapter to the call log.
 */
class EventLogAdapter(private val mContext: Context?) : RecyclerView.Adapter<EventLogAdapter.ItemView>(), Observer<List<EventLog>> {
    /**
     * Kept from onSubscribe; null until the stream is subscribed, in which case destroy does
     * nothing.
     */
    private var mDisposable: Disposable? = null
    /**
     * Null until the first onNext. getItemCount then reports 0, so onBindViewHolder is never
     * called while this is null.
     */
    private var mData: List<EventLog>? = null
    private var mOnSwipeListener: onSwipeListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        // Reuses the call log row layout; the time and status views it has are hidden in
        // onBindViewHolder.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.calllog_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val eventLog = mData!![position]
        holder.name.text = eventLog.name
        // Chinese locales put the year first. For example, 2024-03-05 14:30 shows as "2024/03/05
        // 14:30", and elsewhere as "14:30 05/03/2024".
        val pattern = if ("zh" == Locale.getDefault().language) "yyyy/MM/dd HH:mm" else "HH:mm dd/MM/yyyy"
        holder.date.text = DateUtils.getCurrentTime(eventLog.date, pattern)
        holder.status.visibility = View.GONE
        holder.time.visibility = View.GONE
        holder.delete.setOnClickListener {
            // The position is read when the button is clicked, not when the row was bound, so it
            // follows rows that have moved since.
            mOnSwipeListener?.onDel(holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    override fun onSubscribe(d: Disposable) {
        mDisposable = d
    }

    override fun onNext(eventLogs: List<EventLog>) {
        // Newest first, as the call log
        mData = eventLogs.sortedByDescending { it.date }.toMutableList()
        notifyDataSetChanged()
        mOnSwipeListener?.onDone(mData!!)
    }

    override fun onError(e: Throwable) {
        // Errors are only logged. The rows already shown stay as they are.
        LogCatUtil.log_e("throwable=$e")
    }

    override fun onComplete() {}

    /**
     * Stops further onNext updates from reaching this adapter.
     */
    fun destroy() {
        // False only for a live subscription; a null one makes the comparison fail, so nothing is
        // disposed.
        if (mDisposable?.isDisposed == false) {
            mDisposable!!.dispose()
        }
    }

    interface onSwipeListener {
        fun onDone(data: List<EventLog>)
        fun onDel(pos: Int)
    }

    fun setOnDelListener(onDelListener: onSwipeListener?) {
        mOnSwipeListener = onDelListener
    }

    inner class ItemView(view: View) : RecyclerView.ViewHolder(view) {
        var name: TextView = view.findViewById(R.id.account)
        var date: TextView = view.findViewById(R.id.date)
        var time: TextView = view.findViewById(R.id.time)
        var status: ImageView = view.findViewById(R.id.status)
        var delete: Button = view.findViewById(R.id.delete)
    }
}
