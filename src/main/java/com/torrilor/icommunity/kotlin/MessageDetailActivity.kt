/*
 * Shows one message. getInfo requests the message's detail from the server, using the id passed in
 * the intent and the stored phone number as userId. On success, initView fills in the title, an
 * optional red flag, the formatted date and the body. The request runs on the io scheduler, its
 * result is delivered on the main thread, and the subscription is kept in mDisposable.
 */
package com.torrilor.icommunity.kotlin

import android.os.Bundle
import android.util.TypedValue

import androidx.core.content.res.ResourcesCompat

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityMessageDetailBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.MessageDetail
import com.torrilor.icommunity.kotlin.struct.MessageList
import com.torrilor.icommunity.kotlin.struct.PartyList
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Locale

class MessageDetailActivity : BaseActivity() {

    private var mViewBinding: ActivityMessageDetailBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewBinding = ActivityMessageDetailBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val titleBar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(titleBar)
        titleBar.setMyCenterTitle(getString(R.string.message_detail))

        getInfo()
    }

    private fun getInfo() {
        // unsubscribe() runs before mDisposable is replaced with the new subscription.
        unsubscribe()
        val community = Community().apply {
            path = "regiapi/sms/app/getDetail"
            data = PartyList.Party().apply {
                // -1 is sent when the intent has no id extra.
                id = intent.getIntExtra("id", -1)
                userId = PreferenceUtils.getInstance(this@MessageDetailActivity)?.getStringParam("phone")
            }
        }

        mDisposable = (RetrofitClient.api()?.getMessageDetail(community)?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object : ApiResponseObserver<MessageDetail?>(this) {
                override fun onSuccess(result: MessageDetail?) {
                    // The views are filled only when code is 0 and state is 1; any other response
                    // leaves them untouched.
                    if (result != null && result.code == 0) {
                        val state = result.state
                        if (state != null && state == 1) initView(result.ret)
                    }
                }
            }) { throwable -> LogCatUtil.log_e("throwable=$throwable") })
    }

    internal fun initView(messageDetail: MessageList.Message?) {
        mViewBinding?.messageContent?.text = messageDetail?.title

        messageDetail?.important?.let {
            // Important messages are marked with a red flag
            if (it == 1) {
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first; the flag goes in the left slot.
                val drawableEnd = ResourcesCompat.getDrawable(resources, R.drawable.ic_red_flag, null)
                drawableEnd?.setBounds(0, 0, drawableEnd.minimumWidth, drawableEnd.minimumHeight)
                mViewBinding?.messageContent?.setCompoundDrawables(drawableEnd, null, null, null)
                // COMPLEX_UNIT_PX returns the value unchanged, so the padding is simply the
                // arrow_ml size in pixels.
                mViewBinding?.messageContent?.compoundDrawablePadding = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.arrow_ml).toFloat(),
                    resources.displayMetrics
                ).toInt()
            }
        }

        val pattern =
            if (Locale.getDefault().language == "zh") "yyyy/MM/dd HH:mm" else "HH:mm dd/MM/yyyy"
        mViewBinding?.messageDate?.text =
            messageDetail?.datetime?.let { DateUtils.getCurrentTime(it * 1000, pattern) }

        mViewBinding?.messageBody?.text = messageDetail?.content
    }

}
