/*
 * Caches seven LiveData holders behind get-functions, each created on the first call and returned
 * again on every later call, so setters and observers share one instance. The activity holder
 * accepts any Class object and the intent holder an Intent. None of them starts with a value.
 */
package com.torrilor.icommunity.kotlin.viewmodel

import android.content.Intent

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MyViewModel : ViewModel() {

    /**
     * Null until the matching get-function first runs; only those functions assign these fields.
     */
    private var mActivity: MutableLiveData<Class<out Any>>? = null
    private var mNickName: MutableLiveData<String>? = null
    private var mLayoutBackground: MutableLiveData<Int>? = null
    private var mAvatarBackground: MutableLiveData<Int>? = null
    private var mStatusBarColor: MutableLiveData<Int>? = null
    private var mWebView: MutableLiveData<String>? = null
    private var mIntent: MutableLiveData<Intent>? = null

    fun getAvatarBackground(): MutableLiveData<Int> {
        if (mAvatarBackground == null) {
            mAvatarBackground = MutableLiveData()
        }
        // The non-null assertion holds because the check above assigns the field when it was still
        // null.
        return mAvatarBackground!!
    }

    fun getNickName(): MutableLiveData<String> {
        if (mNickName == null) {
            mNickName = MutableLiveData()
        }
        return mNickName!!
    }

    fun getActivity(): MutableLiveData<Class<out Any>> {
        if (mActivity == null) {
            mActivity = MutableLiveData()
        }
        return mActivity!!
    }

    fun getLayoutBackground(): MutableLiveData<Int> {
        if (mLayoutBackground == null) {
            mLayoutBackground = MutableLiveData()
        }
        return mLayoutBackground!!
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

    /**
     * Returns the holder, not the Intent itself; its value is null until someone sets it.
     */
    fun getIntent(): MutableLiveData<Intent> {
        if (mIntent == null) {
            mIntent = MutableLiveData()
        }
        return mIntent!!
    }
}
