/*
 * Handles the reply to a scene-reopen request. Both accept and onSuccess round-trip the payload
 * through Gson into a BasicMessage. A code of 0 shows the reopened toast and stores an EventLog in
 * the local database; any other code, or a null message, shows the failure toast.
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

// 场景重开
class RebootSceneObserver(private val fragment: SmartHomeFragment, context: FragmentActivity) : ApiResponseObserver<Any>(context) {
    override fun accept(t: Any) {
        // The raw payload is serialized to JSON and parsed back, so the base class receives a
        // BasicMessage rather than whatever type the response arrived as.
        super.accept(Gson().fromJson(Gson().toJson(t), BasicMessage::class.java))
    }

    override fun onSuccess(value: Any?) {
        val message: BasicMessage? = Gson().fromJson(Gson().toJson(value), BasicMessage::class.java)
        if (message != null && message.code == 0) {

            fragment.showSingleToast(R.string.scene_reopened)

            // 记录事件
            val title = "${fragment.getString(R.string.scene)}-${fragment.mScene?.info?.name}"
            val timeMillis = System.currentTimeMillis()
            val type = 1
            // The phone stays null if no preferences instance is returned, and EventLog is built
            // with that null.
            val phone = PreferenceUtils.getInstance(fragment.requireActivity())?.getStringParam("phone")
            val eventLog = EventLog(title, timeMillis, type, phone)
            DbManager.instance(fragment.requireActivity())?.addEventLog(eventLog)
        } else {

            fragment.showSingleToast(R.string.scene_failed_open)
        }
    }
}
