/*
 * Builds a bottom-anchored menu dialog entirely in code. Builder collects an optional title and
 * text/listener pairs, and create() hands them to the private constructor. init then lays out one
 * white vertical column of 50dp rows, with the cancel row last. The window is made transparent and
 * full width, so the white column is the only visible surface.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 底部菜单：可选标题、若干菜单项和一个取消项，贴屏幕底部显示。
 * 用 Builder(context).setTitle(..).addMenu(文字) { 点击 }.create() 创建；点击菜单项只回调，由调用方 dismiss。
 */
class BottomMenuDialog private constructor(context: Context, title: String?, menus: List<Pair<String, View.OnClickListener>>) :
    Dialog(context) {

    /**
     * Must run before setContentView, because Android rejects window feature requests once content
     * has been set.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        // A null or empty title skips both the grey header and its divider, so the first menu row
        // sits at the top.
        if (!title.isNullOrEmpty()) {
            root.addView(item(title, 14f, Color.GRAY))
            root.addView(divider(1))
        }
        // Dividers go only between menu rows (index > 0), so three menus get two 1px lines.
        menus.forEachIndexed { i, (text, listener) ->
            if (i > 0) root.addView(divider(1))
            root.addView(item(text, 16f, Color.parseColor("#333333")).apply { setOnClickListener(listener) })
        }
        // The 8dp band visually separates the cancel row from the menu group.
        root.addView(divider(8))
        root.addView(item(context.getString(android.R.string.cancel), 16f, Color.parseColor("#333333")).apply {
            setOnClickListener { dismiss() }
        })
        setContentView(root)
        setCanceledOnTouchOutside(true)
        // The transparent background removes the default dialog frame. Bottom gravity with
        // MATCH_PARENT width stretches the column across the bottom of the screen.
        window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun dp(value: Int) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()

    private fun item(text: String, sizeSp: Float, color: Int) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp)
        setTextColor(color)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(50))
    }

    private fun divider(heightDp: Int) = View(context).apply {
        setBackgroundColor(Color.parseColor("#EEEEEE"))
        // A height of 1 stays a raw 1px hairline. Other heights go through dp(), so 8 becomes 24px
        // on a 3x density screen.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            if (heightDp == 1) 1 else dp(heightDp))
    }

    class Builder(private val context: Context) {
        private var mTitle: String? = null
        private val mMenus = ArrayList<Pair<String, View.OnClickListener>>()

        fun setTitle(title: String?): Builder {
            mTitle = title
            return this
        }

        fun addMenu(text: String, listener: View.OnClickListener): Builder {
            mMenus.add(text to listener)
            return this
        }

        /**
         * The menu list is read only inside init, so addMenu calls made after create() affect only
         * dialogs created later.
         */
        fun create(): BottomMenuDialog = BottomMenuDialog(context, mTitle, mMenus)
    }
}
