/*
 * Lets each compound drawable take a width and height set in XML, and can centre a left icon
 * together with its single line of text. The constructor reads eight sizes into mSizes and then
 * applies the drawables the superclass already set a second time, so that setCompoundDrawables can
 * resize them. Every later call to setCompoundDrawables also resizes the drawables before handing
 * them to the superclass. onDraw shifts the whole canvas sideways when centring is on.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.torrilor.icommunity.R

/**
 * 可指定四周图标大小的TextView（drawableLeftWidth/Height 等）；
 * isAliganCenter 时左图标与文字作为一个整体水平居中。
 */
class TextViewDrawable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Width and height pairs in left, top, right, bottom order: index i*2 is the width and i*2+1
     * the height of drawable i, and 0 means unset.
     */
    private val mSizes = IntArray(8)
    private val mAlignCenter: Boolean

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TextViewDrawable)
        mSizes[0] = a.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableLeftWidth, 0)
        mSizes[1] = a.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableLeftHeight, 0)
        mSizes[2] = a.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableTopWidth, 0)
        mSizes[3] = a.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableTopHeight, 0)
        mSizes[4] = a.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableRightWidth, 0)
        mSizes[5] = a.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableRightHeight, 0)
        mSizes[6] = a.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableBottomWidth, 0)
        mSizes[7] = a.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableBottomHeight, 0)
        mAlignCenter = a.getBoolean(R.styleable.TextViewDrawable_isAliganCenter, false)
        a.recycle()
        // The superclass constructor applied the XML drawables before mSizes existed, so they are
        // passed through again here to pick up the sizes.
        val d = compoundDrawables
        setCompoundDrawables(d[0], d[1], d[2], d[3])
    }

    override fun setCompoundDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        // 构造父类时 mSizes 尚未创建
        @Suppress("SENSELESS_COMPARISON")
        if (mSizes != null) {
            arrayOf(left, top, right, bottom).forEachIndexed { i, drawable ->
                drawable?.let { sizeDrawable(it, mSizes[i * 2], mSizes[i * 2 + 1]) }
            }
        }
        super.setCompoundDrawables(left, top, right, bottom)
    }

    private fun sizeDrawable(drawable: Drawable, width: Int, height: Int) {
        // With neither size set, the drawable keeps its bounds. If only one size is set, the other
        // falls back to the intrinsic size, with -1 clamped to 0. For example, width 24 and height
        // 0 on a 48x48 icon gives bounds of 24x48.
        if (width <= 0 && height <= 0) return
        val w = if (width > 0) width else drawable.intrinsicWidth.coerceAtLeast(0)
        val h = if (height > 0) height else drawable.intrinsicHeight.coerceAtLeast(0)
        drawable.setBounds(0, 0, w, h)
    }

    override fun onDraw(canvas: Canvas) {
        val left = compoundDrawables[0]
        // Only a single line is centred, because measureText treats the whole text as one run. dx
        // is clamped at 0, so content wider than the space starts at the normal position instead
        // of moving left.
        if (mAlignCenter && left != null && lineCount <= 1) {
            // 图标+间距+文字的总宽度居中
            val content = left.bounds.width() + compoundDrawablePadding + paint.measureText(text.toString())
            val space = width - paddingLeft - paddingRight
            val dx = ((space - content) / 2).coerceAtLeast(0f)
            canvas.save()
            canvas.translate(dx, 0f)
            super.onDraw(canvas)
            canvas.restore()
            return
        }
        super.onDraw(canvas)
    }
}
