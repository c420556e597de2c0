/*
 * An EditText with one function icon at its end, chosen once at construction: either a clear
 * button shown only while focused with text, or an eye that toggles password masking. The
 * constructor reads the attributes, sizes the start, end and both eye drawables, forces password
 * input in eye mode and registers itself as a TextWatcher. After that, updateRightDrawable
 * rebuilds the end icon after focus changes, text changes and taps, and onTouchEvent treats an
 * ACTION_UP over the end icon as a tap on it.
 */
package com.torrilor.icommunity.kotlin.customwidget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText
import com.torrilor.icommunity.R

/**
 * 输入框：左右图标可指定大小（leftDrawableWidth/Height、rightDrawableWidth/Height）；
 * funcType 0 时右侧为清空按钮（有文字才显示，点击清空），
 * funcType 1 时右侧为密码可见切换（eyeClose 隐藏密码 / eyeOpen 显示密码）。
 */
class PowerfulEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr), TextWatcher {

    private val mFuncType: Int
    private val mLeftWidth: Int
    private val mLeftHeight: Int
    private val mRightWidth: Int
    private val mRightHeight: Int
    private val mEyeOpen: Drawable
    private val mEyeClose: Drawable
    private var mRightDrawable: Drawable? = null
    private var mPasswordVisible = false

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.PowerfulEditText)
        // 未给 funcType 时，密码输入框（inputType 为密码）用眼睛切换，其余为清空按钮
        mFuncType = if (a.hasValue(R.styleable.PowerfulEditText_funcType)) {
            a.getInt(R.styleable.PowerfulEditText_funcType, FUNC_CLEAR)
        } else if (isPasswordType(inputType)) FUNC_PASSWORD else FUNC_CLEAR
        mLeftWidth = a.getDimensionPixelSize(R.styleable.PowerfulEditText_leftDrawableWidth, 0)
        mLeftHeight = a.getDimensionPixelSize(R.styleable.PowerfulEditText_leftDrawableHeight, 0)
        mRightWidth = a.getDimensionPixelSize(R.styleable.PowerfulEditText_rightDrawableWidth, 0)
        mRightHeight = a.getDimensionPixelSize(R.styleable.PowerfulEditText_rightDrawableHeight, 0)
        mEyeOpen = a.getDrawable(R.styleable.PowerfulEditText_eyeOpen) ?: eyeShape(true)
        mEyeClose = a.getDrawable(R.styleable.PowerfulEditText_eyeClose) ?: eyeShape(false)
        a.recycle()

        // The parent constructor has already applied inputType and any drawableStart or
        // drawableEnd, so they can be read here.
        val drawables = compoundDrawablesRelative
        val left = drawables[0]
        left?.let { sizeDrawable(it, mLeftWidth, mLeftHeight) }
        // In clear mode, a drawableEnd from XML serves as the clear icon, with a grey circle used
        // when there is none; in password mode, the closed eye is shown first.
        mRightDrawable = when (mFuncType) {
            FUNC_PASSWORD -> mEyeClose
            else -> drawables[2] ?: clearShape()
        }
        mRightDrawable?.let { sizeDrawable(it, mRightWidth, mRightHeight) }
        // Both eyes get their bounds now because setCompoundDrawablesRelative uses bounds that are
        // already set, and the toggle swaps the eyes in later.
        sizeDrawable(mEyeOpen, mRightWidth, mRightHeight)
        sizeDrawable(mEyeClose, mRightWidth, mRightHeight)

        if (mFuncType == FUNC_PASSWORD) {
            // When funcType forces password mode on a non-password field, the field is switched to
            // a text password type; the masking transformation is applied in both cases.
            if (!isPasswordType(inputType)) inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            transformationMethod = PasswordTransformationMethod.getInstance()
        }
        addTextChangedListener(this)
        updateRightDrawable()
    }

    private fun dp(value: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    private fun sizeDrawable(drawable: Drawable, width: Int, height: Int) {
        // The explicit size is used first, then the drawable's own size, then 20dp; a
        // GradientDrawable with no size set reports -1, so the fallback circles come out at 20dp,
        // for example 60px at density 3.
        val w = if (width > 0) width else if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else dp(20)
        val h = if (height > 0) height else if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else dp(20)
        drawable.setBounds(0, 0, w, h)
    }

    /** 未指定眼睛图标时的占位：睁眼为实心圆，闭眼为空心圆 */
    private fun eyeShape(open: Boolean): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        if (open) setColor(Color.GRAY) else setStroke(dp(2), Color.GRAY)
    }

    private fun clearShape(): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(Color.LTGRAY)
    }

    private fun updateRightDrawable() {
        // Keeps the current start drawable and clears top and bottom, so only the end slot
        // changes.
        val left = compoundDrawablesRelative[0]
        val right = when (mFuncType) {
            FUNC_PASSWORD -> if (mPasswordVisible) mEyeOpen else mEyeClose
            else -> if (hasFocus() && !text.isNullOrEmpty()) mRightDrawable else null
        }
        setCompoundDrawablesRelative(left, null, right, null)
    }

    override fun onFocusChanged(focused: Boolean, direction: Int, previouslyFocusedRect: android.graphics.Rect?) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect)
        updateRightDrawable()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val right = compoundDrawablesRelative[2]
        if (event.action == MotionEvent.ACTION_UP && right != null && isEnabled) {
            // The tappable strip runs from the start of the end-icon area to the inner edge of the
            // right padding, so it covers the icon and its drawable padding but not the view
            // padding.
            val start = width - totalPaddingRight
            if (event.x >= start && event.x <= width - paddingRight) {
                if (mFuncType == FUNC_PASSWORD) {
                    mPasswordVisible = !mPasswordVisible
                    transformationMethod = if (mPasswordVisible) HideReturnsTransformationMethod.getInstance()
                    else PasswordTransformationMethod.getInstance()
                    // Puts the cursor at the end after the masking switch.
                    text?.let { setSelection(it.length) }
                } else {
                    // Clearing the text fires afterTextChanged, and the clear icon goes away
                    // because the text is now empty.
                    setText("")
                }
                updateRightDrawable()
                // Consuming the UP keeps the tap from also reaching the parent class's
                // text-editing handling.
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Eye icons depend only on the visibility flag, so text edits refresh the icon only in
        // clear mode.
        if (mFuncType != FUNC_PASSWORD) updateRightDrawable()
    }

    companion object {
        private const val FUNC_CLEAR = 0
        private const val FUNC_PASSWORD = 1

        private fun isPasswordType(type: Int): Boolean {
            // Keeps the class and variation bits and drops the flags: 0x80081 (text, password, no
            // suggestions) reduces to 0x81 and matches, and numeric password fields give 0x12.
            val variation = type and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)
            return variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) ||
                variation == (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) ||
                variation == (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD)
        }
    }
}
