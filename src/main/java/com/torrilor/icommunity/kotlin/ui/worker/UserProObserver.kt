/*
 * Fills the new worker home screen from the user profile response: the name, the department-task
 * label, which section is shown and the module tile grid. A worker role with repair service on
 * shows pending orders and loads orders and invitations. Other cases show activities and news. It
 * then saves nickname, gender and community name to preferences and sets the avatar path before
 * loading the avatar.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.UserConf
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class UserProObserver(activity: FragmentActivity, private val owner: NewWorkerHomeFragment) :
    ApiResponseObserver<UserConf>(activity) {

    override fun onSuccess(value: UserConf?) {
        if (value?.code == 0) {
            // A code other than 0 or a state other than 1 leaves the screen untouched.
            if (value.state != 1) return

            val ret = value.ret
            owner.mViewBinding?.workerName?.text = ret.nickname
            // Secondary tasks become a suffix in which each Dept-Task entry is preceded by the
            // separator character, so two tasks give separator, Dept1-Task1, separator,
            // Dept2-Task2. An absent list gives an empty suffix.
            val other = ret.secondDeptTask?.let { tasks ->
                "丨" + tasks.joinToString("丨") {
                    "${it.deptName}-${it.taskName}"
                }
            } ?: ""
            owner.mViewBinding?.workerType?.text = owner.getString(
                R.string.txt2, "", "${ret.primaryDeptTask.deptName}-${ret.primaryDeptTask.taskName}$other"
            )
            val moduleList = mutableListOf<DeviceInfo>()
            // Both conditions must hold: roleType 1 and a stored repair_service flag equal to 1. A
            // missing preference instance also falls to the else branch.
            if (ret.roleType == 1 && PreferenceUtils.getInstance(owner.requireActivity())?.getIntParam("repair_service") == 1){
                owner.mViewBinding?.communityActivity?.text = owner.getString(R.string.pending_orders)
                owner.mViewBinding?.workerHomeRv?.visibility = View.VISIBLE
                owner.mViewBinding?.activityNewsLayout?.visibility = View.GONE
                owner.getWorkerOrderList(1)
                //获取员工邀请的信息
                owner.getInvitation()
                if (ret.canSubmitRepair == 0
                    && PreferenceUtils.getInstance(owner.requireActivity())?.getIntParam("repair_service") == 1
                ){
                    moduleList.add(DeviceInfo(owner.getString(R.string.request_repair), image = R.drawable.ic_staff_repair))
                }
                // Booking and information tiles follow the fragment's mConfig, and a null config
                // or section adds no tile.
                if (owner.mConfig?.booking?.enabled == 1){
                    moduleList.add(DeviceInfo(owner.getString(R.string.home_booking), image = R.drawable.ic_staff_book))
                }
                if (owner.mConfig?.information?.enabled == 1){
                    moduleList.add(DeviceInfo(owner.getString(R.string.activity), image = R.drawable.ic_staff_activity))
                    moduleList.add(DeviceInfo(owner.getString(R.string.news), image = R.drawable.ic_staff_news))
                }
            } else {
                // Load-more is switched off here because this branch shows activities and news
                // instead of the order list.
                owner.mViewBinding?.homePullRefresh?.setCanLoadMore(false)
                owner.mViewBinding?.communityActivity?.text = owner.getString(R.string.activity)
                owner.mViewBinding?.workerHomeRv?.visibility = View.GONE
                owner.mViewBinding?.activityNewsLayout?.visibility = View.VISIBLE
                owner.getActivityList()
                owner.getNewsList()
                if (ret.canSubmitRepair == 0
                    && PreferenceUtils.getInstance(owner.requireActivity())?.getIntParam("repair_service") == 1
                ){
                    moduleList.add(DeviceInfo(owner.getString(R.string.request_repair), image = R.drawable.ic_staff_repair))
                }
                if (owner.mConfig?.booking?.enabled == 1){
                    moduleList.add(DeviceInfo(owner.getString(R.string.home_booking), image = R.drawable.ic_staff_book))
                }
            }
            // Tiles appear in the order added: repair, booking, then activity and news. For
            // example, repair allowed, booking on and information off give two tiles.
            owner.mModuleAdapter.refresh(moduleList.toList())
            PreferenceUtils.getInstance(owner.requireActivity())?.saveParam("nickname", ret.nickname)
            // Gender is saved only when present, while nickname and community name are saved
            // unconditionally.
            ret.gender?.let {
                PreferenceUtils.getInstance(owner.requireActivity())?.saveParam("gender", it)
            }
            PreferenceUtils.getInstance(owner.requireActivity())?.saveParam("community_name", ret.communityName)
            // The avatar path combines the stored cloud_ip, the avatar value and the stored
            // community_id, and it is assigned before loadAvatar is called.
            owner.mPath = "https://${PreferenceUtils.getInstance(owner.requireContext())?.getStringParam("cloud_ip")}/api/v2/community/rpc/" +
                    "${ret.avatar}?app_id=${PreferenceUtils.getInstance(owner.requireActivity())?.getStringParam("community_id")}"
            owner.loadAvatar(owner.mViewBinding?.avatar)
        }
    }
}
