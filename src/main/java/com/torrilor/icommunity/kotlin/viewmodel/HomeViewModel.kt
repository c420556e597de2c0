package com.torrilor.icommunity.kotlin.viewmodel

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Each getter creates its LiveData on first call and then always returns that same instance, so
 * observers and setters attached at different times share one holder.
 */
class HomeViewModel : ViewModel() {
    private var mStatusBarColor: MutableLiveData<Int>? = null
    private var mActivity: MutableLiveData<Int>? = null
    private var mNews: MutableLiveData<Int>? = null
    private var mActivities: MutableLiveData<Int>? = null
    private var mWebView: MutableLiveData<String>? = null
    /**
     * Holding a View here keeps it alive for the ViewModel's lifetime, which can outlast the
     * Activity or Fragment that owns the View.
     */
    private var mView: MutableLiveData<View>? = null
    private var mScrollChanged: MutableLiveData<Boolean>? = null
    private var mBullet: MutableLiveData<String>? = null
    private var mNoticeBackground: MutableLiveData<Boolean>? = null
    private var mWeather: MutableLiveData<List<String>>? = null
    private var mTraffic: MutableLiveData<List<String>>? = null
    private var mCommunityInfo: MutableLiveData<List<String>>? = null
    private var mNewsLayout: MutableLiveData<Boolean>? = null
    private var mNewsEmpty: MutableLiveData<Int>? = null

    /**
     * A new MutableLiveData has no value until one is set, so observers receive nothing and value
     * reads return null before the first post.
     */
    fun getNewsEmpty(): MutableLiveData<Int> {
        if (mNewsEmpty == null) {
            mNewsEmpty = MutableLiveData()
        }
        // The null check and assignment are not synchronized, so first calls from two threads at
        // once could each create a separate holder.
        return mNewsEmpty!!
    }

    fun getStatusBarColor(): MutableLiveData<Int> {
        if (mStatusBarColor == null) {
            mStatusBarColor = MutableLiveData()
        }
        return mStatusBarColor!!
    }

    fun getWebView(): MutableLiveData<String> {
        if (mWebView == null) {
            mWebView = MutableLiveData()
        }
        return mWebView!!
    }

    fun getActivity(): MutableLiveData<Int> {
        if (mActivity == null) {
            mActivity = MutableLiveData()
        }
        return mActivity!!
    }

    fun getNews(): MutableLiveData<Int> {
        if (mNews == null) {
            mNews = MutableLiveData()
        }
        return mNews!!
    }

    fun getActivities(): MutableLiveData<Int> {
        if (mActivities == null) {
            mActivities = MutableLiveData()
        }
        return mActivities!!
    }

    fun getScrollChanged(): MutableLiveData<Boolean> {
        if (mScrollChanged == null) {
            mScrollChanged = MutableLiveData()
        }
        return mScrollChanged!!
    }

    fun getBullet(): MutableLiveData<String> {
        if (mBullet == null) {
            mBullet = MutableLiveData()
        }
        return mBullet!!
    }

    fun getNoticeBackground(): MutableLiveData<Boolean> {
        if (mNoticeBackground == null) {
            mNoticeBackground = MutableLiveData()
        }
        return mNoticeBackground!!
    }

    /**
     * The list is held as given; changing its contents after setting it does not notify observers,
     * only setting or posting a new value does.
     */
    fun getWeather(): MutableLiveData<List<String>> {
        if (mWeather == null) {
            mWeather = MutableLiveData()
        }
        return mWeather!!
    }

    fun getTraffic(): MutableLiveData<List<String>> {
        if (mTraffic == null) {
            mTraffic = MutableLiveData()
        }
        return mTraffic!!
    }

    fun getCommunityInfo(): MutableLiveData<List<String>> {
        if (mCommunityInfo == null) {
            mCommunityInfo = MutableLiveData()
        }
        return mCommunityInfo!!
    }

    fun getNewsLayout(): MutableLiveData<Boolean> {
        if (mNewsLayout == null) {
            mNewsLayout = MutableLiveData()
        }
        return mNewsLayout!!
    }

    fun getView(): MutableLiveData<View> {
        if (mView == null) {
            mView = MutableLiveData()
        }
        return mView!!
    }
}
