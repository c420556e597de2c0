/*
 * Lets the user rate a repair order with three star bars and a text comment, then submits the
 * rating. onCreate inflates the view binding and calls initView, which sets up the toolbar, the
 * comment character counter and the rating-bar listeners. The styled submit menu item checks the
 * first bar and hides the keyboard before calling evaluateOrder. evaluateOrder sends the request
 * on an IO thread and handles the reply on the main thread, closing the screen with RESULT_OK
 * after a success. The binding and the subscription kept in mDisposable are the state the methods
 * share.
 */
package com.torrilor.icommunity.kotlin.ui.repair

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.widget.RatingBar
import androidx.core.content.ContextCompat
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityWordsBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.Words
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 描述：我要评价
 */
class WordsActivity : BaseActivity() {
    /**
     * Set once in onCreate, so every later access goes through safe calls.
     */
    private var mViewBinding: ActivityWordsBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityWordsBinding.inflate(layoutInflater)
        // The content view must be set before initView, because initView finds the toolbar with
        // findViewById.
        setContentView(mViewBinding!!.root)

        initView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        //加载menu文件到布局
        menuInflater.inflate(R.menu.submit, menu)
        val submit = menu?.findItem(R.id.submit)
        val styleSubmit = SpannableString(submit?.title)
        val span = ForegroundColorSpan(ContextCompat.getColor(this, R.color.verify_button))
        // The span runs from 0 to the full title length, so the whole submit label takes the
        // verify_button color.
        styleSubmit.setSpan(span, 0, styleSubmit.length, 0)
        submit?.title = styleSubmit
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // isSingleClick gates the submit so that quick repeated taps do not send the request more
        // than once.
        if (item.itemId == R.id.submit && CommonUtils.isSingleClick()) {
            if (mViewBinding == null
                    || mViewBinding?.wordsRb1 == null
                    || mViewBinding?.wordsRb1?.rating?.toInt() == 0) {
                showSingleToast(R.string.evaluate_done_title3)
                return true
            }

            // The keyboard is closed before the network call starts.
            mViewBinding?.wordsEt?.let { CommonUtils.hideInput(it) }

            evaluateOrder()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Leaving with back also reports RESULT_OK, so the caller gets the same result whether or
        // not a rating was sent.
        setResult(RESULT_OK)
        super.onBackPressed()
    }

    private fun initView() {
        // toolbar初始化
        val titleBar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(titleBar)

        titleBar.setMyCenterTitle(getString(R.string.repair_order_evaluate_title))

        // 评价内容字数统计
        mViewBinding?.wordsEt?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The counter shows the current length over 200; a 37-character comment shows
                // "37/200字". Nothing here stops input past 200.
                mViewBinding?.wordCount?.text = getString(R.string.txt2, "", "${s.length}/200字")
            }

            override fun afterTextChanged(s: Editable) {}
        })

        // Only user changes to the first bar are handled. They copy its rating to the other two
        // bars and fill all three labels from the evaluate array at index rating-1 (3 stars gives
        // index 2).
        mViewBinding?.wordsRb1?.onRatingBarChangeListener =
                RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                    if (fromUser) {
                        try {
                            mViewBinding?.apply {
                                wordsRb2.rating = rating
                                wordsRb3.rating = rating
                                // A rating of 0 gives index -1 and throws, which the catch only
                                // logs.
                                words1.text = resources.getStringArray(R.array.evaluate)[rating.toInt() - 1]
                                words2.text = resources.getStringArray(R.array.evaluate)[rating.toInt() - 1]
                                words3.text = resources.getStringArray(R.array.evaluate)[rating.toInt() - 1]
                            }
                        } catch (e: Exception) {
                            LogCatUtil.log_exception(e)
                        }
                    }
                }

        // The second bar updates only its own label. Its own rating changes made by the first
        // bar's listener arrive with fromUser false and are skipped.
        mViewBinding?.wordsRb2?.onRatingBarChangeListener =
                RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                    if (fromUser) {
                        try {
                            mViewBinding?.words2?.text = resources
                                    .getStringArray(R.array.evaluate)[rating.toInt() - 1]
                        } catch (e: Exception) {
                            LogCatUtil.log_exception(e)
                        }
                    }
                }

        mViewBinding?.wordsRb3?.onRatingBarChangeListener =
                RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser ->
                    if (fromUser) {
                        try {
                            mViewBinding?.words3?.text = resources
                                    .getStringArray(R.array.evaluate)[rating.toInt() - 1]
                        } catch (e: Exception) {
                            LogCatUtil.log_exception(e)
                        }
                    }
                }
    }

    /**
     * 描述：评价
     */
    private fun evaluateOrder() {
        // This runs before the new subscription is built and stored in mDisposable at the end of
        // the method.
        unsubscribe()

        val community = Community()
        community.path = "regiapi/repair/app/evaluateRepair"
        val words = Words()
        // If no "id" extra is present, -1 is sent as the repair id.
        words.repairMasterId = intent.getIntExtra("id", -1)
        words.starLevel = mViewBinding?.wordsRb1?.rating?.toInt()
        words.respLevel = mViewBinding?.wordsRb2?.rating?.toInt()
        words.serviceLevel = mViewBinding?.wordsRb3?.rating?.toInt()
        words.comment = mViewBinding?.wordsEt?.text.toString()
        community.data = words

        // 调取网络接口，处理应答信息
        val disposable = RetrofitClient.api()
                ?.handleRepairOrder(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<CommunityBase>(this) {
                    override fun onSuccess(value: CommunityBase?) {
                        // Success needs both code 0 and state 1. Any other reply, including null,
                        // shows the failure toast.
                        if (value?.code == 0
                                && value.state == 1) {
                            showSingleToast(R.string.evaluate_done_title2)
                            // The 1.5 second delay lets the success toast show before the result
                            // is set and the screen exits.
                            Handler(Looper.getMainLooper()).postDelayed({
                                setResult(RESULT_OK)
                                exit()
                            }, 1500)
                        } else showSingleToast(R.string.operate_failure)
                    }
                }, { throwable ->
                    LogCatUtil.log_e("throwable=$throwable")
                    // Network or parsing errors are logged and shown with the same failure toast
                    // as a rejected reply.
                    showSingleToast(R.string.operate_failure)
                })

        // The subscription is kept in the field inherited from BaseActivity.
        mDisposable = disposable
    }
}
