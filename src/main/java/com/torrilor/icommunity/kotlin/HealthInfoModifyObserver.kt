/*
 * Handles the result of saving health info for HealthInfoActivity. On success it shows a done
 * toast and closes the activity two seconds later; otherwise it shows a failure toast and
 * re-enables the views.
 */
package com.torrilor.icommunity.kotlin

import android.os.Handler
import android.os.Looper
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommunityBase

class HealthInfoModifyObserver(private val activity: HealthInfoActivity) :
    ApiResponseObserver<CommunityBase?>(activity) {
    override fun onSuccess(value: CommunityBase?) {
        if (value != null && value.code == 0 && value.state == 1) {
            activity.showSingleToast(R.string.saved_done)
            // 修改成功,弹出框显示done,加载成功后可以退出
            val handler = Handler(Looper.getMainLooper())
            // The 2000 ms delay keeps the done toast visible before the activity exits.
            handler.postDelayed({ activity.exit() }, 2000)
        } else {
            //  修改失败
            activity.showSingleToast(R.string.operate_failure)
            activity.setViewEnable(true)
        }
    }
}
