/*
 * Runs only for a reply with code 0 and state 1. Preferences are written before the rows are
 * filled. The type 5 check reads the "old_man_flag" preference written just above, or the earlier
 * stored value when isOldMan is null, so the save must stay ahead of that check.
 */
package com.torrilor.icommunity.kotlin

import android.view.View
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.UserConf
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * Copies the profile into activity state and preferences, fills the avatar, gender and birthday
 * rows, then shows the identity switch button that fits the category (type).
 */
class UserProObserver(private val activity: CloudDeviceOperationActivity, private val type: Int) : ApiResponseObserver<UserConf?>(activity) {
    override fun onSuccess(value: UserConf?) {
        if (value?.code == 0) {
            if (value.state != null && value.state == 1) {
                activity.mFlag = value.ret.user_flag!!
                activity.mProgress = value.ret.check_status!!
                if (value.ret.gender != null)
                    PreferenceUtils.getInstance(activity)?.saveParam("gender", value.ret.gender!!.toInt())
                PreferenceUtils.getInstance(activity)?.saveParam("face", value.ret.focusManType)
                if (value.ret.isOldMan != null)
                    PreferenceUtils.getInstance(activity)?.saveParam("old_man_flag", value.ret.isOldMan!!.toInt())
                // Gender 1 shows male and any other value, null included, shows female; a null
                // gender sets mSwitchGenderItem to 1.
                activity.mSwitchGenderItem = value.ret.gender ?: 1
                activity.mSex?.value = if (value.ret.gender == 1) {
                    activity.getString(R.string.male)
                } else {
                    activity.getString(R.string.female)
                }
                // getOrNull makes these writes no-ops, instead of throwing, when mInfo has too few
                // rows.
                activity.mInfo.getOrNull(0)?.url = value.ret.avatar
                if (value.ret.birthDate != null) {
                    // Dashes become slashes, so "yyyy-MM-dd" text shows as "yyyy/MM/dd".
                    activity.mInfo.getOrNull(3)?.value = value.ret.birthDate!!.replace("-", "/")
                }
                activity.mInfoAdapter?.refresh(activity.mInfo)
                // The checks run in order and each returns early. Type 4 with user_flag 3 offers
                // the shop switch; type 5 offers the merchant entry only when the stored flag is 0
                // or missing and user_flag is 1.
                if (type == 4 && value.ret.user_flag == 3) {
                    activity.mViewBinding?.switchId?.text = activity.getString(R.string.switch_shop)
                    activity.mViewBinding?.switchId?.visibility = View.VISIBLE
                    return
                }
                if (type == 5 && (PreferenceUtils.getInstance(activity)?.getIntParam("old_man_flag") ?: 0) == 0
                        && value.ret.user_flag == 1) {
                    activity.mViewBinding?.switchId?.text = activity.getString(R.string.as_merchant)
                    activity.mViewBinding?.switchId?.visibility = View.VISIBLE
                    return
                }
                // Every other combination hides the button, for example type 4 with user_flag 1.
                activity.mViewBinding?.switchId?.visibility = View.GONE
            }
        }
    }

}
