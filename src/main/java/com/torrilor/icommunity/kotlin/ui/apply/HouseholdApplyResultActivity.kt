/*
 * Shows the outcome of a household registration request, identified by the id in the launching
 * intent. onCreate inflates the layout, sets the title and wires the back button, then calls
 * result(), which queries the server. The reply switches the status icon, headline and sub-text
 * between a failed state and an in-review state. The back button is visible only in the failed
 * state and reopens HouseholdApplyActivity with the same id, so the user can apply again.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityHouseholdApplyResultBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BookingOrderList
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.PayOrder
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class HouseholdApplyResultActivity : BaseActivity() {

    /**
     * Set in onCreate, and every UI update reaches it through safe calls.
     */
    var mViewBinding: ActivityHouseholdApplyResultBinding? = null
    /**
     * Registration id, sent both to the status query and back to HouseholdApplyActivity.
     */
    private var mId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mViewBinding = ActivityHouseholdApplyResultBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)

        val titleBar = findViewById<TitleBar>(R.id.toolbar_no_scroll)!!
        initToolbar(titleBar)
        titleBar.setMyCenterTitle(getString(R.string.household_apply))

        // A missing extra becomes the literal text "null" here, because toString on a null String?
        // returns that string instead of throwing.
        mId = intent.getStringExtra("id").toString()

        mViewBinding?.back?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                //返回住户申请
                val intent = Intent(this, HouseholdApplyActivity::class.java)
                intent.putExtra("id", mId)
                startActivity(intent)
                exit()
            }
        }

        result()
    }

    private fun result() {
        val community = Community()
        community.path = "regiapi/baseOwnerReg/getBaseOwnerStatus"
        val order = PayOrder()
        order.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        community.data = order

        // The id travels as a call argument while the body carries the path and the logged-in
        // phone as userId. The subscription is kept in mDisposable so the base class owns it.
        val disposable: Disposable? = RetrofitClient.api()?.householdRegister(mId, community)
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityMessage>(this) {
                override fun onSuccess(t: CommunityMessage?) {
                    // Only a reply with code 0 and state 1 is read as a result; any other reply
                    // falls through to the same in-review display used for errors.
                    if (t != null && t.code == 0 && t.state == 1) {
                        // ret is serialized to JSON and parsed again to turn the loosely typed
                        // payload into a BookingOrder whose status and comment can be read.
                        val data = Gson().toJson(t.ret)
                        val order = Gson().fromJson(data, BookingOrderList.BookingOrder::class.java)

                        // Status 2 is the only value treated as rejection: it shows the failure
                        // icon, the back button and the server's comment as the reason. Any other
                        // status, such as 0 or 1, shows the in-review state.
                        if (order.status!! == 2) {
                            mViewBinding?.let {
                                // setCompoundDrawables draws nothing for a drawable without
                                // bounds, so the icon is first bounded to its minimum size and
                                // then placed above the text.
                                it.applyStatus.setCompoundDrawables(null, ResourcesCompat.getDrawable(resources, R.drawable.zc_icon_shenhesb , null)?.apply { setBounds(0, 0, minimumWidth, minimumHeight) }, null, null)
                                it.back.visibility = View.VISIBLE
                                it.applyStatus.text = getString(R.string.review_failed)
                                it.applySub.text = order.comment
                            }
                        } else {
                            mViewBinding?.let {
                                it.applyStatus.setCompoundDrawables(null, ResourcesCompat.getDrawable(resources, R.drawable.zc_icon_shenhezhong , null)?.apply { setBounds(0, 0, minimumWidth, minimumHeight) }, null, null)
                                // INVISIBLE rather than GONE keeps the button's space in the
                                // layout, so the text does not shift between states.
                                it.back.visibility = View.INVISIBLE
                                it.applyStatus.text = getString(R.string.in_review)
                                it.applySub.text = ""
                            }
                        }
                    } else {
                        mViewBinding?.let {
                            it.applyStatus.setCompoundDrawables(null, ResourcesCompat.getDrawable(resources, R.drawable.zc_icon_shenhezhong , null)?.apply { setBounds(0, 0, minimumWidth, minimumHeight) }, null, null)
                            it.back.visibility = View.INVISIBLE
                            it.applyStatus.text = getString(R.string.in_review)
                            it.applySub.text = ""
                        }
                    }
                }
            }, Consumer<Throwable> { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                mViewBinding?.let {
                    it.applyStatus.setCompoundDrawables(null, ResourcesCompat.getDrawable(resources, R.drawable.zc_icon_shenhezhong , null)?.apply { setBounds(0, 0, minimumWidth, minimumHeight) }, null, null)
                    it.back.visibility = View.INVISIBLE
                    it.applyStatus.text = getString(R.string.in_review)
                    it.applySub.text = ""
                }
            })
        mDisposable = (disposable)
    }

}
