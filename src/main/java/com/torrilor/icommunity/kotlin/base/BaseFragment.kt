/*
 * Base for fragments: onDestroy disposes the subscription that subclasses keep in mDisposable, and
 * showSingleToast cancels the previous toast so only the newest message is visible.
 */
package com.torrilor.icommunity.kotlin.base

import android.widget.Toast
import androidx.fragment.app.Fragment
import io.reactivex.disposables.Disposable

/**
 * 所有Fragment基类
 */
abstract class BaseFragment : Fragment() {

    private var mToast: Toast? = null
    protected var mDisposable: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()
        unsubscribe()
    }

    /**解除订阅*/
    protected fun unsubscribe() {
        if (mDisposable != null) {
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
            }
        }
    }

    /**解决Toast延迟问题*/
    fun showSingleToast(resId: Int) {
        if (mToast != null) {
            mToast!!.cancel()
        }
        // requireActivity() throws if the fragment is not attached, so call this only while
        // attached.
        mToast = Toast.makeText(requireActivity().applicationContext, null, Toast.LENGTH_SHORT)
        mToast!!.setText(resId)
        mToast!!.show()
    }
}
