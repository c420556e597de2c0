/*
 * Sets the invitation notice text on NewWorkerHomeFragment from a comment-count response, clearing
 * it on any failed code or state.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.CommentNumber

class InvitationObserver(activity: FragmentActivity, private val fragment: NewWorkerHomeFragment) : ApiResponseObserver<CommentNumber>(activity) {
    override fun onSuccess(value: CommentNumber?) {
        if (value?.code != 0) {
            fragment.mViewBinding?.invite?.text = ""
            return
        }
        if (value.state != 1) {
            fragment.mViewBinding?.invite?.text = ""
            return
        }
        // Only a positive count is shown, formatted into invite_notice: ret 3 passes "3", while 0
        // or a negative value clears the text.
        if (value.ret > 0) {
            fragment.mViewBinding?.invite?.text = fragment.getString(R.string.invite_notice, value.ret.toString())
        } else fragment.mViewBinding?.invite?.text = ""
    }
}
