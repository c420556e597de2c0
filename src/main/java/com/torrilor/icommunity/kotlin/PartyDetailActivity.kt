/*
 * Shows the detail of one party-study item whose id arrives as the "id" intent extra. getInfo
 * posts that id to the goverLearnDetail path and, on a successful reply, initView turns the result
 * into a list of DeviceInfo rows for NewsDetailAdapter. The first row is the title, and one row
 * follows for each entry of the item's content. Pull-to-refresh and load-more are both switched
 * off, so the request runs once per onCreate. Any Intent posted to the view model's LiveData
 * starts that activity.
 */
package com.torrilor.icommunity.kotlin

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.NewsDetailAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.NewsBean
import com.torrilor.icommunity.kotlin.struct.NewsDetail
import com.torrilor.icommunity.kotlin.struct.PartyList
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.viewmodel.MyViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PartyDetailActivity : BaseActivity() {

    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    private var mViewModel: MyViewModel? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.party_detail))

        //隐藏刷新
        mViewBinding?.let {
            it.pullRefresh.canRefresh = false
        }
        //隐藏加载更多
        mViewBinding?.let {
            it.pullRefresh.canLoadMore = false
        }

        viewModelCallBack()

        getInfo()
    }

    private fun getInfo() {
        unsubscribe()

        val community = Community()
        community.path = "regiapi/government/goverLearnDetail"
        val back = PartyList.Party()
        // If the extra is missing, the request still goes out with id -1.
        back.id = intent.getIntExtra("id", -1)
        community.data = back

        mDisposable = RetrofitClient.api()
            ?.getPartyDetail(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                // A row list is built only when code is 0 and state is 1, with a null state
                // counted as 0. Any other reply leaves the list empty, and an error is only
                // logged.
                if (it.code == 0) {
                    if ((it.state ?: 0) == 1) {
                        initView(it.ret)
                    }
                }
            }, {
                LogCatUtil.log_e("throwable=$it")
            })
    }

    private fun initView(ret: NewsDetail.Info) {
        val mTitle: MutableList<DeviceInfo> = ArrayList()
        val title = DeviceInfo(ret.title.toString())
        title.checkIn = ret.publishTime
        // The title row carries type 2 and holds the publish time in checkIn.
        title.type = 2
        mTitle.add(title)

        if (ret.content != null && ret.content!!.isNotEmpty()) {
            // content holds a bare JSON array, so it is wrapped as an object for Gson to fill
            // NewsBean.content. For example, [{"type":1,"content":"a"}] becomes
            // {"content":[{"type":1,"content":"a"}]}.
            val content = Gson().fromJson("{\"content\":" + ret.content + "}", NewsBean::class.java)
            val mData: MutableList<DeviceInfo> = ArrayList()
            for (info in content.content) {
                val item = DeviceInfo(info.content.toString())
                // The !! throws if an entry has no type.
                item.type = info.type!!
                mData.add(item)
            }
            mTitle.addAll(mData)
        }

        //详情部分
        mViewBinding?.let {
            it.onlyRv.layoutManager = LinearLayoutManager(this)
            val contentAdapter = NewsDetailAdapter(this, mTitle)
            it.onlyRv.adapter = contentAdapter
            it.onlyRv.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            it.onlyRv.overScrollMode = View.OVER_SCROLL_NEVER
            // The current params are copied into FrameLayout params so the top margin can be set
            // to 0.
            val lp = it.onlyRv.layoutParams
            val lpr = if (lp != null) {
                FrameLayout.LayoutParams(lp)
            } else {
                null
            }
            lpr?.topMargin = 0
            it.onlyRv.layoutParams = lpr
        }
    }

    //回调
    private fun viewModelCallBack() {
        mViewModel = ViewModelProvider(this).get(MyViewModel::class.java)

        mViewModel?.let {
            // Any value set on the LiveData starts that activity. This includes the current value,
            // which is delivered again when this observer attaches.
            it.getIntent()?.observe(this) { item ->
                //直接启动下一页
                startActivity(item)
            }
        }
    }
}
