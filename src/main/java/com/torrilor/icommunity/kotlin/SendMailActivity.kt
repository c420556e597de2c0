/*
 * Sends a letter when the title-bar send button is tapped. send trims and checks the two fields,
 * then posts them with the user's phone, the anonymous flag and sourceType 3. On success it shows
 * a toast and closes; on failure it shows a failure toast and stays. Only the latest request is
 * kept in mDisposable.
 */
package com.torrilor.icommunity.kotlin

import android.os.Bundle
import androidx.core.content.ContextCompat
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivitySendMailBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Writes a letter to the government mailbox (title, content, optionally anonymous); the outbox is
 * MailListActivity, which reloads when this screen closes.
 */
class SendMailActivity : BaseActivity() {

    private var mViewBinding: ActivitySendMailBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivitySendMailBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        // The title bar is found by id in the inflated layout; its right-hand text becomes the
        // send button, in the verify_button colour.
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.send_mail))
        toolbar.mySettingText = getString(R.string.send)
        toolbar.mySettingTextColor = ContextCompat.getColor(this, R.color.verify_button)
        toolbar.setSettingTextOnClickListener {
            // Double taps are dropped, so one tap sends one letter.
            if (CommonUtils.isSingleClick()) send()
        }
    }

    private fun send() {
        // Text is trimmed, so a field holding only spaces counts as empty; a missing view also
        // gives an empty string.
        val title = mViewBinding?.sendMailTitle?.text?.toString()?.trim() ?: ""
        val content = mViewBinding?.sendMailContent?.text?.toString()?.trim() ?: ""
        // The title is checked first, so when both fields are empty only the title message shows.
        if (title.isEmpty()) {
            showSingleToast(R.string.mail_title_empty)
            return
        }
        if (content.isEmpty()) {
            showSingleToast(R.string.mail_content_empty)
            return
        }
        val entity = Community()
        entity.path = "regiapi/government/sendSms"
        // Body of the send request: the stored phone as userId, anonymous as 1 when the box is
        // ticked and 0 otherwise, and a fixed sourceType of 3.
        entity.data = hashMapOf(
            "userId" to PreferenceUtils.getInstance(this)?.getStringParam("phone"),
            "title" to title,
            "content" to content,
            "anonymous" to if (mViewBinding?.anonymous?.isChecked == true) 1 else 0,
            "sourceType" to 3
        )
        // Runs before mDisposable is overwritten by the new subscription.
        unsubscribe()
        mDisposable = RetrofitClient.api()?.cancelVisitor(entity)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityBase?>(this) {
                override fun onSuccess(value: CommunityBase?) {
                    // Only code 0 with state 1 counts as sent, and only then does the screen
                    // close. On any other reply the fields keep their text, so the user can send
                    // again.
                    if (value?.code == 0 && value.state == 1) {
                        showSingleToast(R.string.successfully)
                        exit()
                    } else {
                        showSingleToast(R.string.request_fail)
                    }
                }
            }, { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // Network errors get the same message as a rejected reply and leave the fields
                // filled.
                showSingleToast(R.string.request_fail)
            })
    }
}
