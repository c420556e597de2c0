/*
 * Wraps one content child in a FrameLayout and shifts it by a vertical offset. A drag past the
 * touch slop at the content's top or bottom is taken over and moves everything by half the
 * finger's travel. On release it either snaps back, or holds the header or footer out and calls
 * the listener. mOffset is the single shared position: applyOffset moves the content, the status
 * views, the header and the footer together, and animateTo eases into a new value. The caller ends
 * a refresh or load with finishRefresh or finishLoadMore, which clear the busy flags that block
 * new drags.
 */
package com.torrilor.icommunity.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.torrilor.icommunity.R;

/**
 * 下拉刷新、上拉加载的容器：包住一个内容视图（通常是RecyclerView），
 * 内容滚到顶再下拉触发 {@link RefreshListener#refresh()}，滚到底再上拉触发
 * {@link RefreshListener#loadMore()}；结束后调用 {@link #finishRefresh()} / {@link #finishLoadMore()}。
 * <p>
 * {@link #showView(int)} 切换内容与状态视图：0 内容，1 加载中，3 出错，其余（2、4、6…）为空数据，
 * 空数据与出错时可带提示文字。状态视图来自属性 view_empty / view_error / view_loading 指定的布局，
 * 未指定时在代码中创建。
 */
public class PullToRefreshLayout extends FrameLayout {

    public static final int STATUS_CONTENT = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_EMPTY = 2;
    public static final int STATUS_ERROR = 3;

    /**
     * Which way the current drag pulls; it stays NONE until a drag passes the slop.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_PULL_DOWN = 1;
    private static final int MODE_PULL_UP = 2;

    private final int mEmptyLayoutId;
    private final int mErrorLayoutId;
    private final int mLoadingLayoutId;
    /**
     * Finger travel below this is ignored, so taps and small jitters don't start a pull.
     */
    private final int mTouchSlop;
    /**
     * Height of the header and footer, and also the pull needed to trigger: the offset must reach
     * it on release.
     */
    private final int mHeaderHeight;
    /**
     * Largest offset either way. Since the offset is half the drag, reaching 150dp takes 300dp of
     * finger travel.
     */
    private final int mMaxPull;

    /**
     * The first child that is neither header nor footer; found once and then kept.
     */
    private View mContentView;
    private View mEmptyView;
    private View mErrorView;
    private View mLoadingView;
    private final View mHeaderView;
    private final View mFooterView;

    private boolean mCanRefresh = true;
    private boolean mCanLoadMore = true;
    /**
     * While either busy flag is set, touches go to FrameLayout's own handling and no new pull
     * starts.
     */
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private RefreshListener mListener;

    private float mDownY;
    private int mMode = MODE_NONE;
    /**
     * Current shift in pixels: positive shows the header, negative the footer, 0 at rest.
     */
    private float mOffset;
    private ValueAnimator mAnimator;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshLayout, defStyleAttr, 0);
        // A resource id of 0 means that status view is built in code instead.
        mEmptyLayoutId = a.getResourceId(R.styleable.PullToRefreshLayout_view_empty, 0);
        mErrorLayoutId = a.getResourceId(R.styleable.PullToRefreshLayout_view_error, 0);
        mLoadingLayoutId = a.getResourceId(R.styleable.PullToRefreshLayout_view_loading, 0);
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = dp(60);
        mMaxPull = dp(150);

        mHeaderView = newProgress(context);
        // The header sits at the top and the footer at the bottom, each one header height tall.
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        mFooterView = newProgress(context);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.BOTTOM));
        // Places the header just above and the footer just below the visible area from the start.
        applyOffset(0);
    }

    private View newProgress(Context context) {
        FrameLayout holder = new FrameLayout(context);
        ProgressBar bar = new ProgressBar(context);
        int size = dp(30);
        holder.addView(bar, new LayoutParams(size, size, Gravity.CENTER));
        // Hidden until applyOffset shows it.
        holder.setVisibility(View.INVISIBLE);
        return holder;
    }

    private int dp(float value) {
        // Converts dp to pixels, dropping the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children from XML are in place by now, so the content child can be found.
        findContentView();
    }

    private void findContentView() {
        // Returns early once found, so a status view added later is never taken as content.
        if (mContentView != null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header and footer are added in the constructor, so the first other child is the
            // content.
            if (child != mHeaderView && child != mFooterView) {
                mContentView = child;
                return;
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // 头尾始终在最上层绘制
        if (mHeaderView != null && child != mHeaderView && child != mFooterView) {
            mHeaderView.bringToFront();
            mFooterView.bringToFront();
        }
    }

    // ---------------------------------------------------------------- 回调与开关

    public void setRefreshListener(@Nullable RefreshListener listener) {
        mListener = listener;
    }

    public boolean getCanRefresh() {
        return mCanRefresh;
    }

    public void setCanRefresh(boolean canRefresh) {
        mCanRefresh = canRefresh;
    }

    public boolean getCanLoadMore() {
        return mCanLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        // Takes effect on the next drag; a load already running still ends with finishLoadMore.
        mCanLoadMore = canLoadMore;
    }

    /** 刷新结束，收起头部 */
    public void finishRefresh() {
        // Clearing the flag first lets a new drag start at once, while the header slides back over
        // 200 ms.
        mRefreshing = false;
        animateTo(0);
    }

    /** 加载更多结束，收起底部 */
    public void finishLoadMore() {
        // Both finish calls animate to the same rest offset of 0, whichever side is out.
        mLoadingMore = false;
        animateTo(0);
    }

    // ---------------------------------------------------------------- 状态视图

    public void showView(int status) {
        showView(status, null);
    }

    public void showView(int status, @Nullable String text) {
        // Lets showView work when the layout was built in code, where onFinishInflate is not
        // called.
        findContentView();
        View shown;
        switch (status) {
            case STATUS_CONTENT:
                shown = mContentView;
                break;
            case STATUS_LOADING:
                if (mLoadingView == null) mLoadingView = createStatusView(mLoadingLayoutId, true);
                shown = mLoadingView;
                break;
            case STATUS_ERROR:
                if (mErrorView == null) mErrorView = createStatusView(mErrorLayoutId, false);
                shown = mErrorView;
                break;
            default:
                if (mEmptyView == null) mEmptyView = createStatusView(mEmptyLayoutId, false);
                shown = mEmptyView;
                break;
        }
        // Text goes into the first TextView found in the status view. The content view never gets
        // text, and null leaves the old text in place.
        if (text != null && shown != null && shown != mContentView) {
            TextView textView = findTextView(shown);
            if (textView != null) textView.setText(text);
        }
        // Only the chosen view is shown; views not yet made are null and skipped.
        View[] all = {mContentView, mLoadingView, mErrorView, mEmptyView};
        for (View v : all) {
            if (v != null) v.setVisibility(v == shown ? View.VISIBLE : View.GONE);
        }
    }

    private View createStatusView(int layoutId, boolean loading) {
        View view;
        // A layout from the attributes wins. Otherwise a loading view is a centred spinner, and an
        // empty or error view is grey 14sp text.
        if (layoutId != 0) {
            view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        } else if (loading) {
            FrameLayout holder = new FrameLayout(getContext());
            holder.addView(new ProgressBar(getContext()),
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            view = holder;
        } else {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.GRAY);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int pad = dp(16);
            textView.setPadding(pad, pad, pad, pad);
            view = textView;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view built in code has no params yet, so it is made to fill the layout.
        if (params == null) params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setVisibility(View.GONE);
        // addView brings the header and footer back above it.
        addView(view, params);
        // Starts at the current offset, so a view made in mid-pull lines up with the others.
        view.setTranslationY(mOffset);
        return view;
    }

    @Nullable
    private static TextView findTextView(View view) {
        // Depth-first: the first TextView in child order is the one used.
        if (view instanceof TextView) return (TextView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findTextView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- 拖动

    /** 当前显示的视图（内容或状态视图），用于判断能否继续滚动 */
    @Nullable
    private View target() {
        // The first visible view in this order is the one whose scrolling decides whether a pull
        // may start.
        View[] all = {mContentView, mLoadingView, mErrorView, mEmptyView};
        for (View v : all) {
            if (v != null && v.getVisibility() == View.VISIBLE) return v;
        }
        return null;
    }

    private boolean canTargetScroll(int direction) {
        View target = target();
        // With no visible target, every direction counts as unable to scroll, so pulls are
        // allowed.
        return target != null && target.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A running refresh or load, or a disabled layout, leaves the gesture to the children.
        if (!isEnabled() || mRefreshing || mLoadingMore) return super.onInterceptTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new gesture starts with no mode and records where the finger went down.
                mDownY = ev.getY();
                mMode = MODE_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // A positive dy is a downward drag. It is taken only when the target can't scroll
                // further up, such as a list already at its first row.
                if (dy > mTouchSlop && mCanRefresh && !canTargetScroll(-1)) {
                    mMode = MODE_PULL_DOWN;
                    // The start point moves here, so the offset grows from 0 rather than jumping
                    // by the slop.
                    mDownY = ev.getY();
                    return true;
                }
                // An upward drag is taken at the bottom, when load more is allowed.
                if (dy < -mTouchSlop && mCanLoadMore && !canTargetScroll(1)) {
                    mMode = MODE_PULL_UP;
                    mDownY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mRefreshing || mLoadingMore) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mMode = MODE_NONE;
                // Claiming the down event keeps the following moves coming here when no child took
                // the touch.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - mDownY;
                // Reached when no child took the down event, so the slop test from
                // onInterceptTouchEvent is repeated here; a move below the slop is just swallowed.
                if (mMode == MODE_NONE) {
                    if (dy > mTouchSlop && mCanRefresh && !canTargetScroll(-1)) mMode = MODE_PULL_DOWN;
                    else if (dy < -mTouchSlop && mCanLoadMore && !canTargetScroll(1)) mMode = MODE_PULL_UP;
                    else return true;
                    mDownY = event.getY();
                    dy = 0;
                }
                if (mMode == MODE_PULL_DOWN) {
                    // The offset is half the finger travel, clamped to 0..mMaxPull: 200 px down
                    // gives 100 px, and pulling back above the start stops at 0.
                    applyOffset(Math.max(0f, Math.min(dy / 2f, mMaxPull)));
                } else {
                    // Mirror for pulling up: clamped to -mMaxPull..0.
                    applyOffset(Math.min(0f, Math.max(dy / 2f, -mMaxPull)));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is treated like a lift, so an interrupted pull still settles.
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        int mode = mMode;
        mMode = MODE_NONE;
        // Triggering needs the offset to be at least one header height on release (60dp, reached
        // by 120dp of drag); anything less snaps back.
        if (mode == MODE_PULL_DOWN && mOffset >= mHeaderHeight) {
            // The flag is set and the hold animation started before the listener runs. If the
            // listener finishes at once, its animateTo(0) cancels the hold.
            mRefreshing = true;
            animateTo(mHeaderHeight);
            if (mListener != null) mListener.refresh();
        } else if (mode == MODE_PULL_UP && -mOffset >= mHeaderHeight) {
            mLoadingMore = true;
            animateTo(-mHeaderHeight);
            if (mListener != null) mListener.loadMore();
        } else {
            animateTo(0);
        }
    }

    private void animateTo(float offset) {
        // Only one animation runs: a new target cancels the one in progress from wherever it got
        // to.
        if (mAnimator != null) mAnimator.cancel();
        // Already at the target: the offset is applied directly, which also refreshes header and
        // footer visibility.
        if (mOffset == offset) {
            applyOffset(offset);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, offset);
        mAnimator.setDuration(200);
        // Each step of the animation goes through applyOffset.
        mAnimator.addUpdateListener(animation -> applyOffset((Float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void applyOffset(float offset) {
        mOffset = offset;
        // Every other child, content and status views alike, moves by the same amount.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mFooterView) child.setTranslationY(offset);
        }
        // The header rests one header height above the top, so an offset of 60dp brings it fully
        // into view; the footer mirrors this below.
        mHeaderView.setTranslationY(offset - mHeaderHeight);
        // Hidden at 0, so nothing extra shows at rest.
        mHeaderView.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
        mFooterView.setTranslationY(offset + mHeaderHeight);
        mFooterView.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the animation so it no longer updates a detached view.
        if (mAnimator != null) mAnimator.cancel();
        super.onDetachedFromWindow();
    }
}
