/*
 * A checkable frame around one adapter tag view. setChecked stores the state, marks the child as
 * selected and refreshes the drawable state. onCreateDrawableState then adds state_checked, so
 * drawables on this frame, and children that copy its state, can show it.
 */
package com.torrilor.icommunity.kotlin.customwidget.flowlayout;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;

/**
 * 包住适配器给出的标签View，记录选中状态（选中时子View处于 selected/checked 状态，供背景选择器使用）。
 */
public class TagView extends FrameLayout implements Checkable {

    private static final int[] CHECK_STATE = new int[]{android.R.attr.state_checked};
    private boolean mChecked;

    public TagView(Context context) {
        super(context);
    }

    /** 适配器给出的标签View */
    public View getTagView() {
        return getChildAt(0);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Reserves one extra slot for state_checked, which mergeDrawableStates writes into.
        int[] states = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) mergeDrawableStates(states, CHECK_STATE);
        return states;
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value again does nothing, so no state refresh happens.
        if (mChecked != checked) {
            mChecked = checked;
            View tag = getTagView();
            if (tag != null) tag.setSelected(checked);
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }
}
