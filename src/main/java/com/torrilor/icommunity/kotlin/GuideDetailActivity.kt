/*
 * Loads one government guide by the id passed in the launching intent and lists its sections in a
 * single RecyclerView. Every onResume sends a request whose successful result goes to initView,
 * which builds a flat list of DeviceInfo rows: a title, then section headings (type 7, with an
 * icon) each followed by their content rows (type 8). A row click builds an intent for PdfActivity
 * or GuideGalleryActivity and posts it through the shared MyViewModel. The observer set up in
 * onCreate starts that intent only when mPendingClick was set by the click.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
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
import com.torrilor.icommunity.kotlin.struct.GuideBean
import com.torrilor.icommunity.kotlin.struct.GuideDetail
import com.torrilor.icommunity.kotlin.struct.GuideList
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.viewmodel.MyViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GuideDetailActivity : BaseActivity() {
    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    private var mViewModel: MyViewModel? = null
    /**
     * Set just before a click posts its intent and cleared by the observer, so each tap starts at
     * most one activity.
     */
    private var mPendingClick = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val toolBar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolBar)
        toolBar.setMyCenterTitle(getString(R.string.guide_detail))
        mViewBinding!!.pullRefresh.setCanRefresh(false)
        mViewBinding!!.pullRefresh.setCanLoadMore(false)
        // Registers the observer once, here rather than in onResume, so repeated resumes do not
        // add more observers.
        viewModelCallBack()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the detail is fetched again each time, not
        // only on first creation.
        getInfo()
    }

    private fun viewModelCallBack() {
        // Scoped to this activity, so the view model and its last posted intent outlive a
        // configuration change.
        mViewModel = ViewModelProvider(this)[MyViewModel::class.java]
        mViewModel!!.getIntent().observe(this) { intent ->
            // A recreated screen gets the last intent again from the retained view model; only a
            // tap on this screen starts it.
            if (mPendingClick) {
                mPendingClick = false
                startActivity(intent)
            }
        }
    }

    private fun getInfo() {
        // Called before mDisposable is replaced with the new request.
        unsubscribe()
        val community = Community()
        community.path = "regiapi/government/getGoverGuideDetail"
        val guide = GuideList.Guide()
        // Falls back to -1 when the caller passed no "id" extra; the request is still sent with
        // that value.
        guide.goverGuideId = intent.getIntExtra("id", -1)
        community.data = guide
        mDisposable =
            RetrofitClient.api()?.getGuideDetail(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ guideDetail: GuideDetail? ->
                    if (guideDetail != null) {
                        if (guideDetail.code == 0) {
                            // The list is built only when code is 0 and state is exactly 1. Any
                            // other response, and any error in the error callback, leaves the
                            // screen as it was.
                            if (guideDetail.state != null && guideDetail.state == 1) {
                                initView(guideDetail.ret)
                            }
                        }
                    }
                }) { throwable: Throwable ->
                    LogCatUtil.log_e(
                        "throwable=$throwable"
                    )
                }
    }

    private fun initView(ret: GuideList.Guide?) {
        // Rows appear in the order they are added here: title, materials, duration, time, place,
        // then process.
        val list: MutableList<DeviceInfo> = ArrayList()
        val guide = DeviceInfo("${ret?.title}")
        guide.image = 60
        list.add(guide)
        // materialPath can hold the literal text "null", which is treated like a missing path.
        if (ret != null && ret.materialPath != null && ret.materialPath!!.isNotEmpty() && ret.materialPath != "null") {
            val materials = DeviceInfo(getString(R.string.handling_materials))
            materials.image = R.drawable.zw_icon_cailiao
            materials.type = 7
            list.add(materials)

            // materialPath is expected to be a bare JSON array, so it is wrapped as the "ret"
            // field GuideBean reads. For example, [{"file":"a.pdf"}] becomes
            // {"ret":[{"file":"a.pdf"}]}.
            val json = "{\"ret\":" + ret.materialPath + "}"
            val bean = Gson().fromJson(json, GuideBean::class.java)
            var index = 0
            for (path in bean.ret) {
                val pathInfo = DeviceInfo("${path.content}", path.img)
                // A non-empty file name later sends a click on this row to PdfActivity instead of
                // the gallery.
                pathInfo.name = path.file
                pathInfo.type = 8
                // index numbers the material rows 0, 1, 2… in array order, not by their position
                // in the whole list.
                pathInfo.index = index
                list.add(pathInfo)
                index++
            }
        }
        // Reached even when ret is null (the title row above tolerates it), so a null ret stops
        // here and a null duration skips the section.
        if (ret == null) return
        // A null duration counts as 0, so the section appears only for a positive value; 5 is
        // formatted through duration_suffix with 5.
        if ((ret.duration ?: 0) > 0) {
            val duration = DeviceInfo(getString(R.string.guide_duration))
            duration.image = R.drawable.zw_icon_qixian
            duration.type = 7
            list.add(duration)

            val durationInfo = DeviceInfo(getString(R.string.duration_suffix, ret.duration))
            durationInfo.type = 8
            list.add(durationInfo)
        }
        if ("${ret.des}".isNotEmpty()) {
            val time = DeviceInfo(getString(R.string.handling_time))
            time.image = R.drawable.zw_icon_shijian
            time.type = 7
            list.add(time)

            val timeInfo = DeviceInfo("${ret.des}")
            timeInfo.type = 8
            list.add(timeInfo)
        }
        if ("${ret.dealPlace}".isNotEmpty()) {
            val place = DeviceInfo(getString(R.string.handling_place))
            place.image = R.drawable.zw_icon_didian
            place.type = 7
            list.add(place)
            val placeInfo = DeviceInfo("${ret.dealPlace}")
            placeInfo.type = 8
            list.add(placeInfo)
        }

        // The process heading and its row are always added for a non-null ret, even when
        // processPath is null.
        val process = DeviceInfo(getString(R.string.handling_process))
        process.image = R.drawable.zw_icon_liucheng
        process.type = 7
        list.add(process)
        val pdf = DeviceInfo(getString(R.string.view_details), value = ret.processPath)
        // Only paths containing "pdf" get a name, and a named row opens PdfActivity with that
        // name. For example, "guide.pdf" opens the PDF screen, while "a.jpg,b.jpg" has no name and
        // goes to the gallery with the value.
        if (ret.processPath != null && ret.processPath!!.contains("pdf")) {
            pdf.name = ret.processPath
        }
        pdf.type = 8
        list.add(pdf)

        val materialAdapter = NewsDetailAdapter(this, list)
        materialAdapter.setOnClickListener(object : NewsDetailAdapter.OnClickListener {
            override fun onClick(info: DeviceInfo?) {
                val intent = Intent()
                // value is written first and replaced by name when name is non-empty, so "content"
                // holds whichever of the two the target screen uses.
                intent.putExtra("content", info?.value)
                if (info?.name != null && info.name!!.isNotEmpty()) {
                    intent.putExtra("content", info.name)
                    intent.setClass(this@GuideDetailActivity, PdfActivity::class.java)
                } else {
                    intent.setClass(
                        this@GuideDetailActivity,
                        GuideGalleryActivity::class.java
                    )
                }
                // The flag must be set before the value is posted, because the observer checks it
                // when the intent is delivered.
                mPendingClick = true
                mViewModel?.getIntent()?.value = intent
            }

            override fun onClick(text: String?) {
                // Text clicks are not handled on this screen.
            }
        })
        if (mViewBinding?.onlyRv != null) {
            mViewBinding!!.onlyRv.layoutManager = LinearLayoutManager(this)
            mViewBinding!!.onlyRv.adapter = materialAdapter
            mViewBinding!!.onlyRv.setBackgroundColor(
                ContextCompat.getColor(
                    this, R.color.white
                )
            )
            mViewBinding!!.onlyRv.overScrollMode = View.OVER_SCROLL_NEVER
            val listLayoutParams =
                mViewBinding!!.onlyRv.layoutParams?.let { FrameLayout.LayoutParams(it) }
            listLayoutParams?.topMargin = 0
            mViewBinding!!.onlyRv.layoutParams = listLayoutParams
        }
    }
}
