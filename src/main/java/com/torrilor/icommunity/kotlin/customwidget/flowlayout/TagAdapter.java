/*
 * Holds the items for a TagFlowLayout and leaves building each item's view to subclasses; a null
 * list counts as empty.
 */
package com.torrilor.icommunity.kotlin.customwidget.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link TagFlowLayout} 的数据适配器：每项数据由 {@link #getView} 生成一个标签View。
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        // The list passed in is stored as is, so later changes to it show in getCount and getItem.
        mTagDatas = datas != null ? datas : new ArrayList<T>();
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
