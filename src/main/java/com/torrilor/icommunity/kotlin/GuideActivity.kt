/*
 * Runs the guide screen: a pager of three GuideFragment pages with a row of circle indicators,
 * plus a privacy dialog shown over it each time the activity is created. onCreate builds the
 * fragments and their adapter, attaches the adapter, then wires the indicator, whose circle count
 * comes from mFragments. The privacy dialog cannot be cancelled by back or outside taps. Agreeing
 * closes it, while refusing opens a second confirmation dialog built from the same layout, where
 * refusing again finishes the activity and agreeing returns to the guide.
 */
package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.adapter.GuideFragmentPagerAdapter
import com.torrilor.icommunity.kotlin.customwidget.MagicIndicator
import com.torrilor.icommunity.kotlin.customwidget.ScaleCircleNavigator
import com.torrilor.icommunity.kotlin.fragment.GuideFragment
import com.torrilor.icommunity.kotlin.helper.ViewPagerHelper

import java.util.ArrayList

class GuideActivity : AppCompatActivity() {

    private var mViewPager: ViewPager? = null
    /**
     * Guide pages in display order; shared with the adapter and read for the indicator's circle
     * count.
     */
    private val mFragments: MutableList<Fragment?> = ArrayList()
    private var mFragmentPagerAdapter: GuideFragmentPagerAdapter? =
        null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_guide)
        mViewPager = findViewById<View>(R.id.view_pager) as ViewPager
        initFragment()
        // initFragment has just created this adapter; before that call it would still be null.
        mViewPager?.adapter = mFragmentPagerAdapter
        initMagicIndicator()

        showPrivacyDialog()
    }

    /**
     * fragment的创建
     */
    private fun initFragment() {
        // Clearing first keeps a repeated call from doubling the page list.
        mFragments.clear()
        for (i in 0..2) {
            val fragment = GuideFragment()
            val data = Bundle()
            // Each page learns which of the three screens it is from type 0, 1 or 2.
            data.putInt("type", i)
            fragment.arguments = data
            mFragments.add(fragment)
        }
        mFragmentPagerAdapter = GuideFragmentPagerAdapter(
            supportFragmentManager,
            mFragments
        )
    }

    private fun initMagicIndicator() {
        val magicIndicator = findViewById<View>(R.id.magic_indicator) as MagicIndicator
        val scaleCircleNavigator = ScaleCircleNavigator(this)
        //设置圆点数量
        scaleCircleNavigator.setCircleCount(mFragments.size)
        //设置正常状态的颜色
        scaleCircleNavigator.setNormalCircleColor(
            ContextCompat.getColor(this, R.color.light_grey)
        )
        // 设置选中时的颜色
        scaleCircleNavigator.setSelectedCircleColor(
            ContextCompat.getColor(this,R.color.text_second_color_primary)
        )
        // 设置点击事件
        scaleCircleNavigator.setCircleClickListener(object : ScaleCircleNavigator.OnCircleClickListener {
            // Tapping circle index n moves the pager to page n, so the third circle opens page 2.
            override fun onClick(index: Int) {
                // 用viewpage的setCurrentItem切换view页面
                mViewPager?.setCurrentItem(index)
            }
        })

        magicIndicator.navigator = scaleCircleNavigator
        mViewPager?.let { ViewPagerHelper.bind(magicIndicator, it) }
    }

    private fun showPrivacyDialog() {
        val dialog = AlertDialog.Builder(
            this, R.style.DialogTheme
        )
        // Inflated with a null parent because the dialog supplies its own container;
        // showConfirmDialog reuses the same layout.
        val tipsView = LayoutInflater.from(this).inflate(R.layout.privacy_dialog, null)
        val content = tipsView.findViewById<TextView>(R.id.privacy_content)
        val spannable = SpannableStringBuilder()
        spannable.append(getString(R.string.privacy_content))
        // Characters 50 up to but not including 56 of privacy_content become a link opening
        // HelpActivity with type 2, and the next span covers 57 to 63 with type 0. The offsets are
        // fixed, so every translation must place its link words there, and setSpan throws if the
        // text is shorter than 63 characters.
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                var intent = Intent(this@GuideActivity, HelpActivity::class.java)
                intent.putExtra("type", 2)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Skipping the default drawing removes the underline and link color; the color
                // comes from the ForegroundColorSpan applied below.
                ds.isUnderlineText = false
            }
        }, 50, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                var intent = Intent(this@GuideActivity, HelpActivity::class.java)
                intent.putExtra("type", 0)
                startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }, 57, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Same ranges as the two clickable spans, so exactly the link text is recolored.
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#1E88E5")), 50, 56, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(Color.parseColor("#1E88E5")), 57, 63, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan
        // objects.
        content.movementMethod = LinkMovementMethod.getInstance()
        content.text = spannable
        dialog.setView(tipsView)
        val alertDialog = dialog.create()
        // Back presses and outside touches do not close it; only the two buttons do.
        alertDialog.setCancelable(false)
        alertDialog.show()
        // These listeners close alertDialog, so they are attached after create.
        tipsView.findViewById<View>(R.id.privacy_agree).setOnClickListener {
            alertDialog.dismiss()
        }
        tipsView.findViewById<View>(R.id.privacy_refuse).setOnClickListener {
            // The confirmation is shown before this dialog is dismissed.
            showConfirmDialog()
            alertDialog.dismiss()
        }
    }

    private fun showConfirmDialog() {
        val dialog = AlertDialog.Builder(
            this, R.style.DialogTheme
        )
        val tipsView = LayoutInflater.from(this).inflate(R.layout.privacy_dialog, null)
        val content = tipsView.findViewById<TextView>(R.id.privacy_content)
        // Plain text replaces the linked privacy message, so this dialog has no clickable spans.
        content.text = getString(R.string.privacy_confirm)
        dialog.setView(tipsView)
        val agree = tipsView.findViewById<Button>(R.id.privacy_agree)
        val refuse = tipsView.findViewById<TextView>(R.id.privacy_refuse)
        val tips = tipsView.findViewById<TextView>(R.id.privacy)
        tips.text = getString(R.string.tips)
        agree.text = getString(R.string.agree_continue)
        refuse.text = getString(R.string.still_disagree)
        val alertDialog = dialog.create()
        alertDialog.setCancelable(false)
        alertDialog.show()
        // Agreeing on the second prompt only closes it, leaving the user on the guide pages.
        agree.setOnClickListener {
            alertDialog.dismiss()
        }
        refuse.setOnClickListener {
            // Refusing again finishes the activity without dismissing the dialog first.
            finish()
        }
    }

}
