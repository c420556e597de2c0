/*
 * Shows the signed-in user's bookings in a pull-to-refresh list, loaded page by page from the
 * face-service endpoint, and lets each entry be opened, cancelled or deleted. getList drives the
 * list: it resets state for page 1, appends each later page to mData and decides whether more
 * pages exist. The mIsReturn flag lets only one list request run at a time. Cancel and delete go
 * through a confirmation dialog to handle, which on success reloads page 1, and each request's
 * Disposable is kept in mDisposable.
 */
package com.torrilor.icommunity.kotlin.ui.pay

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.MyBookingAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.Face2FaceList
import com.torrilor.icommunity.kotlin.struct.Page
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import com.torrilor.icommunity.R

class MyBookingActivity : BaseActivity() {
    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    private var mAdapter: MyBookingAdapter? = null
    /**
     * The same list instance is handed to the adapter and refilled in place, so clearing or
     * appending here changes what the adapter holds.
     */
    private var mData: MutableList<Face2FaceList.Bean> = ArrayList()
    /**
     * Next page to request; after a successful page that leaves more to load it is already
     * advanced, so loadMore asks for the following page.
     */
    private var mIndexPage = 1
    private var mPerPage = 20
    /**
     * True while a list request is in flight; getList returns at once while it is set, and both
     * result callbacks clear it.
     */
    private var mIsReturn = false
    /**
     * False once the last page has arrived; it blocks loadMore and disables load-more in the view.
     */
    private var mIsExist = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val titleBar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(titleBar)
        titleBar.setMyCenterTitle(getString(R.string.my_appointment))
        initView()
    }

    override fun onResume() {
        super.onResume()
        // Reloads from page 1 on every resume, so the list also reflects changes made in
        // BookingDetailActivity.
        getList(1)
    }

    private fun initView() {
        mViewBinding?.pullRefresh?.setBackgroundResource(R.color.booking_bg)
        val padding = resources.getDimensionPixelSize(R.dimen.radio_button_pr)
        // With COMPLEX_UNIT_PX the conversion returns the input unchanged, so paddingPixel equals
        // the dimension's pixel size.
        val paddingPixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, padding.toFloat(),
            resources.displayMetrics).toInt()

        mAdapter = MyBookingAdapter(this, mData)
        mAdapter!!.setOnClickListener(object: MyBookingAdapter.OnClickListener {
            override fun onDetail(id: Int) {
                val intent = Intent(this@MyBookingActivity, BookingDetailActivity::class.java)
                intent.putExtra("id", id)
                startActivity(intent)
            }

            override fun onCancel(id: Int) {
                // Status 3 marks a cancel; showDialog and handle pick their texts from it.
                showDialog(3, id)
            }

            override fun onDelete(id: Int) {
                // Status 4 marks a delete; any status other than 3 gets the delete texts.
                showDialog(4, id)
            }
        })
        mViewBinding?.onlyRv?.layoutManager = LinearLayoutManager(this)
        mViewBinding?.onlyRv?.adapter = mAdapter
        mViewBinding?.onlyRv?.setPadding(0, paddingPixel, 0, 0)

        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                getList(1)
                // The request is asynchronous, so the refresh indicator stops right after it is
                // sent rather than when data arrives.
                mViewBinding?.pullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                if (mIsExist) {
                    getList(mIndexPage)
                    mViewBinding?.pullRefresh?.finishLoadMore()
                }
            }
        })
    }


    fun getList(pIndexPage: Int) {
        if (mIsReturn) {
            return
        }
        mIsReturn = true
        // The previous request is unsubscribed before a new one starts.
        unsubscribe()
        // Page 1 starts over: the page counter and more-pages flag are reset and the visible list
        // is emptied before the new data comes.
        if (pIndexPage == 1) {
            mIndexPage = pIndexPage
            mIsExist = true
            mData.clear()
            mAdapter?.refresh(mData)
        }
        val param = Community()
        param.path = "regiapi/faceService/getFaceServiceList"
        val data = Page()
        data.page = pIndexPage
        data.perPage = mPerPage
        // The user is identified by the phone number stored in preferences.
        data.userId= PreferenceUtils.getInstance(this)?.getStringParam("phone")
        param.data = data

        val disposable = RetrofitClient.api()
            ?.getFaceServiceList(param)
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({nBase: Face2FaceList? ->
                if (null != nBase && nBase.code == 0) {
                    val nState = nBase.state
                    if (null != nState && nState == 1) {
                        mData.addAll(nBase.ret)
                        mAdapter?.refresh(mData)
                        mViewBinding?.pullRefresh?.showView(0)
                        // When total is a multiple of perPage, paging ends when the pages loaded
                        // cover it: total 40, perPage 20, page 2 gives 2 * 20 = 40, so mIsExist
                        // becomes false. Otherwise a short page ends it: total 45, page 3 returns
                        // 5 items, fewer than 20.
                        if (nBase.total % mPerPage == 0) {
                            if (nBase.total == mIndexPage * mPerPage) {
                                mIsExist = false
                            }
                        } else {
                            if (nBase.ret.size < mPerPage) {
                                mIsExist = false
                            }
                        }
                        //可以懒加载
                        if (mIndexPage == 1) {
                            mViewBinding?.pullRefresh?.setCanLoadMore(true)
                        }
                        //不够一页
                        val dataSize: Int = mData.size
                        // Fewer than a full page in total, such as 7 items, means there is nothing
                        // more to load.
                        if (dataSize < mPerPage) {
                            mViewBinding?.pullRefresh?.setCanLoadMore(false)
                        }
                        //可以懒加载
                        if (mIsExist) {
                            // The counter moves on only when a page arrived with state 1 and more
                            // remain, so a failed page is asked for again next time.
                            mIndexPage++
                        }
                    }
                }
                if (!mIsExist) {
                    mViewBinding?.pullRefresh?.setCanLoadMore(false)
                }
                mIsReturn = false
                // The empty-state view appears whenever the list is still empty, whether the call
                // failed or returned nothing.
                if (mData.size <= 0) {
                    mViewBinding?.pullRefresh?.showView(2,
                        getString(R.string.no_express_record))
                }
            }, { throwable: Throwable? ->
                LogCatUtil.log_e("throwable=" + throwable);
                mIsReturn = false
                if (mData.size <= 0) {
                    // On error the emptied list is pushed to the adapter again before the
                    // empty-state text is shown.
                    mAdapter?.refresh(mData)
                    mViewBinding?.pullRefresh?.showView(2,
                        getString(R.string.no_express_record))
                }
            })
        // This replaces any stored Disposable, and handle stores into the same field.
        mDisposable = (disposable)
    }

    /**
     * Sends the new status for one booking; only code 0 with state 1 counts as success and reloads
     * the list from page 1, while any other reply or an error shows the cancel or delete failure
     * text chosen by status.
     */
    private fun handle(status: Int, serviceId: Int) {
        val param = Community()
        param.path = "regiapi/faceService/updateFaceServiceByUserId"
        val data = Face2FaceList.Bean()
        data.serviceId = serviceId
        data.status = status
        param.data = data

        val disposable: Disposable? = RetrofitClient.api()?.cancelVisitor(param)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityBase>(this@MyBookingActivity) {
                override fun onSuccess(nBaseReceiver: CommunityBase?) {
                    if (null != nBaseReceiver && nBaseReceiver.code == 0) {
                        if (null != nBaseReceiver.state && nBaseReceiver.state == 1) {
                            getList(1)
                            return
                        }
                    }
                    showSingleToast(
                        if ((status == 3))
                            R.string.cancel_failed else R.string.clean_fail)
                }
            }, { throwable: Throwable? ->
                LogCatUtil.log_e("throwable=" + throwable)
                showSingleToast(
                    if ((status == 3))
                        R.string.cancel_failed else R.string.clean_fail)
            })
        mDisposable = (disposable)
    }

    private fun showDialog(status: Int, serviceId: Int) {
        val strTitle = getString(
            if (status == 3)
                R.string.confirm_cancel_booking else R.string.confirm_delete_booking)

        // The negative button does nothing but close the dialog; only the positive button calls
        // handle with the same status and id.
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setTitle(strTitle).setNegativeButton(
            R.string.cancel
        ) { _: DialogInterface?, _: Int -> }.setPositiveButton(
            R.string.sure
        ) { _: DialogInterface?, _: Int -> handle(status, serviceId) }.create().show()
    }
}
