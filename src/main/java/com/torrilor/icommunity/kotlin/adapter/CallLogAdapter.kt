/*
 * Shows call log entries in a RecyclerView and receives each new list as an RxJava Observer.
 * onSubscribe keeps the Disposable so that destroy can cancel the stream later. onNext replaces
 * the data, sorts it newest first, redraws and passes the sorted list to the listener. Each bound
 * row gets a name, a formatted date, a direction icon and a duration, and its delete button
 * reports the row's current position to the listener.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.db.CallLog
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.Collections
import java.util.ConcurrentModificationException
import java.util.Locale

import org.apache.commons.lang3.StringUtils

class CallLogAdapter(private val mContext: Context) : RecyclerView.Adapter<CallLogAdapter.ItemView>(), Observer<List<CallLog>> {
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    private var mDisposable: Disposable? = null
    private val mComparatorCallLog: Comparator<CallLog?> = ComparatorCallLog()
    private var mData: List<CallLog>? = null
    private var mOnSwipeListener: OnSwipeListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.calllog_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        var name = mContext.getString(R.string.identity_unknow)
        // An empty name leaves the label as unknown unless the number holds "@" and the text
        // between ":" and "@" is "000000". For example, "sip:000000@host" becomes "sip:000000",
        // then "000000", which shows the center label. A null number throws here.
        if (TextUtils.isEmpty(mData!![position]?.name)) {
            val number = mData!![position]?.number!!
            if (number.contains("@")) {
                val ret = StringUtils.substringBefore(mData!![position]?.number, "@")
                val internalCode = StringUtils.substringAfter(ret, ":")
                if (internalCode == "000000") {
                    name = mContext.getString(R.string.center)
                }
            }
        } else {
            name = mData!![position]!!.name!!
        }
        holder.account.text = name
        var pattern: String
        // A Chinese default locale puts the year first; every other locale puts the time first.
        pattern = if ("zh" == Locale.getDefault().language) {
            "yyyy/MM/dd HH:mm"
        } else {
            "HH:mm dd/MM/yyyy"
        }
        holder.date.text = DateUtils.getCurrentTime(mData!![position]!!.date, pattern)

        // Types 1 and 2 show their duration through sec2Time. Type 3 shows no time. Any other type
        // keeps this icon and also leaves the time blank.
        var resId = R.drawable.home_icon_callreceived
        var text = ""
        if (mData!![position]!!.type == 1) {
            resId = R.drawable.home_icon_callreceived
            text = DateUtils.sec2Time(mData!![position]!!.duration.toInt())
        } else if (mData!![position]!!.type == 2) {
            resId = R.drawable.home_icon_callmade
            text = DateUtils.sec2Time(mData!![position]!!.duration.toInt())
        } else if (mData!![position]!!.type == 3) {
            resId = R.drawable.home_icon_callmissed
        }
        holder.status.setImageResource(resId)
        holder.time.text = text
        holder.delete.setOnClickListener {
            if (mOnSwipeListener != null) {
                // The position is read at click time rather than bind time, so it follows moves
                // made since binding. It can be RecyclerView.NO_POSITION (-1) while the row is
                // being removed.
                mOnSwipeListener!!.onDel(holder.adapterPosition)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (mData != null) mData!!.size else 0
    }

    override fun onSubscribe(d: Disposable) {
        mDisposable = d
    }

    override fun onNext(callLogs: List<CallLog>) {
        try {
            mData = callLogs
            // The incoming list is sorted in place. A ConcurrentModificationException is only
            // logged, and mData still holds the new list.
            mData?.let { Collections.sort(it, mComparatorCallLog) }
            notifyDataSetChanged()
            if (mOnSwipeListener != null) {
                mOnSwipeListener!!.onDone(mData!!)
            }
        } catch (e: ConcurrentModificationException) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * Errors are only logged, and the rows keep the last list that was shown.
     */
    override fun onError(e: Throwable) {
        LogCatUtil.log_e("throwable=$e")
    }

    override fun onComplete() {}
    /**
     * Disposes only if a subscription arrived and is still live. After this, onNext receives no
     * further lists.
     */
    fun destroy() {
        if (mDisposable != null) {
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
            }
        }
    }

    // Sorts call logs newest first
    private inner class ComparatorCallLog : Comparator<CallLog?> {
        override fun compare(o1: CallLog?, o2: CallLog?): Int {
            // Comparing o2 to o1 reverses the order, so the larger date comes first. A null entry
            // throws.
            return o2!!.date.compareTo(o1!!.date)
        }
    }

    interface OnSwipeListener {
        /**
         * Called after each list refresh with the sorted data. Passing null to setOnDelListener
         * turns off both callbacks.
         */
        fun onDone(data: List<CallLog>?)
        fun onDel(pos: Int)
    }

    fun setOnDelListener(onDelListener: OnSwipeListener?) {
        mOnSwipeListener = onDelListener
    }

    inner class ItemView(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * These ids must exist in calllog_item_view with matching view types, or the cast fails
         * when the holder is created.
         */
        var account: TextView = view!!.findViewById<View>(R.id.account) as TextView
        var date: TextView = view!!.findViewById<View>(R.id.date) as TextView
        var time: TextView = view!!.findViewById<View>(R.id.time) as TextView
        var status: ImageView = view!!.findViewById<View>(R.id.status) as ImageView
        var delete: Button = view!!.findViewById<View>(R.id.delete) as Button

    }
}
