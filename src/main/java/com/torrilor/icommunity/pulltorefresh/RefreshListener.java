package com.torrilor.icommunity.pulltorefresh;

/**
 * 下拉刷新 / 上拉加载回调。
 * 以接口实现的调用方写 {@code object : BaseRefreshListener {}}，通过
 * {@code import ...RefreshListener as BaseRefreshListener} 使用本接口；
 * 以类继承的调用方使用 {@link BaseRefreshListener}。
 */
public interface RefreshListener {
    /** 下拉松手后刷新 */
    void refresh();

    /** 上拉到底后加载更多 */
    void loadMore();
}
