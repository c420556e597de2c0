package com.torrilor.icommunity.kotlin

import android.view.View
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.UserConf
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class UserProObserver(private val activity: CloudDeviceOperationActivity, private val type: Int) : ApiResponseObserver<UserConf?>(activity) {
    override fun onSuccess(value: UserConf?) {
        if (value?.code == 0) {
            if (value.state != null && value.state == 1) {
                // A null gender is stored as 1 here, but the saveParam call below still requires a
                // non-null gender.
                activity.mSwitchLocationItem = value.ret.gender ?: 1
                activity.mProgress = value.ret.check_status!!
                // Only gender 1 shows male; any other value, including null, shows female.
                activity.mSex?.value = if (value.ret.gender == 1) {
                    activity.getString(R.string.male)
                } else {
                    activity.getString(R.string.female)
                }
                activity.mAdapter2?.refresh(activity.mInfo)
                PreferenceUtils.getInstance(activity)?.saveParam("gender", value.ret.gender!!)
                PreferenceUtils.getInstance(activity)?.saveParam("face", value.ret.focusManType)
                PreferenceUtils.getInstance(activity)?.saveParam("old_man_flag", value.ret.isOldMan!!)
                // Type 4 with user_flag 3 shows the switch-to-shop button and stops here.
                if (type == 4 && value.ret.user_flag == 3) {
                    activity.mViewBinding?.switchId?.text = activity.getString(R.string.switch_shop)
                    activity.mViewBinding?.switchId?.visibility = View.VISIBLE
                    return
                }
                // This reads old_man_flag just saved above, so it reflects this response; 0 is
                // assumed when no preferences are available.
                if (type == 5 && (PreferenceUtils.getInstance(activity)?.getIntParam("old_man_flag") ?: 0) == 0
                        && value.ret.user_flag == 1) {
                    activity.mViewBinding?.switchId?.text = activity.getString(R.string.as_merchant)
                    activity.mViewBinding?.switchId?.visibility = View.VISIBLE
                    return
                }
                // In every other case the switch button is hidden.
                activity.mViewBinding?.switchId?.visibility = View.GONE
            }
        }
    }

}
