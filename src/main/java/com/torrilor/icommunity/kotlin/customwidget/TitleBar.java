/*
 * Extends the Toolbar with three text views built in code: a navigation text at the start, a
 * setting text at the end and a centred title. The constructor styles them and adds them as
 * Toolbar children. The two side texts start hidden, and their setters show or hide them through
 * setTextOrHide; the title setters only change the text. The My-prefixed accessors read and write
 * these views' text and colour, and the click-listener setters attach to the two side texts.
 */
package com.torrilor.icommunity.kotlin.customwidget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

/**
 * 标题栏：Toolbar 加居中标题，右侧文字按钮（setting）和左侧文字按钮（navigation）。
 * 内部三个 TextView 在代码中创建，文字为空时隐藏。
 */
public class TitleBar extends Toolbar {

    private final TextView mCenterTitle;
    private final TextView mSettingText;
    private final TextView mNavigationText;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.toolbarStyle);
    }

    public TitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Horizontal padding for both side texts: 12dp converted to pixels for the current screen.
        int pad = dp(12);

        mNavigationText = new TextView(context);
        mNavigationText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mNavigationText.setTextColor(Color.BLACK);
        mNavigationText.setPadding(pad, 0, pad, 0);
        mNavigationText.setGravity(Gravity.CENTER_VERTICAL);
        mNavigationText.setVisibility(View.GONE);
        // MATCH_PARENT height makes the full bar height touchable, and CENTER_VERTICAL keeps the
        // text in the middle of that height.
        LayoutParams navParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        navParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        addView(mNavigationText, navParams);

        mCenterTitle = new TextView(context);
        mCenterTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mCenterTitle.setTextColor(Color.BLACK);
        mCenterTitle.setSingleLine();
        mCenterTitle.setEllipsize(TextUtils.TruncateAt.END);
        mCenterTitle.setGravity(Gravity.CENTER);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // CENTER gravity on the Toolbar layout params centres the title in the bar. Single line
        // with an end ellipsis keeps a long title from wrapping.
        centerParams.gravity = Gravity.CENTER;

        mSettingText = new TextView(context);
        mSettingText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mSettingText.setTextColor(Color.BLACK);
        mSettingText.setSingleLine();
        mSettingText.setPadding(pad, 0, pad, 0);
        mSettingText.setGravity(Gravity.CENTER_VERTICAL);
        mSettingText.setVisibility(View.GONE);
        LayoutParams settingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        settingParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        addView(mSettingText, settingParams);
        // The title is added after both side texts, so it is the last of the three children.
        addView(mCenterTitle, centerParams);
    }

    private int dp(int value) {
        // applyDimension returns a float and the cast truncates it. For example, 12dp at density
        // 2.625 is 31.5, which becomes 31 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static void setTextOrHide(TextView view, @Nullable CharSequence text) {
        view.setText(text);
        // Null and empty text both set GONE, so the view takes no space in the bar; any other text
        // makes it visible.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /** 居中标题 */
    public String getMyCenterTitle() {
        // Gives an empty string when no title has been set, because a TextView stores null text as
        // empty.
        return mCenterTitle.getText().toString();
    }

    public void setMyCenterTitle(@Nullable String title) {
        // Unlike the side texts, the title stays visible when it is set to null or empty.
        mCenterTitle.setText(title);
    }

    public void setMyCenterTitle(@StringRes int resId) {
        mCenterTitle.setText(resId);
    }

    /** 右侧文字按钮 */
    public String getMySettingText() {
        // Returns the same value as getSettingText.
        return getSettingText();
    }

    public void setMySettingText(@Nullable String text) {
        setTextOrHide(mSettingText, text);
    }

    public String getSettingText() {
        return mSettingText.getText().toString();
    }

    public int getMySettingTextColor() {
        // Returns the colour for the view's current drawable state, not the whole colour list.
        return mSettingText.getCurrentTextColor();
    }

    public void setMySettingTextColor(int color) {
        mSettingText.setTextColor(color);
    }

    public void setSettingTextOnClickListener(@Nullable View.OnClickListener listener) {
        // Passing null removes the listener.
        mSettingText.setOnClickListener(listener);
    }

    /** 左侧文字按钮（与导航图标并列，通常在去掉图标后显示，如“取消”） */
    public String getMyNavigationText() {
        return mNavigationText.getText().toString();
    }

    public void setMyNavigationText(@Nullable String text) {
        // Null or empty text hides the navigation text again.
        setTextOrHide(mNavigationText, text);
    }

    public int getMyNavigationTextColor() {
        return mNavigationText.getCurrentTextColor();
    }

    public void setMyNavigationTextColor(int color) {
        mNavigationText.setTextColor(color);
    }

    public void setNavigationTextOnClickListener(@Nullable View.OnClickListener listener) {
        mNavigationText.setOnClickListener(listener);
    }
}
