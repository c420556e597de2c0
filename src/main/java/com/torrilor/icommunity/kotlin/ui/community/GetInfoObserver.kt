/*
 * Handles a detail response by passing its ret payload to the activity's initView, only when the
 * response is non-null, code is 0 and state is 1. Any other response is ignored without feedback.
 */
package com.torrilor.icommunity.kotlin.ui.community

import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.ForumDetail

/**
 * Api call observer
 * */
class GetInfoObserver(private val activity: CommunityPostActivity): ApiResponseObserver<ForumDetail>(activity) {
    override fun onSuccess(t: ForumDetail?) {
        if (t != null && t.code==0){
            t.state?.let {
                if (it == 1){
                    activity.initView(t.ret)
                }
            }
        }
    }
}
