/*
 * Builds one TagView per adapter item, wraps the item's view in it, and tracks the selected
 * positions in an insertion-ordered set. setAdapter rebuilds all children and clears the
 * selection. A tap on a tag goes to onTagClicked, which applies the max_select rule and then
 * notifies the listener. setMaxSelectCount drops the oldest selections when the limit is lowered.
 * Child index equals adapter position, which setTagChecked relies on.
 */
package com.torrilor.icommunity.kotlin.customwidget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torrilor.icommunity.R;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 标签流式布局：由 {@link TagAdapter} 生成标签，点击切换选中；max_select 限制最多选中数
 * （1 为单选，选新的自动取消旧的；-1 不限；0 不可选）。
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        /**
         * This class ignores the returned boolean.
         */
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> mAdapter;
    private int mMaxSelectCount;
    /**
     * Insertion order records the order of selection, so the oldest selected position comes first.
     */
    private final Set<Integer> mSelected = new LinkedHashSet<>();
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
        // Defaults to -1, which means no limit.
        mMaxSelectCount = a.getInt(R.styleable.TagFlowLayout_max_select, -1);
        a.recycle();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public TagAdapter<?> getAdapter() {
        return mAdapter;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setAdapter(TagAdapter<?> adapter) {
        mAdapter = adapter;
        mSelected.clear();
        removeAllViews();
        if (adapter == null) return;
        // The raw type lets getView take the item whatever the adapter's element type is.
        TagAdapter raw = adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tag = raw.getView(this, i, raw.getItem(i));
            TagView tagView = new TagView(getContext());
            // The tag view takes its drawable state, such as pressed, from its TagView wrapper.
            tag.setDuplicateParentStateEnabled(true);
            ViewGroup.LayoutParams tagParams = tag.getLayoutParams();
            // The tag's margins move to the outer TagView, where FlowLayout accounts for them, and
            // the tag itself is added without margins.
            if (tagParams instanceof MarginLayoutParams) {
                // 标签的外边距移到外层 TagView 上，由流式布局处理
                MarginLayoutParams margins = (MarginLayoutParams) tagParams;
                MarginLayoutParams outer = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                outer.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
                tagView.setLayoutParams(outer);
            } else {
                tagView.setLayoutParams(new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            tagView.addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int position = i;
            // position is captured per tag, so each click handler knows its own adapter index.
            tagView.setOnClickListener(v -> onTagClicked((TagView) v, position));
            addView(tagView);
        }
    }

    public int getMaxSelectCount() {
        return mMaxSelectCount;
    }

    public void setMaxSelectCount(int count) {
        // A negative count means no limit and removes nothing. For example, with 0, 3 and 5
        // selected and a new limit of 1, positions 0 and 3 are unchecked and 5 remains.
        if (count >= 0 && mSelected.size() > count) {
            // 超出的选中项按先后取消
            while (mSelected.size() > count) {
                Integer first = mSelected.iterator().next();
                mSelected.remove(first);
                setTagChecked(first, false);
            }
        }
        mMaxSelectCount = count;
    }

    public Set<Integer> getSelectedList() {
        // Returns a copy, so callers cannot change the selection through it.
        return new LinkedHashSet<>(mSelected);
    }

    private void setTagChecked(int position, boolean checked) {
        // Relies on child index matching adapter position, because setAdapter adds one TagView per
        // item in order.
        View child = getChildAt(position);
        if (child instanceof TagView) ((TagView) child).setChecked(checked);
    }

    private void onTagClicked(TagView view, int position) {
        if (view.isChecked()) {
            view.setChecked(false);
            mSelected.remove(position);
        } else if (mMaxSelectCount == 1 && mSelected.size() == 1) {
            Integer old = mSelected.iterator().next();
            setTagChecked(old, false);
            mSelected.clear();
            view.setChecked(true);
            mSelected.add(position);
        } else if (mMaxSelectCount < 0 || mSelected.size() < mMaxSelectCount) {
            view.setChecked(true);
            mSelected.add(position);
        }
        if (mOnTagClickListener != null) mOnTagClickListener.onTagClick(view, position, this);
    }
}
