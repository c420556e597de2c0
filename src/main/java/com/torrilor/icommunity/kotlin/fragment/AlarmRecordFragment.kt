/*
 * Loads the signed-in user's alarm records page by page from the cloud API and shows them in a
 * pull-to-refresh list. Pull-to-refresh and load-more both call getEvents. getEvents builds a
 * request from the stored phone and room number and sends it through RetrofitClient. Each returned
 * record is turned into an AlarmMessage by setCellData and appended to mAlarmData, which the
 * adapter also displays. The fields indexPage, isExist and isReturn carry paging state between
 * calls, and an empty-state view is shown whenever the list is empty.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.AlarmMessageAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.AlarmBeanContent
import com.torrilor.icommunity.kotlin.struct.AlarmMessage
import com.torrilor.icommunity.kotlin.struct.AlarmRecord
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.RequestVisitor
import com.torrilor.icommunity.kotlin.utils.AlarmMessageUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

class AlarmRecordFragment : BaseFragment() {
    private var mViewBinding: FragmentRecyclerviewPullfreshLayoutBinding? = null
    /**
     * Next page to request, starting at 1; a page-1 load resets it, and it advances after each
     * successful page while more pages remain.
     */
    private var indexPage = 1
    private var perPage = 20
    /**
     * True while a request is in flight; getEvents returns at once while it is set, so overlapping
     * refresh and load-more calls are dropped.
     */
    private var isReturn = false
    /**
     * Whether the server has pages beyond those already loaded; once false, loadMore does nothing
     * until a refresh resets it.
     */
    private var isExist = true
    private var mAdapter: AlarmMessageAdapter? = null
    /**
     * The list given to the adapter; setCellData appends to it and a page-1 load clears it, so the
     * adapter is refreshed after each change.
     */
    private var mAlarmData: MutableList<AlarmMessage>? = ArrayList()

    /**
     * Both callbacks are empty, so tapping or deleting a row has no effect in this fragment.
     */
    inner class AlarmListener : AlarmMessageAdapter.OnListInteractionListener {
        override fun onListInteraction(item: AlarmMessage) {

        }
        override fun onDelete(position: Int) {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mViewBinding = FragmentRecyclerviewPullfreshLayoutBinding.inflate(inflater, container, false)
        return mViewBinding!!.root
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        mViewBinding?.onlyRv?.run {
            ViewCompat.setNestedScrollingEnabled(this, true)
            addItemDecoration(RecyclerDecoration(activity, 0, 0))
            layoutManager = LinearLayoutManager(activity)
            // The adapter is created only when a context is available; otherwise mAdapter stays
            // null and every later refresh call on it is skipped.
            mAdapter = context?.let { AlarmMessageAdapter(it, mAlarmData, AlarmListener()) }
            adapter = mAdapter
        }

        mViewBinding?.pullRefresh?.run {
            setRefreshListener(object: BaseRefreshListener() {
                override fun refresh() {
                    getEvents(1)
                    // The refresh indicator is closed right after the request starts, not when the
                    // data arrives; the list is refilled later in onSuccess.
                    mViewBinding?.pullRefresh?.finishRefresh()
                }

                override fun loadMore() {
                    if (isExist) {
                        getEvents(indexPage)
                        val handler = Handler(Looper.getMainLooper())
                        // Closing load-more is posted to the main looper, so it runs after this
                        // callback returns rather than inside it.
                        handler.post { mViewBinding?.pullRefresh?.finishLoadMore() }
                    }
                }
            })
        }

        // mAlarmData starts empty, so the empty-state message shows until the first page arrives.
        if (mAlarmData == null || mAlarmData!!.size <= 0) {
            mViewBinding?.pullRefresh?.showView(2, getString(R.string.security_empty))
        }
        getEvents(1)
    }

    /**
     * Fetches one page; dataPage 1 means a full reload, and any other value appends the page to
     * what is already loaded.
     */
    private fun getEvents(dataPage: Int) {
        if (isReturn) return
        isReturn = true
        if (dataPage == 1) {
            indexPage = 1
            isExist = true
            mAlarmData?.clear()
            mAdapter?.refresh(mAlarmData)
        }
        val community = Community().apply {
            path = "?c=Cloud&m=getAlarmList"
        }
        val visitor = RequestVisitor().apply {
            appPhone = PreferenceUtils.getInstance(requireActivity())?.getStringParam("phone")
            page = dataPage.toString()
            per_page = "20"
            roomNo = PreferenceUtils.getInstance(requireActivity())?.getStringParam("room_number")
        }
        community.data = visitor
        // The request is sent on the io scheduler and handled on the main thread; the subscription
        // is kept in mDisposable.
        mDisposable = getActivity()?.run {
            RetrofitClient.api()?.getAlarmList(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<AlarmRecord>(this){
                    override fun onSuccess(value: AlarmRecord?) {
                        // A null body or a non-zero code appends nothing, but the paging flag and
                        // the empty check below still run.
                        if (null != value && value.code == 0) {
                            for (item in value.ret)
                                setCellData(item)
                            mAdapter?.refresh(mAlarmData)
                            // Example: with total 40 and perPage 20, the data ends when indexPage
                            // is 2 (40 == 2*20). With total 45, it ends when a page returns fewer
                            // than 20 items, such as the 5 on page 3.
                            if (value.total % perPage == 0) {
                                if (value.total == indexPage * perPage) isExist = false
                            } else {
                                if (value.ret.size < perPage) isExist = false
                            }
                            if (indexPage == 1)
                                mViewBinding?.pullRefresh?.canLoadMore = true
                            // If fewer than perPage items are loaded in total, load-more is turned
                            // off even after a first page.
                            if ((mAlarmData as ArrayList<AlarmMessage>).size < perPage) {
                                mViewBinding?.pullRefresh?.canLoadMore = false
                            }
                            if (isExist) {
                                indexPage++
                            }
                            mViewBinding?.pullRefresh?.showView(View.VISIBLE)
                        }
                        if (!isExist) {
                            mViewBinding?.pullRefresh?.canLoadMore = false
                        }
                        // Cleared only after the response is handled, so another getEvents call
                        // can run.
                        isReturn = false
                        if (mAlarmData == null || mAlarmData!!.size <= 0) {
                            mViewBinding?.pullRefresh?.showView(2, this@AlarmRecordFragment.getString(R.string.security_empty))
                        }
                    }
                }, {
                        // On failure the loaded rows stay, the busy flag is cleared, and the empty
                        // state is shown only if nothing is loaded.
                        throwable: Throwable? ->
                    isReturn = false
                    if (mAlarmData == null || mAlarmData!!.size <= 0) {
                        mViewBinding?.pullRefresh?.showView(2, this@AlarmRecordFragment.getString(R.string.security_empty))
                    }
                    LogCatUtil.log_e("throwable=$throwable")
                })
        }
    }

    /**
     * Converts one server record into a list row and appends it to mAlarmData without refreshing
     * the adapter; the caller refreshes once per page.
     */
    private fun setCellData(messageInfo: AlarmBeanContent) {
        val message = AlarmMessage()
        // A Chinese locale gets year-first order; every other locale gets time-first,
        // day-month-year order.
        val timeFormat: String =
            if (Locale.getDefault().language == "zh")
                "yyyy/MM/dd HH:mm:ss"
            else
                "HH:mm:ss dd/MM/yyyy"
        val eventType = messageInfo.eventType
        // Zone alarms are named by sensor type and module alarms by alarm type; any other event
        // type leaves message unset.
        when (eventType) {
            AlarmMessageUtils.SacEventType.ZoneAlarm.value -> {
                message.message = getString(
                    R.string.alarm_message,
                    activity?.let { act -> messageInfo.sensorType?.let { AlarmMessageUtils.getSensorTypeName(act, it) } })
            }
            AlarmMessageUtils.SacEventType.ModuleAlarm.value -> {
                message.message = getString(
                    R.string.alarm_message,
                    activity?.let { act -> messageInfo.alarmType?.let { AlarmMessageUtils.getAlarmTypeName(act, it) } })
            }
            else -> {}
        }
        // datetime is taken as seconds and multiplied by 1000 to give milliseconds before
        // formatting.
        message.time = messageInfo.datetime?.let {
            DateUtils.getCurrentTime(
                it.toLong() * 1000,
                timeFormat
            )
        }.toString()
        message.id = messageInfo.defenseAlarmID!!
        // A missing description becomes an empty string, so the row never holds null.
        if (messageInfo.description == null) {
            message.description = ""
        } else {
            message.description = messageInfo.description
        }
        mAlarmData?.add(message)
    }
}
