/*
 * A scroll view that forwards every scroll change to a single listener. While the content is at
 * the top, it also reports how far the finger has dragged further down. onTouchEvent tracks the
 * start of that drag in mStartY, using -1 for no start. It always passes the event on to
 * ScrollView, so normal scrolling still works.
 */
package com.torrilor.icommunity.kotlin.customwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 报告滚动位置的ScrollView（用于随滚动渐变标题栏）；滚到顶部后继续下拉时，
 * 以下拉的距离（px）回调 {@link OnScrollChangedListener#onTouchScrollChanged(int)}。
 */
public class TranslucentScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);

        /** 在顶部继续下拉的距离（px） */
        void onTouchScrollChanged(int y);
    }

    private OnScrollChangedListener mListener;
    /**
     * Y of the touch where the pull at the top began, or -1 while no pull is being tracked.
     */
    private float mStartY = -1;

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) mListener.onScrollChanged(this, l, t, oldl, oldt);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A drag only counts as a pull if the content is already at the top when the
                // finger goes down.
                mStartY = getScrollY() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (getScrollY() == 0) {
                    // 从中间滚回顶部时，从到达顶部的位置开始计算下拉距离
                    if (mStartY < 0) mStartY = ev.getY();
                    // Distance below the start point: a start of 200 and a current Y of 260 give
                    // 60. Upward moves give zero or less and are not reported.
                    int pull = (int) (ev.getY() - mStartY);
                    if (pull > 0 && mListener != null) mListener.onTouchScrollChanged(pull);
                } else {
                    // Once the content leaves the top, the start point is dropped, so a later
                    // return to the top measures from scratch.
                    mStartY = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mStartY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
