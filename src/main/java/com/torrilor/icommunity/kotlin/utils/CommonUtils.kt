/*
 * Collects app-wide helpers in one singleton object. It turns SIP account strings and numeric room
 * codes into localized caller and address labels, compares version strings and formats numbers,
 * time zones and currency. It also wraps Android services such as the clipboard, keyboard, package
 * manager and APK installer. Most methods read only their arguments, the default Locale and string
 * resources; the only mutable field is the last-click timestamp used by isSingleClick.
 * parseIdentity hands off to createIdentity or createFrontDoor, disableCopyAndPaste relies on
 * setInsertionDisabled and DisableCopyAndPasteCallback, and goLogin runs the full logout sequence
 * before asking the user to log in again.
 */
package com.torrilor.icommunity.kotlin.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.util.Base64
import android.util.DisplayMetrics
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider

import com.heytap.msp.push.HeytapPushManager
import com.hihonor.push.sdk.HonorPushClient
import com.huawei.hms.push.HmsMessaging
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ui.login.LoginActivity
import com.torrilor.icommunity.mqtt.MqttNotification
import com.torrilor.icommunity.mqtt.MyMqttService
import com.torrilor.icommunity.service.HonorPushTurnOffCallback
import com.torrilor.icommunity.service.SipService
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.vivo.push.IPushActionListener
import com.vivo.push.PushClient
import com.xiaomi.mipush.sdk.MiPushClient

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.math.BigDecimal
import java.util.Locale
import java.util.TimeZone
import kotlin.math.min

import org.apache.commons.lang3.StringUtils
import org.json.JSONObject

/**
 * Every member is reached through the object itself; apart from lastClickTime nothing here keeps
 * state between calls, so the methods can be called in any order.
 */
object CommonUtils {
    /**
     * 解析sip 账号能显示的用户名*/
    fun parseIdentity(cx: Context, st: String): String {
        // Starts from the unknown-identity string and overwrites it only when a pattern matches,
        // so any unmatched input returns that fallback. For "sip:0100102030412@host" the part
        // before "@" is "sip:0100102030412" and the part after ":" is the 13-digit number;
        // StringUtils.substringAfter returns an empty string when there is no ":", and that
        // matches no branch.
        var identity = cx.getString(R.string.identity_unknow)
        if (st.contains("@")) {
            val before = StringUtils.substringBefore(st, "@")
            val phone = StringUtils.substringAfter(before, ":")
            //13位为用户id，FrontDoor加9位为门前机，000000为门厅
            if (phone.length == 13) {
                //用户
                identity = createIdentity(cx, phone)

            } else if (phone.contains("FrontDoor") && phone.run {
                    // Strips the marker only to measure what is left: "FrontDoor123456789" leaves
                    // nine characters, and createFrontDoor slices that same stripped text.
                    this.replace("FrontDoor", "")
                }.length == 9
            ) {
                //门前机
                identity = createFrontDoor(cx, phone.replace("FrontDoor", ""))
            } else if ("000000" == phone) {
                // Only the exact text "000000" after the colon gets the concierge label; other
                // zero runs fall back to unknown.
                identity = cx.getString(R.string.identity_concierge)
            }

        } else {
            // Without "@" the whole string is taken as a bare number, so only input of exactly 13
            // characters is resolved; anything else stays unknown.
            if (st.length == 13) {
                //用户
                identity = createIdentity(cx, st)
            }
        }

        return identity
    }


    private fun createIdentity(context: Context, phone: String): String {

        // The first two characters choose the role label. locationKey decides whether a
        // block-floor-unit prefix is prepended, and kindKey picks the location format resource
        // (location1 only for "02"). Unlisted prefixes give an empty role but still get the
        // location prefix.
        val prefix = StringUtils.substring(phone, 0, 2)
        var locationKey = true
        var kindKey = true
        var str = when (prefix) {
            "00" -> {
                locationKey = false
                context.getString(R.string.identity_concierge)
            }

            "01" -> {
                context.getString(R.string.identity_dmt)
            }

            "02" -> {
                kindKey = false
                context.getString(R.string.identity_dvp)
            }

            "03" -> {
                locationKey = false
                // Characters 9 and 10 hold the gate number; the regex strips every leading zero,
                // so "02" becomes "2" and "00" becomes an empty string.
                var gate = StringUtils.substring(phone, 9, 11)
                gate = gate.replace("""^(0+)""".toRegex(), "")
                String.format(context.getString(R.string.identity_wall), gate)
            }

            "07" -> {
                locationKey = false
                context.getString(R.string.identity_concierge)
            }

            "09" -> {
                context.getString(R.string.identity_floor_cp)
            }

            "10" -> {
                context.getString(R.string.identity_mrt)
            }

            else -> {
                ""
            }
        }
        if (locationKey) {
            var block = ""
            var floor = ""
            var unit = ""
            // The US locale reads the same digit groups in a different order. Outside the US,
            // "0100102030412" gives block "001" then "1", floor "02" then "2", and unit "0304"
            // then "304". StringUtils.substring clamps out-of-range indexes instead of throwing,
            // so short numbers give empty parts.
            if ("US" == Locale.getDefault().country) {
                block = StringUtils.substring(phone, 7, 11)
                block = block.replace("""^(0+)""".toRegex(), "")
                floor = StringUtils.substring(phone, 5, 7)
                floor = floor.replace("""^(0+)""".toRegex(), "")
                unit = StringUtils.substring(phone, 2, 5)
                unit = unit.replace("""^(0+)""".toRegex(), "")
            } else {
                block = StringUtils.substring(phone, 2, 5)
                block = block.replace("""^(0+)""".toRegex(), "")
                floor = StringUtils.substring(phone, 5, 7)
                floor = floor.replace("""^(0+)""".toRegex(), "")
                unit = StringUtils.substring(phone, 7, 11)
                unit = unit.replace("""^(0+)""".toRegex(), "")
            }
            // The formatted location goes in front of the role text here, whereas accessParse
            // appends it after a space.
            str = StringBuilder().append(
                String.format(
                    context.getString(if (kindKey) R.string.location else R.string.location1),
                    block,
                    floor,
                    unit
                )
            ).append(str).toString()
        }
        return str
    }

    /**era 建筑物(楼栋-楼层-梯号)xxx*/
    fun accessParse(cx: Context, st: String?): String {

        // Reads the same 11-digit layout as createIdentity but recognizes only prefixes "02", "03"
        // and "18". It chooses digit order by language rather than by country. Empty parts left
        // after zero stripping become "0" only where shown below, so a gate of "00" prints as "0".
        val prefix = StringUtils.substring(st, 0, 2)
        var locationKey = true
        var str = when (prefix) {
            "02" -> {
                cx.getString(R.string.identity_dvp)
            }

            "03" -> {
                locationKey = false
                var gate = StringUtils.substring(st, 9, 11)
                gate = gate.replace("""^(0+)""".toRegex(), "")
                if (gate.isEmpty()) {
                    gate = "0"
                }
                String.format(cx.getString(R.string.access_wall), gate)
            }

            "18" -> {
                cx.getString(R.string.identity_access)
            }

            else -> {
                ""
            }
        }
        if (locationKey) {
            var floor = ""
            var block = ""
            var unit = ""
            // Any language other than Chinese reads block from characters 7-10 and unit from 2-4;
            // Chinese uses the reverse. Floor is always characters 5-6.
            if ("zh" != Locale.getDefault().language) {
                block = StringUtils.substring(st, 7, 11)
                block = block.replace("""^(0+)""".toRegex(), "")
                if (block.isEmpty()) {
                    block = "0"
                }
                floor = StringUtils.substring(st, 5, 7)
                floor = floor.replace("""^(0+)""".toRegex(), "")
                unit = StringUtils.substring(st, 2, 5)
                unit = unit.replace("""^(0+)""".toRegex(), "")
            } else {
                floor = StringUtils.substring(st, 5, 7)
                floor = floor.replace("""^(0+)""".toRegex(), "")
                block = StringUtils.substring(st, 2, 5)
                block = block.replace("""^(0+)""".toRegex(), "")
                unit = StringUtils.substring(st, 7, 11)
                unit = unit.replace("""^(0+)""".toRegex(), "")
                if (unit.isEmpty()) {
                    unit = "0"
                }
            }

            // The result is the role text, a space, then the location1 format; with an
            // unrecognized prefix it therefore starts with a single space.
            str = StringBuilder().append(str).append(" ").append(
                String.format(
                    cx.getString(R.string.location1),
                    block,
                    floor,
                    unit
                )
            ).toString()

        }
        return str
    }


    /**
     * Pairs characters into colon-separated groups, so "a1b2c3" gives "a1:b2:c3". An odd length
     * such as "abc" rounds len up so the lone last character forms its own group, giving "ab:c".
     * An empty string gives an empty result.
     */
    fun change2Mac(str: String): String {
        val sb = StringBuilder()
        var len = str.length / 2
        if (len * 2 < str.length) len++
        val result = arrayOfNulls<String>(len)

        // j advances only after the second character of a pair, so each slot receives at most two
        // characters.
        var j = 0
        for (i in 0 until str.length) {
            if (i % 2 == 0) {
                result[j] = "" + str[i]
            } else {
                result[j] = result[j] + str[i]
                j++
            }
        }
        for (i in 0 until len) {

            if (i == len - 1) {
                sb.append(result[i])
            } else {
                sb.append(result[i] + ":")
            }
        }

        return sb.toString()
    }

    /**
     * Expects the nine characters left after the FrontDoor marker is removed. Outside the US the
     * groups are characters 0-2, 3-4 and 5-8; the US swaps the first and last groups. Leading
     * zeros are stripped from each, and the three values fill the location1 format in the order
     * passed before the role label is appended.
     */
    private fun createFrontDoor(context: Context, phone: String): String {
        val str = context.getString(R.string.identity_dvp)
        var floor = ""
        var unit = ""
        var block = ""
        if ("US" == Locale.getDefault().country) {
            floor = StringUtils.substring(phone, 5, 9)
            floor = floor.replace("""^(0+)""".toRegex(), "")
            unit = StringUtils.substring(phone, 3, 5)
            unit = unit.replace("""^(0+)""".toRegex(), "")
            block = StringUtils.substring(phone, 0, 3)
            block = block.replace("""^(0+)""".toRegex(), "")
        } else {
            floor = StringUtils.substring(phone, 0, 3)
            floor = floor.replace("""^(0+)""".toRegex(), "")
            unit = StringUtils.substring(phone, 3, 5)
            unit = unit.replace("""^(0+)""".toRegex(), "")
            block = StringUtils.substring(phone, 5, 9)
            block = block.replace("""^(0+)""".toRegex(), "")
        }


        return StringBuilder().append(
            String.format(
                context.getString(R.string.location1),
                floor,
                unit,
                block
            )
        ).append(str).toString()
    }

    /**
     * Returns the text between the first and last double quote, so "\"Alice\" <sip:...>" gives
     * Alice. With a single quote, the text before it holds no quote, substringAfter yields an
     * empty string and the unknown label is kept; empty quotes also keep it.
     */
    fun getNickName(cx: Context, st: String): String {
        var nickname = cx.getString(R.string.identity_unknow)
        if (st.contains("\"")) {
            val before = StringUtils.substringBeforeLast(st, "\"")
            if (!TextUtils.isEmpty(
                    StringUtils.substringAfter(
                        before, "\""
                    )
                )
            ) nickname = StringUtils.substringAfter(before, "\"")

        }
        return nickname


    }

    /**递归删除文件
     * 并不会删除文件夹
     * */

    fun deleteDir(path: String?) {
        // The !! makes a null path throw at once. Subdirectories are emptied recursively but the
        // directories themselves are kept. A path that is a plain file has a null listing and is
        // deleted directly.
        val file = File(path!!)
        file.setWritable(true)
        if (!file.exists()) {//判断是否待删除目录是否存在
            LogCatUtil.log_i("file not exists")
            return
        }
        val content = file.listFiles()//取得当前目录下所有文件和文件夹
        if (content == null) {
            file.delete()
        } else {
            for (temp in content) {
                if (temp.isDirectory) { //判断是否是目录
                    deleteDir(temp.path)//递归调用，删除目录里的内容
                } else {
                    // A failed delete is only logged, and the loop goes on with the remaining
                    // entries.
                    if (!temp.delete()) {//直接删除文件
                        LogCatUtil.log_i("failed to delete file" + temp.absolutePath)
                    }
                }
            }
        }
    }

    /**获取版本号*/
    fun packageCode(context: Context): Int {
        // Returns 0 when the package lookup throws, so callers comparing codes see a failure as
        // the lowest version.
        var packageCode = 0
        try {
            val packageInfo = context.packageManager
                .getPackageInfo(context.packageName, 0)
            packageCode = packageInfo.versionCode
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }


        return packageCode
    }

    /**
     * 版本名
     */
    fun packageName(context: Context): String {
        // Falls back to "1.0.0" when the lookup throws.
        var versionName = "1.0.0"
        try {
            // 获取packagemanager的实例
            val packageInfo = context.packageManager
                .getPackageInfo(context.packageName, 0)
            versionName = packageInfo.versionName
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }


        return versionName
    }

    /**16位id去掉前导0，不足6位时再补齐0*/
    fun clipId(id: String): String {
        // Only 16-character ids change; other lengths come back untouched. "0000000000001234"
        // drops its leading zeros to "1234" and is padded back to "001234". Sixteen zeros become
        // empty and are padded to "000000".
        var standardId = id
        LogCatUtil.log_i("userId before: $id")
        if (id.length == 16) {
            //去0
            standardId = standardId.replaceFirst("^0*".toRegex(), "")
            //补齐0
            if (standardId.length < 6) {
                while (standardId.length < 6) {
                    standardId = StringBuffer("0").append(standardId).toString()
                }
            }
        }
        LogCatUtil.log_i("userId after: $standardId")
        return standardId
    }

    /**解决按钮重复点击*/

    private var lastClickTime: Long = 0
    /**
     * lastClickTime is shared by every caller in the process, so a tap on one button can block a
     * tap on another within the window.
     */
    private const val MIN_CLICK_DELAY_TIME = 500
    fun isSingleClick(): Boolean {
        val currentTime = System.currentTimeMillis()
        val isClick: Boolean = currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME
        // The timestamp is stored even when a click is rejected. Taps repeated every 400 ms are
        // therefore all refused, because each one restarts the 500 ms window.
        lastClickTime = currentTime
        return isClick
    }

    /**
     * Sends the SIP unbind broadcast first, then turns off the push client matching the lowercased
     * Build.BRAND; unlisted brands skip that step. Next it stops the SIP and MQTT services and
     * resets the stored session fields. Only then does it show a non-cancelable dialog whose
     * button clears the MQTT notification and opens the login screen.
     */
    fun goLogin(context: Context) {
        context.sendBroadcast(Intent("android.intent.action.SIP_UNBIND"))
        //关闭推送，清除通知
        val type = Build.BRAND.lowercase(Locale.ROOT)
        when (type) {
            "xiaomi" -> {
                MiPushClient.clearNotification(context.applicationContext)
                MiPushClient.disablePush(context.applicationContext)
            }

            "huawei" -> {
                // The push call completes asynchronously; the listener only logs the outcome, and
                // logout carries on without waiting for it.
                HmsMessaging.getInstance(context).turnOffPush().addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        LogCatUtil.log_e("hcm", "turnOffPush successfully.")
                    } else {
                        LogCatUtil.log_e("hcm", "turnOffPush failed.")
                    }
                }
            }


            "vivo" -> {
                PushClient.getInstance(context.applicationContext)
                    .turnOffPush(object : IPushActionListener {
                        override fun onStateChanged(i: Int) {
                        }
                    })
            }

            "oppo", "oneplus" -> {

                HeytapPushManager.clearNotifications()
                HeytapPushManager.pausePush()
            }

            "honor" -> {//荣耀
                HonorPushClient.getInstance().turnOffNotificationCenter(HonorPushTurnOffCallback())
            }

            "redmi" -> {
                MiPushClient.clearNotification(context.applicationContext)
                MiPushClient.disablePush(context.applicationContext)
            }

            else -> {
            }
        }
        context.stopService(Intent(context, SipService::class.java))
        context.stopService(Intent(context, MyMqttService::class.java))
        // These two calls use !!, so a null PreferenceUtils instance throws before the rest is
        // cleared; the later fields use ?. and are skipped silently instead. Numeric fields are
        // reset to 1 or 0 rather than removed.
        PreferenceUtils.getInstance(context)!!.saveParam("app_token", "")
        PreferenceUtils.getInstance(context)!!.saveParam("user_id", "")
        PreferenceUtils.getInstance(context)?.saveParam("nickname", "")
        PreferenceUtils.getInstance(context)?.saveParam("avatar", "")
        PreferenceUtils.getInstance(context)?.saveParam("gender", 1)
        PreferenceUtils.getInstance(context)?.saveParam("identity", 0)
        PreferenceUtils.getInstance(context)?.saveParam("room_id", 0)
        PreferenceUtils.getInstance(context)?.saveParam("community_name", "")
        PreferenceUtils.getInstance(context)?.saveParam("room_number", "")
        // AlertDialog needs a context that can host a window, so goLogin should be called with an
        // Activity. setCancelable(false) leaves the positive button as the only way out.
        val dialog =
            AlertDialog.Builder(context,R.style.DialogTheme).setTitle(
                context.getString(R.string.relogin)
            ).setCancelable(false)
                .setPositiveButton(R.string.sure) { _: DialogInterface?, _: Int ->
                    MqttNotification(context).cancel()
                    context.startActivity(Intent(context, LoginActivity::class.java))
                }.create()
        dialog.show()
    }

    /**隐藏键盘*/
    fun hideInput(view: View) {
        // Uses the view's window token, so the view must be attached to a window for the keyboard
        // to close.
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }


    /*手机号正则*/
    fun isMobileNumber(mobile: String): Boolean {
        // Accepts exactly 11 digits whose leading digits match one of the listed prefixes; empty
        // input returns false before the regex runs.
        return if (TextUtils.isEmpty(mobile)) false else mobile.matches("^((13[0-9])|(14[5,7,9])|(15[^4])|(18[0-9])|(17[0,1,3,5,6,7,8]))\\d{8}\$".toRegex())
    }

    /**
     * Flattens a JSON object into an insertion-ordered map and recurses into any value whose
     * string form parses as a JSONObject, so nested objects become nested maps. Arrays, numbers,
     * booleans and plain strings are stored as the raw values JSONObject returns. Input that is
     * not a JSON object returns an empty map.
     */
    fun traverseJson(str: String): Map<String?, Any?> {
        val treeMap: MutableMap<String?, Any?> = LinkedHashMap()
        var json: JSONObject
        try {
            json = JSONObject(str)
        } catch (e: Exception) {
            return treeMap
        }
        val iterator = json.keys()
        while (iterator.hasNext()) {
            val key = iterator.next().toString()
            try {
                // 值能解析为JSONObject时递归展开
                val jsonObject = JSONObject(json.getString(key))
                treeMap[key] = traverseJson(json.getString(key))
            } catch (e: Exception) {
                val value = json[key]

                treeMap[key] = value
            }
        }
        return treeMap
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.75 is 8.25,
        // plus 0.5 is 8.75, giving 8.
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }


    /**
     * Returns null for an empty path or any read failure; the stream is closed in finally either
     * way.
     */
    fun imageToBase64(path: String): String? {
        if (TextUtils.isEmpty(path)) {
            return null
        }
        var inputStream: InputStream? = null
        var data: ByteArray? = null
        var result: String? = null
        try {
            inputStream = FileInputStream(path)
            //创建一个字符流大小的数组。
            data = ByteArray(inputStream.available())
            //读入数组
            inputStream.read(data)
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data, Base64.DEFAULT)
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close()
                } catch (e: IOException) {
                    LogCatUtil.log_exception(e)
                }
            }
        }
        return result
    }

    /**
     * 店铺分数切换为等级
     *
     * @param score 店铺分数*/

    fun shopScore(score: Double, context: Context): String {
        // Branches are tested top to bottom and the range ends overlap, so a boundary goes to the
        // lower band: 1.5 gives bad and 4.5 gives evaluate4. Scores strictly between 0 and 1,
        // negative scores and scores above 5 fall to no rating.
        return when (score) {
            0.0 -> {
                context.getString(R.string.no_rating)
            }

            in 1.0..1.5 -> {
                context.getString(R.string.bad)
            }

            in 1.5..2.5 -> {
                context.getString(R.string.not_satisfied)
            }

            in 2.5..3.5 -> {
                context.getString(R.string.evaluate3)
            }

            in 3.5..4.5 -> {
                context.getString(R.string.evaluate4)
            }

            in 4.5..5.0 -> {
                context.getString(R.string.excellent)
            }

            else -> {
                context.getString(R.string.no_rating)
            }
        }
    }


    fun isWxAppInstalled(context: Context?): Boolean {
        // Registers the app id with the WXAPI client before asking whether the app is installed.
        val api = WXAPIFactory.createWXAPI(context, null)
        api.registerApp("WECHAT_APP_ID_PLACEHOLDER")
        return api.isWXAppInstalled
    }

    /**
     * Returning false from onCreateActionMode stops the action mode from starting, so the copy,
     * cut and paste toolbar never appears for a selection.
     */
    private class DisableCopyAndPasteCallback : ActionMode.Callback {
        //禁用复制和粘贴
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {}
    }

    /**
     * Works in three layers: long presses are consumed, the custom selection callback refuses the
     * action mode, and every ACTION_DOWN turns off the insertion and selection handles again
     * through reflection. Any exception is logged and can leave only some of these steps applied.
     */
    fun disableCopyAndPaste(editText: EditText?) {
        if (editText == null) {
            return
        }
        try {
            editText.setOnLongClickListener { v: View? -> true }
            editText.isLongClickable = false
            editText.setOnTouchListener { v: View?, event: MotionEvent ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    setInsertionDisabled(editText)
                }
                // Returning false lets the EditText handle the touch normally, so focus and cursor
                // placement still work.
                false
            }
            editText.customSelectionActionModeCallback = DisableCopyAndPasteCallback()
        } catch (e: java.lang.Exception) {
            LogCatUtil.log_exception(e)
        }
    }

    /**
     * Reaches TextView's private mEditor and clears the Editor's insertion and selection
     * controller flags. Lookup failures throw into the catch and are only logged, so where these
     * fields do not exist the method changes nothing.
     */
    private fun setInsertionDisabled(editText: EditText) {
        try {
            val editorField =
                TextView::class.java.getDeclaredField("mEditor")
            editorField.isAccessible = true
            val editorObject = editorField[editText]
            val editorClass =
                Class.forName("android.widget.Editor")
            val mInsertionControllerEnabledField =
                editorClass.getDeclaredField("mInsertionControllerEnabled")
            mInsertionControllerEnabledField.isAccessible = true
            mInsertionControllerEnabledField[editorObject] = false
            val mSelectionControllerEnabledField =
                editorClass.getDeclaredField("mSelectionControllerEnabled")
            mSelectionControllerEnabledField.isAccessible = true
            mSelectionControllerEnabledField[editorObject] = false
        } catch (e: java.lang.Exception) {
            LogCatUtil.log_exception(e)
        }
    }

    private const val NUMBER0 = '0'
    private const val DIVIDER = ':'

    /**
     * Left-pads value with zeros to count digits, so count 2 and value 5 give "05"; values longer
     * than count are written in full.
     */
    private fun appendNumber(result: StringBuilder, count: Int, value: Int) {
        val string = value.toString()
        for (i in 0 until count - string.length) {
            result.append(NUMBER0)
        }
        result.append(string)
    }


    private fun createGmtOffsetString(
        includeGmt: Boolean, includeMinuteSeparator: Boolean, offsetMillis: Int
    ): String {
        // Integer division drops sub-minute parts. -18000000 ms is -300 minutes, giving sign '-',
        // hours 5 and minutes 0, so "GMT-05:00"; 19800000 ms gives 330 minutes and "GMT+05:30".
        var offsetMinutes = offsetMillis / 60000
        var sign = '+'
        if (offsetMinutes < 0) {
            sign = '-'
            offsetMinutes = -offsetMinutes
        }
        // A capacity of 9 fits the longest form, "GMT+hh:mm".
        val builder = StringBuilder(9)
        if (includeGmt) {
            builder.append("GMT")
        }
        builder.append(sign)
        appendNumber(builder, 2, offsetMinutes / 60)
        if (includeMinuteSeparator) {
            builder.append(DIVIDER)
        }
        appendNumber(builder, 2, offsetMinutes % 60)
        return builder.toString()
    }


    /**
     * 获取当前时区，使用rawOffset，不计夏令时
     */
    val currentTimeZone: String
        get() {
            // Always includes the GMT prefix and the colon, e.g. "GMT+08:00" for a raw offset of
            // 28800000 ms.
            val offsetMillis = TimeZone.getDefault().rawOffset
            return createGmtOffsetString(true, true, offsetMillis)

        }

    /**
     * 复制到粘贴板
     *
     * @param copiedText
     */
    fun copyText(cx: Context, copiedText: String) {
        //获取剪贴板管理器：
        val cm = cx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        val mClipData = ClipData.newPlainText(null, copiedText)
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData)
        // The cast requires cx to be an Activity; any other Context throws ClassCastException
        // after the text has already been copied.
        Toast.makeText(
            (cx as Activity).applicationContext,
            R.string.copy_done, Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * 比较大小
     */
    fun compareVersion(version1: String, version2: String): Boolean {
        // Returns true only when version1 is newer. Parts are compared as integers, so "1.10" is
        // newer than "1.2". When the shared parts tie, any non-zero extra part decides, so "1.0.1"
        // beats "1.0" while "1.0.0" and "1.0" count as equal. A non-numeric part throws
        // NumberFormatException.
        if (version1 == version2) {
            return false
        }
        val version1Array = version1.split(".").toTypedArray()
        val version2Array = version2.split(".").toTypedArray()
        LogCatUtil.log_i("version1Array==" + version1Array.size)
        LogCatUtil.log_i("version2Array==" + version2Array.size)

        var index = 0
        // 获取最小长度值
        val minLen = min(version1Array.size, version2Array.size)
        var diff = 0
        // split always returns at least one element, so index 0 exists even for an empty string.
        LogCatUtil.log_i("verTag2=2222=" + version1Array[0])
        // 循环判断每位的大小
        while (index < minLen) {
            // Each part is parsed as an integer, so leading zeros do not matter: "1.01" and "1.1"
            // tie at the second part.
            diff = version1Array[index].toInt() - version2Array[index].toInt()
            if (diff != 0) break
            index++
        }
        if (diff == 0) {
            // 如果位数不一致，比较多余位数
            for (i in index until version1Array.size) {
                if (version1Array[i].toInt() > 0) {
                    return true
                }
            }
            for (i in index until version2Array.size) {
                if (version2Array[i].toInt() > 0) {
                    return false
                }
            }
            return false
        } else {
            return diff > 0
        }
    }

    /**
     * Also returns true only when v1 is newer, but empty input returns false, and each length case
     * is handled separately. With equal lengths the first differing part decides. Non-numeric
     * parts throw NumberFormatException.
     */
    fun compareVersions(v1: String, v2: String): Boolean {

        // 检查参数是否合法
        if (v1 == "" || v2 == "") {
            return false
        }

        // 按点分割版本号
        val v1Parts = v1.split(".").toTypedArray()
        val v2Parts = v2.split(".").toTypedArray()
        if (v1Parts.size == v2Parts.size) {
            for (i in v1Parts.indices) {
                val p1 = v1Parts[i].toInt()
                val p2 = v2Parts[i].toInt()

                // 如果结对应位置数字结果相同，则比较下一位
                if (p1 == p2) continue
                // 否则返回当前比较的大小
                return p1 > p2
            }
        } else if (v1Parts.size > v2Parts.size) {
            for (i in v2Parts.indices) {
                val p1 = v1Parts[i].toInt()
                val p2 = v2Parts[i].toInt()

                // 如果结对应位置数字结果相同，则比较下一位
                if (p1 == p2) {
                    // Only on the last shared part does it look at v1's extra parts, so "2.1"
                    // against "2" gives true and "2.0" against "2" gives false.
                    if (i != v2Parts.size - 1) continue else for (a in i + 1 until v1Parts.size) {

                        if (v1Parts[a].toInt() != 0) {
                            return true
                        }
                        if (a == v1Parts.size - 1) {
                            return false
                        }
                    }
                }

                // 否则返回当前比较的大小
                else return p1 > p2
            }
        } else {
            // When v1 has fewer parts, a tie on every part it has returns false. So "1.2" against
            // "1.2.5" is false, while "1.3" against "1.2.5" is true.
            for (i in v1Parts.indices) {
                val p1 = v1Parts[i].toInt()
                val p2 = v2Parts[i].toInt()

                // 如果结对应位置数字结果相同，则比较下一位
                if (p1 == p2) {
                    if (v1Parts.size == 1 || i != v1Parts.size - 1) continue else return false
                }

                // 否则返回当前比较的大小
                else return p1 > p2
            }
        }

        // 两个版本号完全相同
        return false
    }

    /**
     * 安装app
     *
     * @param apkPath 要安装apk的路径
     */
    fun installApk(context: Context, apkPath: String) {
        // An empty path shows a failure toast, which also needs an Activity context, and returns
        // without launching anything.
        if (TextUtils.isEmpty(apkPath)) {
            Toast.makeText(
                (context as Activity).applicationContext,
                "更新失败！未找到安装包",
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        val file = File(apkPath)
        val intent = Intent(Intent.ACTION_VIEW)
        var uri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            // 如果是7.0以上的系统，要使用FileProvider的方式创建一个uri
            uri = FileProvider.getUriForFile(
                context,
                "com.torrilor.icommunity.fileprovider",
                file
            )
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // 如果是7.0以下的则系统，使用以前的方式，使用Uri.fromFile(file)来创建Uri
            uri = Uri.fromFile(file)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }

    fun getMoney(context: Context): String {
        // Stored codes 1, 2 and 3 map to "¥", "$" and "€". An unknown code or a null preference
        // instance keeps the default "¥".
        val money =
            PreferenceUtils.getInstance(context)?.getIntParam("money", 1)
        var money_icon = "¥"
        if (money != null) {
            when (money) {
                1 -> {
                    money_icon = "¥"
                }

                2 -> {
                    money_icon = "$"
                }

                3 -> {
                    money_icon = "€"
                }
            }
        }
        return money_icon
    }


    fun px2sp(context: Context, pxValue: Float): Float {
        // The result stays a float, so the added 0.5 remains in the value: 30 px at scaled density
        // 3.0 gives 10.5.
        val fontScale = context.resources.displayMetrics.scaledDensity
        return pxValue / fontScale + 0.5f
    }

    /**
     * 判断栈顶activity是否为指定的类名
     */
    fun isTopActivity(context: Context, cmdName: String): Boolean {
        // Compares the fully qualified class name of the first running task's top activity with
        // cmdName; an empty task list gives false. Since API level 21, getRunningTasks reports
        // only the caller's own tasks.
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val cn = am.getRunningTasks(1)
        var topActivity: String? = null
        if (cn != null && cn.size > 0) {
            topActivity = cn[0].topActivity!!.className
        }
        return if (topActivity != null) {
            topActivity == cmdName
        } else false
    }

    //Bitmap转换成PNG格式的byte[]
    fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray? {
        val output = ByteArrayOutputStream()
        // PNG is lossless, so the quality of 100 has no effect. When needRecycle is true the
        // bitmap is recycled after compression, and the caller must not use it again.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) {
            bmp.recycle()
        }
        val result: ByteArray = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            LogCatUtil.log_exception(e)
        }
        return result
    }

    fun removeZeros(amount: Double): String {

        // Goes through the Double's string form: 12.50 gives "12.5", and 100.0 gives "100" because
        // toPlainString writes the stripped 1E+2 without an exponent.
        return BigDecimal("" + amount).stripTrailingZeros().toPlainString()

    }

    fun cnToUnicode(gbString: String): String {
        var strArr = gbString.toCharArray()
        var strUnicode: String = ""
        for (c in strArr) {
            var item = Integer.toHexString(c.code)
            if (item.length <= 2) {
                item = "00$item"
            }
            strUnicode += "\\u$item"
        }
        return strUnicode
    }

    /**
     * type 0 returns the width and any other value returns the height. From Build.VERSION_CODES.R
     * on, the current window bounds are measured; before that, the default display's metrics are
     * used.
     */
    fun getScreenPixels(context: Activity, type: Int = 1): Int {
        val screenPixels: Int
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetric = context.windowManager.currentWindowMetrics
            val bounds: Rect = windowMetric.bounds
            screenPixels = if (type == 0) {
                //screen width
                bounds.width()
            } else {
                //screen height
                bounds.height()
            }
        } else {
            val displayMetrics = DisplayMetrics()
            context.windowManager.defaultDisplay.getMetrics(displayMetrics)
            screenPixels = if (type == 0) {
                //screen width
                displayMetrics.widthPixels
            } else {
                displayMetrics.heightPixels
            }
        }
        return screenPixels
    }

    fun formatNumber(num: Long): String {
        var formattedNum = ""
        // Each tier divides and keeps one decimal, then ".0" is removed: 1500 gives "1.5K", 2000
        // gives "2K", and 999 comes back as "999".
        if (num >= 1_000_000_000) {
            formattedNum = String.format("%.1fB", num / 1_000_000_000.0)
        } else if (num >= 1_000_000) {
            formattedNum = String.format("%.1fM", num / 1_000_000.0)
        } else if (num >= 1_000) {
            formattedNum = String.format("%.1fK", num / 1_000.0)
        } else {
            formattedNum = num.toString()
        }
        return formattedNum.replace(".0", "")
    }

    fun getAddress(context: Context, number: String): String {
        // Dispatch depends on length alone. 3 characters give a block, 5 add a two-digit part, and
        // any other length is read as a 3-2-4 layout. Every part loses its leading zeros. For
        // 5-character input in languages other than Chinese, the two parts swap places in the
        // format arguments.
        return when (number.length) {
            3 -> {
                context.getString(
                    R.string.b_location,
                    StringUtils.substring(number, 0, 3).replace("""^(0+)""".toRegex(), "")
                )
            }

            5 -> {
                if ("zh" == Locale.getDefault().language) {
                    context.getString(
                        R.string.blk_t_location,
                        StringUtils.substring(number, 0, 3).replace("""^(0+)""".toRegex(), ""),
                        StringUtils.substring(number, 3, 5).replace("""^(0+)""".toRegex(), "")
                    )
                } else {
                    context.getString(
                        R.string.blk_t_location,
                        StringUtils.substring(number, 3, 5).replace("""^(0+)""".toRegex(), ""),
                         StringUtils.substring(number, 0, 3).replace("""^(0+)""".toRegex(), "")

                    )
                }

            }

            else -> {
                // A 9-character "001020003" in Chinese fills the format with "1", "2", "3"; other
                // languages get "3", "2", "1".
                if ("zh" == Locale.getDefault().language) {
                    context.getString(
                        R.string.location,
                        StringUtils.substring(number, 0, 3).replace("""^(0+)""".toRegex(), ""),
                        StringUtils.substring(number, 3, 5).replace("""^(0+)""".toRegex(), ""),
                        StringUtils.substring(number, 5, 9).replace("""^(0+)""".toRegex(), "")
                    )
                } else {
                    context.getString(
                        R.string.location,
                        StringUtils.substring(number, 5, 9).replace("""^(0+)""".toRegex(), ""),
                        StringUtils.substring(number, 3, 5).replace("""^(0+)""".toRegex(), ""),
                        StringUtils.substring(number, 0, 3).replace("""^(0+)""".toRegex(), "")
                    )
                }
            }
        }

    }


    /**
     * des must split into at least three comma-separated parts, or the indexing below throws. No
     * zeros are stripped here. For number "001020003" and des "A,,", tower is "001", unit "02",
     * floor "0003", and the result is "001-02-0003(A 02 0003)". With des ",," the parentheses are
     * omitted and the result is "001-02-0003".
     */
    fun getAddressDes(des: String, number: String): String {
        val locationDes = des.split(",")
        var startDes = ""
        var centerDes = ""
        var tower = ""
        var unit = ""
        var floor = ""
        tower = StringUtils.substring(number, 0, 3)
        // unit needs at least five characters and floor at least nine. Shorter numbers leave them
        // empty, which also drops their dashes below.
        if (number.length > 4) {
            unit = StringUtils.substring(number, 3, 5)
        }
        if (number.length > 8) {
            floor = StringUtils.substring(number, 5, 9)
        }
        // Inside the parentheses, each non-empty description part replaces the matching number
        // part; if all three parts are empty, no suffix is added.
        if (locationDes[0].isNotEmpty() || locationDes[1].isNotEmpty() || locationDes[2].isNotEmpty()) {
            startDes =
                "(" + (if (locationDes[0].isEmpty()) tower else locationDes[0]) + (if (locationDes[1].isEmpty()) (if (unit.isEmpty()) unit else " $unit") else " ${locationDes[1]}") + (if (locationDes[2].isEmpty()) (if (floor.isEmpty()) floor else " $floor") else " ${locationDes[2]}") + ")"
        }
        if (unit.isEmpty()) {
            centerDes = tower + startDes
        } else if (floor.isEmpty()) {
            centerDes = tower + "-" + unit + startDes
        } else {
            centerDes = tower + "-" + unit + "-" + floor + startDes
        }

        return centerDes
    }


    /**
     * Pairs DEV_TYPE_ID and DEV_TYPE_NAME by index, so the name array must be at least as long as
     * the id array. A repeated id keeps the name from its last occurrence.
     */
    fun setTypeNameMap(context: Context): SparseArray<String> {
        val typeEnglishName = SparseArray<String>()
        for ((index, value) in DeviceManagement.DEV_TYPE_ID.withIndex()) {
            typeEnglishName.put(
                value,
                context.getString(DeviceManagement.DEV_TYPE_NAME[index])
            )
        }
        return typeEnglishName
    }
}
