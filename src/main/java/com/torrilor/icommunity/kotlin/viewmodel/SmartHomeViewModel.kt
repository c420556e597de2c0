/*
 * Caches four LiveData holders behind get-functions; each is created on the first call and reused
 * afterwards, so every caller observes or sets the same instance.
 */
package com.torrilor.icommunity.kotlin.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SmartHomeViewModel : ViewModel() {

    private var mActivity: MutableLiveData<Class<out Any>>? = null
    private var mTopBackground: MutableLiveData<Int>? = null
    private var mMenuItemState: MutableLiveData<Boolean>? = null
    /**
     * Its value stays null until set, so an unset state reads as null rather than 0 or false.
     */
    private var mSecurityState: MutableLiveData<Int>? = null

    fun getActivity(): MutableLiveData<Class<out Any>> {
        if (mActivity == null) {
            mActivity = MutableLiveData()
        }
        return mActivity!!
    }

    fun getTopBackground(): MutableLiveData<Int> {
        if (mTopBackground == null) {
            mTopBackground = MutableLiveData()
        }
        return mTopBackground!!
    }

    fun getMenuItemState(): MutableLiveData<Boolean> {
        if (mMenuItemState == null) {
            mMenuItemState = MutableLiveData()
        }
        return mMenuItemState!!
    }

    fun getSecurityState(): MutableLiveData<Int> {
        if (mSecurityState == null) {
            mSecurityState = MutableLiveData()
        }
        return mSecurityState!!
    }
}
