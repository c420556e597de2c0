/*
 * Shows one repair invitation and lets the worker accept or refuse it. onCreate reads the
 * invitation id and loads the detail. show fills the order and inviter fields and shows the answer
 * buttons or the refusal reason according to the invitation status. An answer goes through
 * respond, and a successful reply reloads the detail so the new status appears. Both requests keep
 * their subscription in mDisposable.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityInvateRepairDetailBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.InviteRepairDetail
import com.torrilor.icommunity.kotlin.struct.InviteRespond
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A repair invitation sent to this worker (extra "id" = invitation id, from the message list or the
 * repairinvite push): the order, the inviter, and accept / refuse while it is unanswered.
 */
class InviteRepairDetailActivity : BaseActivity() {

    /**
     * Bound in onCreate before any other use.
     */
    private lateinit var mViewBinding: ActivityInvateRepairDetailBinding
    /**
     * Null when the "id" extra is missing or is not an Int; it is sent as it is either way.
     */
    private var mId: Int? = null
    /**
     * Filled by show; until then, or when it is empty, the call button does nothing.
     */
    private var mInviterPhone: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityInvateRepairDetailBinding.inflate(layoutInflater)
        setContentView(mViewBinding.root)
        title = getString(R.string.invitation_details)
        // as? gives null instead of throwing when the extra has another type.
        mId = intent.getSerializableExtra("id") as? Int
        // Accepting sends no reason; refusing first asks for one in a dialog.
        mViewBinding.acceptInvitation.setOnClickListener { if (CommonUtils.isSingleClick()) respond(1, null) }
        mViewBinding.refuseInvitation.setOnClickListener { if (CommonUtils.isSingleClick()) showRefuseDialog() }
        mViewBinding.workerCall.setOnClickListener {
            if (CommonUtils.isSingleClick() && !mInviterPhone.isNullOrEmpty()) {
                // ACTION_DIAL only fills in the number in the dialer, so no call permission is
                // needed.
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mInviterPhone")))
            }
        }
        getInviteRepairDetail()
    }

    private fun getInviteRepairDetail() {
        unsubscribe()
        val community = Community()
        community.path = "regiapi/repair/app/getRepairInvitationDetail"
        community.data = InviteRespond().apply { id = mId }
        mDisposable = RetrofitClient.api()?.getInviteRepairDetail(community)
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<InviteRepairDetail>(this) {
                override fun onSuccess(value: InviteRepairDetail?) {
                    // Only a reply with code 0 and state 1 is shown; any other reply leaves the
                    // page unfilled.
                    if (value?.code == 0 && value.state == 1) show(value.ret)
                }
            }) { throwable -> LogCatUtil.log_e("throwable=$throwable") }
    }

    private fun show(detail: InviteRepairDetail.InviteRepairDetailBean) {
        val invite = detail.inviteInfo
        val order = detail.repairOrder
        mInviterPhone = invite.inviterPhone
        mViewBinding.run {
            workerOrderNumber.text = order.repairNo
            repairContent.text = order.repairContent
            // With a visit date this shows "yyyy-MM-dd" plus the visit time, or an empty time when
            // none is set. Otherwise it shows the report time to the minute, and null when neither
            // date is set.
            repairDatetime.text = order.visitDate?.let { DateUtils.getCurrentTime(it, "yyyy-MM-dd") + " " + (order.visitTime ?: "") }
                ?: order.reportTime?.let { DateUtils.getCurrentTime(it, "yyyy-MM-dd HH:mm") }
            // A blank address falls back to the building, unit and room descriptions joined
            // together.
            workLocation.text = order.repairAddress?.takeIf { it.isNotEmpty() }
                ?: (order.buildingDes + order.unitDes + order.roomDes)
            workerName.text = order.name
            workerPhone.text = order.linkPhone
            workerType.text = order.deptName
            repairInviter.text = invite.inviterName
            // Type 1 public area, 2 home, as on the worker's order cards.
            if (order.repairType == 2) {
                repairTypeBg.setCardBackgroundColor(Color.parseColor("#A2D2D4"))
                repairType.text = getString(R.string.home_repair_report_1)
            } else {
                repairTypeBg.setCardBackgroundColor(Color.parseColor("#8BCAEB"))
                repairType.text = getString(R.string.public_repair_report_1)
            }
            when (order.priorityLevel) {
                1 -> repairLevel.setBackgroundResource(R.drawable.level_1)
                2 -> repairLevel.setBackgroundResource(R.drawable.ic_level_2)
                3 -> repairLevel.setBackgroundResource(R.drawable.level_3)
            }
            // Priorities outside 1 to 3 hide the level badge rather than leaving an old
            // background.
            repairLevel.visibility = if (order.priorityLevel in 1..3) View.VISIBLE else View.GONE
            // Status 0 unanswered: the buttons; 2 refused: the reason; anything else answered.
            workerHandle.visibility = if (invite.status == 0) View.VISIBLE else View.GONE
            noRespond.visibility = if (invite.status == 0) View.VISIBLE else View.GONE
            rejected.visibility = if (invite.status == 2) View.VISIBLE else View.GONE
            refuseReason.visibility = if (invite.status == 2) View.VISIBLE else View.GONE
            refuseReasonValue.visibility = if (invite.status == 2) View.VISIBLE else View.GONE
            // The text is set for every status but shown only when the invitation was refused.
            refuseReasonValue.text = invite.comment
        }
    }

    private fun showRefuseDialog() {
        val input = EditText(this)
        input.setHint(R.string.inputReason)
        AlertDialog.Builder(this, R.style.DialogTheme)
            .setTitle(R.string.reason)
            .setView(input)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.sure) { dialog, _ ->
                dialog.dismiss()
                // The reason may be empty; it is sent as typed.
                respond(2, input.text.toString())
            }
            .show()
    }

    /** action 1 accepts, 2 refuses with desc; the page is reloaded on success. */
    private fun respond(action: Int, desc: String?) {
        val community = Community()
        // The same invitation id is sent with the answer and its reason; the reason is null when
        // accepting.
        community.path = "regiapi/repair/app/respondRepairInvitation"
        community.data = InviteRespond().apply {
            id = mId
            this.action = action
            this.desc = desc
        }
        mDisposable = RetrofitClient.api()?.handleRepairOrder(community)
            ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<CommunityBase>(this) {
                override fun onSuccess(value: CommunityBase?) {
                    if (value?.code == 0 && value.state == 1) {
                        // Reloading brings in the new status, which hides the answer buttons.
                        getInviteRepairDetail()
                    } else {
                        // Any reply other than code 0 and state 1 counts as a failure.
                        showSingleToast(R.string.operate_failure)
                    }
                }
            }) { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                showSingleToast(R.string.operate_failure)
            }
    }
}
