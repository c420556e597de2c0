// Stand-in for WheelPicker (com.aigestudio.wheelpicker, not served): written from the app's calls.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of values: drag or fling it, it settles on the nearest item, which is the
 * current one (drawn in the selected colour in the middle row). The listener hears the scroll
 * offset, the scroll state and each newly selected position.
 */
public class WheelPicker extends View {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private List<?> data = new ArrayList<>();
    private OnWheelChangeListener listener;
    private int visibleItemCount = 7;
    private int itemTextSize;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private boolean curved;
    private int currentItemPosition;
    private int scrollOffset;  // pixels; item i is in the middle at -i * itemHeight
    private int state = SCROLL_STATE_IDLE;
    private VelocityTracker tracker;
    private float lastY;
    private float downY;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFling = vc.getScaledMinimumFlingVelocity();
        maxFling = vc.getScaledMaximumFlingVelocity();
        itemTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
        setClickable(true);
    }

    public List getData() {
        return data;
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList<>() : data;
        if (currentItemPosition >= this.data.size()) currentItemPosition = Math.max(0, this.data.size() - 1);
        scroller.forceFinished(true);
        scrollOffset = -currentItemPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItemPosition() {
        return currentItemPosition;
    }

    public void setSelectedItemPosition(int position) {
        position = Math.max(0, Math.min(position, data.size() - 1));
        scroller.forceFinished(true);
        scrollOffset = -position * itemHeight();
        select(position);
        invalidate();
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = Math.max(1, count);
        requestLayout();
    }

    public void setItemTextSize(int size) {
        itemTextSize = size;
        scrollOffset = -currentItemPosition * itemHeight();
        requestLayout();
        invalidate();
    }

    public int getItemTextSize() {
        return itemTextSize;
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        invalidate();
    }

    public boolean isCurved() {
        return curved;
    }

    private int itemHeight() {
        return Math.max(1, itemTextSize * 2);
    }

    private void select(int position) {
        if (position == currentItemPosition) return;
        currentItemPosition = position;
        if (listener != null) listener.onWheelSelected(position);
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        if (listener != null) listener.onWheelScrollStateChanged(newState);
    }

    private void scrollTo(int offset) {
        int min = -(Math.max(0, data.size() - 1)) * itemHeight();
        scrollOffset = Math.max(min, Math.min(0, offset));
        if (listener != null) listener.onWheelScrolled(scrollOffset);
        invalidate();
    }

    private void settle() {
        int h = itemHeight();
        int target = Math.round((float) -scrollOffset / h);
        target = Math.max(0, Math.min(target, data.size() - 1));
        int dy = -target * h - scrollOffset;
        if (dy != 0) {
            scroller.startScroll(0, scrollOffset, 0, dy, 200);
            setState(SCROLL_STATE_SCROLLING);
            postInvalidateOnAnimation();
        } else {
            select(target);
            setState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(itemTextSize);
        float widest = 0;
        for (Object o : data) widest = Math.max(widest, paint.measureText(String.valueOf(o)));
        int w = (int) widest + itemTextSize + getPaddingLeft() + getPaddingRight();
        int h = itemHeight() * visibleItemCount + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) return;
        int h = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        int middle = Math.round((float) -scrollOffset / h);
        int half = visibleItemCount / 2 + 1;
        for (int i = middle - half; i <= middle + half; i++) {
            if (i < 0 || i >= data.size()) continue;
            float y = centerY + i * h + scrollOffset;
            float distance = Math.min(1f, Math.abs(y - centerY) / (h * (half + 0.5f)));
            // Curved mode in this stub only shrinks and fades rows away from the middle; the
            // WheelPicker library draws them rotated in 3D.
            float scale = curved ? (float) Math.cos(distance * Math.PI / 2) : 1f;
            paint.setTextSize(itemTextSize * (curved ? 0.6f + 0.4f * scale : 1f));
            paint.setColor(i == middle ? selectedItemTextColor : itemTextColor);
            paint.setAlpha(curved ? (int) (255 * (0.3f + 0.7f * scale)) : 255);
            canvas.drawText(String.valueOf(data.get(i)), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) return super.onTouchEvent(event);
        if (tracker == null) tracker = VelocityTracker.obtain();
        tracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = downY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != SCROLL_STATE_DRAGGING && Math.abs(event.getY() - downY) > touchSlop) setState(SCROLL_STATE_DRAGGING);
                if (state == SCROLL_STATE_DRAGGING) scrollTo(scrollOffset + (int) (event.getY() - lastY));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                tracker.computeCurrentVelocity(1000, maxFling);
                int velocity = (int) tracker.getYVelocity();
                if (state == SCROLL_STATE_DRAGGING && Math.abs(velocity) > minFling) {
                    int min = -(data.size() - 1) * itemHeight();
                    scroller.fling(0, scrollOffset, 0, velocity, 0, 0, min, 0);
                    setState(SCROLL_STATE_SCROLLING);
                    postInvalidateOnAnimation();
                } else if (state == SCROLL_STATE_DRAGGING) {
                    settle();
                } else {
                    // a tap above or below the middle row moves that item to the middle
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                    if (rows != 0) {
                        scroller.startScroll(0, scrollOffset, 0, -rows * itemHeight(), 200);
                        setState(SCROLL_STATE_SCROLLING);
                        postInvalidateOnAnimation();
                    }
                    performClick();
                }
                tracker.recycle();
                tracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                settle();
                tracker.recycle();
                tracker = null;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrY());
            if (scroller.isFinished()) settle();
            else postInvalidateOnAnimation();
        }
    }
}
