/*
 * Handles the reply to a run-scene request, reading the payload as a BasicMessage the same way the
 * reopen handler does. Code 0 shows a success toast and logs an EventLog of type 1. Code 24 passes
 * the scene id given at construction to the fragment's reconfirmReboot. Any other code, or a null
 * message, shows the failure toast.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import androidx.fragment.app.FragmentActivity
import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.db.DbManager
import com.torrilor.icommunity.kotlin.db.EventLog
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

// 运行场景
class RunSceneObserver(private val fragment: SmartHomeFragment, private val id: Int, context: FragmentActivity) : ApiResponseObserver<Any>(context) {
    override fun accept(t: Any) {
        // The payload is converted to a BasicMessage before the base class sees it.
        super.accept(Gson().fromJson(Gson().toJson(t), BasicMessage::class.java))
    }

    override fun onSuccess(value: Any?) {
        val message: BasicMessage? = Gson().fromJson(Gson().toJson(value), BasicMessage::class.java)
        if (message != null && message.code == 0) {

            fragment.showSingleToast(R.string.scene_is_on)

            // 记录事件
            val title = "${fragment.getString(R.string.scene)}-${fragment.mScene?.info?.name}"
            val timeMillis = System.currentTimeMillis()
            val type = 1
            val phone = PreferenceUtils.getInstance(fragment.requireActivity())?.getStringParam("phone")
            val eventLog = EventLog(title, timeMillis, type, phone)
            DbManager.instance(fragment.requireActivity())?.addEventLog(eventLog)
        } else if (message != null && message.code == 24) {

            // Only this branch uses the id field, handing the same scene back to the fragment
            // instead of showing a toast.
            fragment.reconfirmReboot(id)
        } else {

            fragment.showSingleToast(R.string.scene_failed_open)
        }
    }
}
