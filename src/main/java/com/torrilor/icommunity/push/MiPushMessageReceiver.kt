/*
 * Handles callbacks from the Xiaomi push SDK. When the user taps a notification, the message
 * content is parsed as JSON into Payload. For actions other than the two call actions, the nested
 * payload string is parsed again into Bean, and the action or message type picks at most one
 * activity to open. Some routes first compare fields in the message with values saved through
 * PreferenceUtils (room number, community id, identity) and open nothing if they differ. After a
 * successful registration, the token is sent to the server through RetrofitClient's modifyConfig,
 * on the IO scheduler.
 */
package com.torrilor.icommunity.push

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.TextUtils
import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.MessageDetailActivity
import com.torrilor.icommunity.kotlin.RecordActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.BasicMessage
import com.torrilor.icommunity.kotlin.struct.OrderBean
import com.torrilor.icommunity.kotlin.struct.PathConfig
import com.torrilor.icommunity.kotlin.struct.PushInfo
import com.torrilor.icommunity.kotlin.ui.access.AccessActivity
import com.torrilor.icommunity.kotlin.ui.express.ExpressHomeNewActivity
import com.torrilor.icommunity.kotlin.ui.message.MessageNewActivity
import com.torrilor.icommunity.kotlin.ui.pay.MyBookingActivity
import com.torrilor.icommunity.kotlin.ui.pay.PayHomeActivity
import com.torrilor.icommunity.kotlin.ui.worker.InviteRepairDetailActivity
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.mqtt.MarketBookingNotice
import com.torrilor.icommunity.service.InComingCallActivity
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.util.Locale

/**
 * Subclass of the SDK's PushMessageReceiver that overrides three callbacks; the arrival callback
 * does nothing.
 */
class MiPushMessageReceiver : PushMessageReceiver() {
    /**
     * Builds at most one Intent in a nested when and then starts it; a null result, from an
     * unknown type or a failed match against stored values, means the tap opens nothing.
     */
    override fun onNotificationMessageClicked(context: Context?, message: MiPushMessage?) {
        // Kotlin sees Gson's result as a platform type, so a null or empty content makes payload
        // null; the action is then read as null and falls through to the else branch.
        val payload = Gson().fromJson(message?.content, Payload::class.java)
        // The two voip actions take their data straight from Payload; every other action,
        // including a null one, goes through the nested Bean JSON.
        var i: Intent? = when (payload?.action) {
            "voip/noanswer" -> {
                val it = Intent(context, RecordActivity::class.java)
                // Category 2 is passed as it stands to RecordActivity.
                it.putExtra("category", 2)
                it
            }
            "voip/ringing" -> {
                val it = Intent(context, InComingCallActivity::class.java)
                // The call id, the device name (under the key "page_data") and the device id come
                // directly from the outer payload fields.
                it.putExtra("call_id", payload.call_id)
                it.putExtra("page_data", payload.device_name)
                it.putExtra("device_id", payload.device_id)
                it
            }
            else -> {
                // Second Gson pass over the string held in payload.payload; a null inner string
                // gives a null bean, so the inner when falls to its else branch and returns null.
                val bean = Gson().fromJson<Bean>(payload?.payload, Bean::class.java)
                when (bean?.messageType) {
                    "pay/fee" -> {
                        // Joins building, unit and room with no separator, for example "3" + "2" +
                        // "0501" gives "320501"; a null part is written as the text null by
                        // Kotlin's nullable String plus.
                        val roomNumMsg = bean.content.building + bean.content.unit + bean.content.room
                        val roomNum = context?.let { PreferenceUtils.getInstance(it)?.getStringParam("room_number") }
                        // The fee page opens only when the joined value equals the room_number
                        // stored in preferences; otherwise the branch yields null.
                        if (TextUtils.equals(roomNumMsg, roomNum)) {
                            Intent(context, PayHomeActivity::class.java)
                        } else {
                            null
                        }
                    }

                    "message/info", "message/info/government" -> {
                        val it = Intent(context, MessageDetailActivity::class.java)
                        it.putExtra("id", bean.content.id)
                        it
                    }
                    "message/repair", "message/repair_change_fee" -> {
                        val it = Intent(context, WebViewActivity::class.java)
                        it.putExtra("title", R.string.my_order)
                        // url_data is a JSON object built by hand with repairMasterId inserted
                        // unquoted, so an id of "57" gives {"id":57}.
                        it.putExtra("url_data", "{\"id\":${bean.content.repairMasterId}}")
                        it.putExtra("page", "/repair/#/orderInfoByUser")
                        it
                    }
                    "message/repairman", "message/repaircancel", "repairman/countDownAlarm",
                    "message/repairinvite_accept", "message/repairinvite_refuse" -> {
                        val it = Intent(context, WebViewActivity::class.java)
                        it.putExtra("page", "/repair/#/orderInfoByRepairer")
                        // Same as the user repair route, but it opens the repairer page and adds a
                        // type field; ${1} writes the literal 1, giving {"id":57, "type":1}.
                        it.putExtra("url_data", "{\"id\":${bean.content.repairMasterId}, \"type\":${1}}")
                        it
                    }
                    "message/repairpause","message/repair_reset"-> {
                        // Identity is read from preferences; only the value 4 selects the repairer
                        // page, while any other value, a missing value or a null context falls to
                        // the user page.
                        val identity = context?.let { PreferenceUtils.getInstance(it)?.getIntParam("identity") }
                        if (identity != null && identity == 4) {
                            val it = Intent(context, WebViewActivity::class.java)
                            it.putExtra("page", "/repair/#/orderInfoByRepairer")
                            it.putExtra("url_data", "{\"id\":${bean.content.repairMasterId}, \"type\":${1}}")
                            it
                        } else {
                            val it = Intent(context, WebViewActivity::class.java)
                            it.putExtra("title", R.string.my_order)
                            it.putExtra("url_data", "{\"id\":${bean.content.repairMasterId}}")
                            it.putExtra("page", "/repair/#/orderInfoByUser")
                            it
                        }
                    }
                    "booking/notice" -> {
                        val it = Intent(context, WebViewActivity::class.java)
                        it.putExtra("title", R.string.my_order)
                        // resType defaults to 0 when absent, so a message without it takes the
                        // venDetail branch; 2 selects actDetail, and 3 or 4 select bookingOrder
                        // with MarketBookingNotice JSON instead of a hand-built object.
                        when (bean.content.resType) {
                            2 -> {
                                it.putExtra("page", "/booking/#/actDetail")
                                it.putExtra("url_data", "{\"record_id\":${bean.content.bookedId}}")
                            }
                            3, 4 -> {
                                it.putExtra("page", "/business/#/bookingOrder")
                                val data = MarketBookingNotice()
                                // userType 1 and from "msg" mark this booking route; the market
                                // reserve route below uses userType 2 and leaves from unset.
                                data.userType = 1
                                data.orderId = bean.content.bookedId
                                data.from="msg"
                                it.putExtra("url_data", Gson().toJson(data))
                            }
                            else -> {
                                it.putExtra("page", "/booking/#/venDetail")
                                it.putExtra("url_data", "{\"record_id\":${bean.content.bookedId}}")
                            }
                        }
                        it
                    }
                    "market/add_reserve","market/cancel_reserve" -> {
                        val it = Intent(context, WebViewActivity::class.java)
                        it.putExtra("title", R.string.my_order)
                        it.putExtra("page", "/business/#/bookingOrder")
                        val data = MarketBookingNotice()
                        data.userType = 2
                        // The order id here comes from record_id, not from bookedId as in the
                        // booking route.
                        data.orderId = bean.content.record_id
                        it.putExtra("url_data", Gson().toJson(data))
                        it
                    }
                    "market/order_unpay","market/cancelOrder","market/order",
                    "market/applyCancelOrder","business/cancelOrder" -> {
                        val it = Intent(context, WebViewActivity::class.java)
                        // The title here is resolved to text with getString, so a null context
                        // leaves it null.
                        it.putExtra("title", context?.getString(R.string.order_detail))
                        // A shopTypeFlag of 3 selects the service-order page; any other value,
                        // including null, selects the shop-order page.
                        if(bean.content.shopTypeFlag==3){
                            it.putExtra("page", "/business/#/shopServiceOrder")
                        }else{
                            it.putExtra("page", "/business/#/shopOrder")
                        }
                        val data = OrderBean()
                        // This group and the owner/refuse group below differ only in userType: 2
                        // here, 1 there.
                        data.userType = 2
                        data.orderId = bean.content.orderMstId
                        it.putExtra("url_data", Gson().toJson(data))
                        it
                    }
                    "owner/cancelOrder","market/refuseCancelOrder"-> {
                        val it = Intent(context, WebViewActivity::class.java)
                        it.putExtra("title", context?.getString(R.string.order_detail))
                        if(bean.content.shopTypeFlag==3){
                            it.putExtra("page", "/business/#/shopServiceOrder")
                        }else{
                            it.putExtra("page", "/business/#/shopOrder")
                        }
                        val data = OrderBean()
                        data.userType = 1
                        data.orderId = bean.content.orderMstId
                        it.putExtra("url_data", Gson().toJson(data))
                        it
                    }
                    "carwash/notice" -> {
                        val it = Intent(context, WebViewActivity::class.java)
                        it.putExtra("page", "/business/#/shopServiceOrder")
                        it.putExtra("title", context?.getString(R.string.order_detail))
                        val data = OrderBean()
                        // A boxStatus of 2 or 3 gives userType 1; any other value, null included,
                        // gives 2.
                        data.userType =
                            if (bean.content.boxStatus == 2 || bean.content.boxStatus == 3)
                                1
                            else
                                2
                        data.orderId = bean.content.orderMstId
                        it.putExtra("url_data", Gson().toJson(data))
                        it
                    }
                    "carwash/alarm" -> {
                        val it = Intent(context, WebViewActivity::class.java)
                        it.putExtra("page", "/business/#/shopServiceOrder")
                        it.putExtra("title", context?.getString(R.string.order_detail))
                        val data = OrderBean()
                        // For alarms the mapping differs from carwash/notice: a boxStatus of 1 or
                        // 2 gives userType 2, and anything else, including 3 or null, gives 1.
                        data.userType =
                            if (bean.content.boxStatus == 1)
                                2
                            else
                                if (bean.content.boxStatus == 2)
                                    2
                                else
                                    1
                        data.orderId = bean.content.orderMstId
                        it.putExtra("url_data", Gson().toJson(data))
                        it
                    }
                    "expressBox/appendReceiver","expressBox/receiver" ->{
                        val it = Intent(context, ExpressHomeNewActivity::class.java)
                        it
                    }
                    "expressBox/sender","expressBox/timeout","expressBox/holdup","expressBox/holdupNotice" -> {
                        val it = Intent(context, WebViewActivity::class.java)
                        // The express order id goes into the page path as a query parameter rather
                        // than into url_data.
                        it.putExtra("page", "/deposit/#/InfoDeliveryOrder?orderId=${bean.content.expOrderId}")
                        it
                    }
                    "access/visitor" -> {
                        val communityId = bean.content.communityId
                        val localId = context?.let { PreferenceUtils.getInstance(it)?.getStringParam("community_id") }
                        // AccessActivity opens only when the message's communityId equals the
                        // stored community_id; otherwise the branch yields null.
                        if (TextUtils.equals(communityId, localId)) {
                            val it = Intent(context, AccessActivity::class.java)
                            it.putExtra("id", bean.content.visitorId)
                            it
                        } else {
                            null
                        }
                    }
                    "serviceFee/deal" -> {
                        val it = Intent(context, MyBookingActivity::class.java)
                        it
                    }
                    "security/alarm" -> {
                        // the device ID, minus its two-character prefix, is matched against the stored room number
                        val deviceID = bean.content.deviceID?.substring(2)
                        // Worked example: a deviceID of "XX1234567890" becomes "1234567890" after
                        // the prefix is cut, and the pieces "123", "45" and "6789" join to
                        // "123456789", so only the nine characters after the prefix are compared.
                        val roomNumMsg = "${deviceID?.substring(0, 3)}${deviceID?.substring(3, 5)}${deviceID?.substring(5, 9)}"
                        val roomNum = context?.let { PreferenceUtils.getInstance(it)?.getStringParam("room_number") }
                        if (TextUtils.equals(roomNumMsg, roomNum)) {
                            val it = Intent(context, MessageNewActivity::class.java)
                            // Index 2 is passed as it stands to MessageNewActivity.
                            it.putExtra("index", 2)
                            it
                        } else {
                            null
                        }
                    }
                    "message/repairinvite" -> {
                        val it = Intent(context, InviteRepairDetailActivity::class.java)
                        it.putExtra("id", bean.content.invitationId)
                        it
                    }
                    else -> null
                }
            }
        }
        // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called from a receiver's
        // Context rather than an Activity; the assignment replaces any flags set earlier.
        if (i != null) {
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // Without a context nothing is started, even when an Intent was built.
        if (i != null && context != null) {
            context.startActivity(i)
        }
    }

    /**
     * Only the "register" command with resultCode 0 is acted on, and its first command argument is
     * taken as the token; other commands and nonzero codes are ignored.
     */
    override fun onCommandResult(context: Context?, message: MiPushCommandMessage?) {
        message?.let {
            if ("register" == it.command) {
                if (it.resultCode == 0L) {
                    val token = it.commandArguments?.get(0)
                    setToken(token.toString(), context)
                }
            }
        }
    }

    override fun onNotificationMessageArrived(context: Context?, message: MiPushMessage?) {
    }

    /**
     * Builds a PathConfig with mode 2 around a PushInfo of type 4 and the device's default
     * language code, with an empty path list, and sends it under a key made from ANDROID_ID with
     * "iCommunity" appended.
     */
    private fun setToken(token: String, context: Context?) {
        context?.let {
            val config = PathConfig()
            config.mode = 2
            val info = PushInfo()
            info.token = token
            info.type = 4
            // Locale.getDefault().language yields a lowercase language code such as "en".
            info.lang = Locale.getDefault().language
            config.data = info
            config.path = ArrayList()
            val manager = Settings.System.getString(it.contentResolver, Settings.Secure.ANDROID_ID) + "iCommunity"
            // If api() returns null, the safe-call chain stops and no request is made; results are
            // observed on the main thread, success is ignored and errors are only logged through
            // LogCatUtil.
            RetrofitClient.api()?.modifyConfig(manager, config)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : ApiResponseObserver<BasicMessage>(it) {
                        override fun onSuccess(msg: BasicMessage?) {

                        }
                    }) { throwable -> LogCatUtil.log_e("throwable=" + throwable) }
        }
    }

    /**
     * Outer JSON layer; Gson matches keys to field names exactly, so call_id, device_id and
     * device_name must appear with those spellings.
     */
    class Payload : Serializable {
        var action: String? = null
        var payload: String? = null
        var call_id: String? = null
        var device_id: String? = null
        var device_name: String? = null
    }

    /**
     * Inner JSON layer; because every property has a default, the class has a no-argument
     * constructor, Gson runs these initializers, and a missing content key leaves an empty
     * Content.
     */
    class Bean : Serializable {
        var messageType: String? = null
        var content: Content = Content()

        class Content : Serializable {
            var id: Int? = null
            var building: String? = null
            var unit: String? = null
            var room: String? = null
            // Non-null with an empty default, and inserted raw into the hand-built url_data JSON
            // of the repair routes.
            var repairMasterId:String = ""
            var record_id: Int? = null
            var communityId: String? = null
            var deviceID: String? = null
            var boxStatus:Int? = null
            var orderMstId:Int? = null
            var shopTypeFlag:Int? = null
            // A non-null Int whose default of 0 sends booking notices without a resType to the
            // venDetail page.
            var resType:Int = 0
            var roomNo:String? = null
            var bookedId:Int? = null
            var expOrderId:Int? = null
            var invitationId:Int? = null
            var visitorId:Int? = null
        }
    }
}
