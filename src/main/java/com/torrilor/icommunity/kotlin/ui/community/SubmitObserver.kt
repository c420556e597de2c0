/*
 * Reacts to a publish response. It always dismisses the progress dialog and shows one toast. It
 * re-enables the menu unless the state is 1 or 101, and for those two states it closes the
 * activity two seconds later.
 */
package com.torrilor.icommunity.kotlin.ui.community

import android.os.Handler
import android.os.Looper
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityMessage

/**
 * Submit call observer
 * */
class SubmitObserver(
    private val activity: CommunityPostActivity
): ApiResponseObserver<CommunityMessage>(activity) {
    override fun onSuccess(t: CommunityMessage?) {
        // The failure message is kept when the response is null, code is non-zero, or state is
        // neither 1, 3 nor 101.
        var code = R.string.publishFail
        activity.mProgressDialog?.dismiss()
        if (t != null && t.code == 0){
            when(t.state){
                1 -> {
                    code = R.string.publish_done
                    val handler = Handler(Looper.getMainLooper())
                    // exit runs 2000 ms later on the main looper, after the toast at the end of
                    // this method is shown.
                    handler.postDelayed({
                        activity.exit()
                    }, 2000)
                }
                3 -> {
                    activity.mMenu?.isEnabled = true
                    code = R.string.pushBlack
                }
                101 ->{
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        activity.exit()
                    }, 2000)
                    // A positive mType picks the trading-deleted message; zero or negative picks
                    // the post-deleted one.
                    code = if (activity.mType > 0){
                        R.string.trading_deleted
                    }else{
                        R.string.post_deleted
                    }

                }
                else -> {
                    activity.mMenu?.isEnabled = true
                }
            }
        }else{
            activity.mMenu?.isEnabled = true
        }

        activity.showSingleToast(code)
    }
}
