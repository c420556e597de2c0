package com.torrilor.icommunity.kotlin

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.UserConf
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/**
 * Copies the profile into activity state and preferences, then fills the avatar, gender and
 * birthday rows.
 */
class UserProObserver(private val activity: UserInfoActivity) :
        ApiResponseObserver<UserConf?>(activity) {
    override fun onSuccess(value: UserConf?) {
        if (value != null && value.code == 0) {
            if (value.state != null && value.state == 1) {
                // Throws if user_flag or check_status is null.
                activity.mFlag = value.ret.user_flag!!
                activity.mProgress = value.ret.check_status!!
                if (value.ret.gender != null)
                    PreferenceUtils.getInstance(activity)?.saveParam("gender", value.ret.gender!!.toInt())
                PreferenceUtils.getInstance(activity)?.saveParam("face", value.ret.focusManType)
                if (value.ret.isOldMan() != null)
                    PreferenceUtils.getInstance(activity)?.saveParam("old_man_flag", value.ret.isOldMan()!!.toInt())
                // A missing gender defaults to 1.
                activity.mSwitchGenderItem = value.ret.gender ?: 1
                var temp = activity.mData?.get(2)
                if (temp != null) {
                    // Only gender 1 shows male. A null or any other value shows female.
                    if (value.ret.gender == 1) {
                        temp.value = activity.getString(R.string.male)
                    } else {
                        temp.value = activity.getString(R.string.female)
                    }
                }
                temp = activity.mData?.get(0)
                if (temp != null) {
                    temp.url = value.ret.avatar
                }
                if (value.ret.birthDate != null) {
                    temp = activity.mData?.get(3)
                    if (temp != null) {
                        // Turns dashes into slashes, so "1990-01-02" becomes "1990/01/02".
                        temp.value = value.ret.birthDate!!.replace("-", "/")
                    }
                }
                // Refresh runs even if some rows were missing.
                activity.mAdapter?.refresh(activity.mData)
            }
        }
    }

}
