package com.torrilor.icommunity.kotlin

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityGalleryBrowserBinding
import com.torrilor.icommunity.kotlin.fragment.PhotoBrowserFragment

/**
 * Full-screen pictures, one PhotoBrowserFragment a page. Extras: "content" the picture paths,
 * "index" the one shown first.
 */
class GalleryBrowserActivity : AppCompatActivity() {

    private var mViewBinding: ActivityGalleryBrowserBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityGalleryBrowserBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val pictures = intent.getStringArrayListExtra("content") ?: arrayListOf()
        val index = intent.getIntExtra("index", 0)
        mViewBinding?.photoViewPager?.adapter =
            object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int = pictures.size

                override fun getItem(position: Int): Fragment = PhotoBrowserFragment().apply {
                    arguments = Bundle().apply { putString("content", pictures[position]) }
                }
            }
        mViewBinding?.photoViewPager?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                showPageNumber(position, pictures.size)
            }
        })
        mViewBinding?.photoViewPager?.currentItem = index
        showPageNumber(mViewBinding?.photoViewPager?.currentItem ?: 0, pictures.size)
    }

    private fun showPageNumber(position: Int, count: Int) {
        mViewBinding?.phonePageNumber?.text = "${position + 1}/$count"
    }

    override fun onBackPressed() {
        finishBrowser()
    }

    fun finishBrowser() {
        finish()
        overridePendingTransition(0, R.anim.browser_exit_anim)
    }
}
