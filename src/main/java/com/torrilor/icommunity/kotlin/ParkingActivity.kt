/*
 * Shows the parking lots returned by the parkList endpoint in a pull-to-refresh list and hands the
 * tapped lot back to the calling screen as the activity result. onCreate wires the adapter, the
 * click listener and the refresh listener, then loads page 1. getList is the only loader, and both
 * the first load and each pull call it with page 1. Every such load clears mData before the
 * request, and the success callback appends into that same list, which the adapter is then
 * refreshed with. Load-more is left empty, so only the first mPerPage (20) lots are ever
 * requested.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.LocationAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Page
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class ParkingActivity : BaseActivity() {
    /**
     * Set in onCreate before anything reads it; the double-bang on root depends on that order.
     */
    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    private var mIndexPage: Int = 1
    private var mPerPage: Int = 20
    private var mAdapter: LocationAdapter? = null

    private var mIsExist = true
    private var mIsReturn = false

    private var mData: MutableList<DeviceInfo> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val titleBar = findViewById<TitleBar>(R.id.toolbar_no_scroll)!!
        initToolbar(titleBar)
        titleBar.setMyCenterTitle(getString(R.string.parking_place))
        mViewBinding?.onlyRv?.run {
            // The adapter is built over mData itself, so later adds and clears act on the list it
            // was given before refresh is called.
            mAdapter = LocationAdapter(this@ParkingActivity, mData, false)
            mAdapter?.setOnClickListener(object : LocationAdapter.OnClickListener {
                override fun onClick(data: DeviceInfo?) {
                    // The result carries the lot's parkId under "id" (getList stores it in
                    // checkIn) plus the item's title and value; exit() then closes the screen, so
                    // one tap ends the selection.
                    setResult(
                        RESULT_OK,
                        Intent().apply {
                            putExtra("id", data?.checkIn)
                            putExtra("name", data?.title)
                            putExtra("content", data?.value)
                        })
                    exit()
                }
            })
            layoutManager = LinearLayoutManager(this@ParkingActivity)
            addItemDecoration(RecyclerDecoration(this@ParkingActivity, 0, 0))
            adapter = mAdapter
        }
        mViewBinding?.pullRefresh?.run {
            setRefreshListener(object : BaseRefreshListener() {
                override fun refresh() {
                    // finishRefresh runs as soon as getList returns, which is before the network
                    // answer arrives, because the request is subscribed on the io scheduler.
                    getList(1)
                    mViewBinding?.pullRefresh?.finishRefresh()
                }

                override fun loadMore() {
                }
            })
        }
        getList(1)
    }

    private fun getList(page: Int) {
        mIsReturn = true
        // Runs before mDisposable is overwritten by the new request.
        unsubscribe()
        if (page == 1) {
            mIndexPage = page
            mIsExist = true

            // On page 1 the list is emptied and the adapter shown empty first, so a refresh never
            // mixes old and new lots.
            mData?.clear()
            mAdapter?.refresh(mData)
        }
        // Request body: the endpoint path plus a Page holding the requested page and mPerPage, for
        // example page 1 with 20 per page.
        val community = Community()
        community?.path = "regiapi/parking/parkList"
        val pages = Page()
        pages.page = page
        pages.perPage = mPerPage
        community?.data = pages
        mDisposable = RetrofitClient.api()
            ?.getParkingList(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { response ->
                    if (response?.code == 0) {
                        // Only code 0 with state 1 adds rows; any other state leaves the list as
                        // it was, which after a page-1 clear means empty.
                        when (response?.state) {
                            1 -> {
                                // Each returned lot becomes a DeviceInfo built from its name and
                                // ukey, with parkId kept in checkIn for the click result.
                                response?.ret?.forEach { it ->
                                    mData?.add(
                                        DeviceInfo(
                                            it.parkName.toString(),
                                            it.ukey
                                        ).apply { checkIn = it.parkId })
                                }
                                mAdapter?.refresh(mData)
                                mViewBinding?.pullRefresh?.showView(0)
                            }
                            else -> {

                            }
                        }
                    }
                    mIsReturn = false
                    // Checked after every answer, including a non-zero code: with no rows the list
                    // area switches to the "no parking place" message.
                    if ((mData?.size ?: 0) <= 0) {
                        mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_parking_place))
                    }
                },
                { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    mIsReturn = false
                    // On failure the empty message appears only when nothing is loaded; rows
                    // already shown stay.
                    if ((mData?.size ?: 0) <= 0) {
                        mAdapter?.refresh(mData)
                        mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_parking_place))
                    }
                }
            )
    }
}
