/*
 * Shows a vertical list of strings taken from the "content" extra, which GuideDetailActivity fills
 * from a clicked row's value. A comma-separated value becomes one list entry per piece; otherwise
 * the whole string becomes a single entry. The list goes to GuideGalleryAdapter, and
 * pull-to-refresh and load-more are turned off because nothing is fetched here.
 */
package com.torrilor.icommunity.kotlin

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.GuideGalleryAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar

class GuideGalleryActivity : BaseActivity() {
    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val toolBar: TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolBar)
        toolBar.setMyCenterTitle(getString(R.string.gallery))
        mViewBinding!!.pullRefresh.setCanRefresh(false)
        mViewBinding!!.pullRefresh.setCanLoadMore(false)
        val content = intent.getStringExtra("content")
        val list: MutableList<String> = ArrayList()
        // For example, "a.jpg,b.jpg" gives two entries. split keeps empty pieces, so "a.jpg," also
        // gives two entries, the second of them empty.
        if (content?.contains(",") == true) {
            val split = intent.getStringExtra("content")?.split(",")
            if (split != null) {
                for (s in split) {
                    list.add(s)
                }
            }
        } else {
            // Nothing is added when the "content" extra is missing, which happens when the clicked
            // row had neither name nor value.
            if (content != null) list.add(content)
        }
        if (mViewBinding?.onlyRv != null) {
            mViewBinding!!.onlyRv.layoutManager = LinearLayoutManager(this)
            mViewBinding!!.onlyRv.adapter = GuideGalleryAdapter(this, list)
        }
    }
}
