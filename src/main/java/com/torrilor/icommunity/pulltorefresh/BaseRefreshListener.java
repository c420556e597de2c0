package com.torrilor.icommunity.pulltorefresh;

/**
 * {@link PullToRefreshLayout#setRefreshListener} 的回调基类。
 */
public abstract class BaseRefreshListener implements RefreshListener {
}
