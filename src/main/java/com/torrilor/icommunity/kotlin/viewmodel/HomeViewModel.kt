/*
 * Holds observable state as fourteen LiveData holders, each built on the first read of its
 * property and cached in a private nullable field. Because later reads return that same instance,
 * code that sets a value and code that observes it share one holder, whichever side reads first.
 * No holder gets an initial value, so observers receive nothing and value reads return null until
 * something is set. As a ViewModel, it keeps these holders for as long as the ViewModel itself is
 * retained.
 */
package com.torrilor.icommunity.kotlin.viewmodel

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class HomeViewModel : ViewModel() {
    /**
     * Each backing field is null until its public property is read; only the property getters
     * below assign it.
     */
    private var mStatusBarColor: MutableLiveData<Int>? = null
    private var mActivity: MutableLiveData<Int>? = null
    private var mNews: MutableLiveData<Int>? = null
    private var mActivities: MutableLiveData<Int>? = null
    private var mWebView: MutableLiveData<String>? = null
    private var mView: MutableLiveData<View>? = null
    private var mScrollChanged: MutableLiveData<Boolean>? = null
    private var mBullet: MutableLiveData<String>? = null
    private var mNoticeBackground: MutableLiveData<Boolean>? = null
    /**
     * List-typed holders notify observers only when a whole list is set, since the element type is
     * a read-only List.
     */
    private var mWeather: MutableLiveData<List<String>>? = null
    private var mTraffic: MutableLiveData<List<String>>? = null
    private var mCommunityInfo: MutableLiveData<List<String>>? = null
    private var mNewsLayout: MutableLiveData<Boolean>? = null
    private var mNewsEmpty: MutableLiveData<Int>? = null

    /**
     * The first read creates the holder and stores it; every later read returns the stored one.
     */
    val newsEmpty: MutableLiveData<Int>
        get() {
            if (mNewsEmpty == null) {
                mNewsEmpty = MutableLiveData()
            }
            // The non-null assertion cannot fail here, because the branch above has just assigned
            // the field if it was null.
            return mNewsEmpty!!
        }

    val statusBarColor: MutableLiveData<Int>
        get() {
            if (mStatusBarColor == null) {
                mStatusBarColor = MutableLiveData()
            }
            return mStatusBarColor!!
        }

    val webView: MutableLiveData<String>
        get() {
            if (mWebView == null) {
                mWebView = MutableLiveData()
            }
            return mWebView!!
        }

    val activity: MutableLiveData<Int>
        get() {
            if (mActivity == null) {
                mActivity = MutableLiveData()
            }
            return mActivity!!
        }

    val news: MutableLiveData<Int>
        get() {
            if (mNews == null) {
                mNews = MutableLiveData()
            }
            return mNews!!
        }

    val activities: MutableLiveData<Int>
        get() {
            if (mActivities == null) {
                mActivities = MutableLiveData()
            }
            return mActivities!!
        }

    /**
     * Before any value is set, this holder's value is null rather than false, so readers of value
     * need a null check.
     */
    val scrollChanged: MutableLiveData<Boolean>
        get() {
            if (mScrollChanged == null) {
                mScrollChanged = MutableLiveData()
            }
            return mScrollChanged!!
        }

    val bullet: MutableLiveData<String>
        get() {
            if (mBullet == null) {
                mBullet = MutableLiveData()
            }
            return mBullet!!
        }

    val noticeBackground: MutableLiveData<Boolean>
        get() {
            if (mNoticeBackground == null) {
                mNoticeBackground = MutableLiveData()
            }
            return mNoticeBackground!!
        }

    val weather: MutableLiveData<List<String>>
        get() {
            if (mWeather == null) {
                mWeather = MutableLiveData()
            }
            return mWeather!!
        }

    val traffic: MutableLiveData<List<String>>
        get() {
            if (mTraffic == null) {
                mTraffic = MutableLiveData()
            }
            return mTraffic!!
        }

    val communityInfo: MutableLiveData<List<String>>
        get() {
            if (mCommunityInfo == null) {
                mCommunityInfo = MutableLiveData()
            }
            return mCommunityInfo!!
        }

    val newsLayout: MutableLiveData<Boolean>
        get() {
            if (mNewsLayout == null) {
                mNewsLayout = MutableLiveData()
            }
            return mNewsLayout!!
        }

    val view: MutableLiveData<View>
        get() {
            if (mView == null) {
                mView = MutableLiveData()
            }
            return mView!!
        }
}
