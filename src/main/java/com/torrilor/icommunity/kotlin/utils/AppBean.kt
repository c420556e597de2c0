/*
 * Describes one community function entry identified by uid, with a display name plus an icon and a
 * launch Intent that are both recomputed from uid through the companion lookup tables on every
 * read. The companion maps each known uid to a drawable and, for eleven of them, to an Intent that
 * starts the matching Activity from the Activity on top of ActivityStack. Entries are Parcelable
 * so they can travel in Intents or bundles; fields are written and read in the same order, and
 * option, an ADD/REMOVE/NONE mark, is not carried across.
 */
package com.torrilor.icommunity.kotlin.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.ConvenientActivity
import com.torrilor.icommunity.kotlin.GuideListActivity
import com.torrilor.icommunity.kotlin.MailListActivity
import com.torrilor.icommunity.kotlin.MarketActivity
import com.torrilor.icommunity.kotlin.PartyListActivity
import com.torrilor.icommunity.kotlin.VisitorHandleActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.ui.access.AccessActivity
import com.torrilor.icommunity.kotlin.ui.express.ExpressHomeNewActivity
import com.torrilor.icommunity.kotlin.ui.pay.PayHomeActivity
import com.torrilor.icommunity.kotlin.ui.repair.RepairHomeActivity

class AppBean() : Parcelable {

    var name: String = ""

    var uid: String = ""

    /**
     * Every read derives the icon from uid: getFunctionDrawable returns -1 for an unknown uid,
     * which falls back to the repair drawable, e.g. uid "monitor" gives nav_monitor while uid ""
     * gives ic_a_weixiu.
     */
    var iconRes: Int = -1
        get() = getFunctionDrawable(uid).takeIf { it != -1 } ?: R.drawable.ic_a_weixiu

    /**
     * Each read builds a fresh Intent through getFunctionActionByUrl, so it needs an Activity on
     * ActivityStack, and it is null for uids without a screen such as "intercom".
     */
    var action: Intent? = null
        get() = getFunctionActionByUrl(uid)

    var option: Option = Option.NONE

    /**
     * Reads fields in exactly the order writeToParcel writes them; option is not in the parcel, so
     * an unparceled copy always starts as NONE.
     */
    constructor(parcel: Parcel) : this() {
        name = parcel.readString() ?: ""
        uid = parcel.readString() ?: ""
        iconRes = parcel.readInt()
        action = parcel.readParcelable(Intent::class.java.classLoader)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(uid)
        parcel.writeInt(iconRes)
        // Goes through the action getter, so the parcel carries the Intent built from uid at write
        // time.
        parcel.writeParcelable(action, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppBean> = object : Parcelable.Creator<AppBean> {
            override fun createFromParcel(parcel: Parcel): AppBean {
                return AppBean(parcel)
            }

            override fun newArray(size: Int): Array<AppBean?> {
                return arrayOfNulls(size)
            }
        }

        enum class Option {
            ADD, REMOVE, NONE
        }

        /**
         * Returns -1 when the uid is absent; the map is rebuilt on every call.
         */
        fun getFunctionDrawable(appUid: String): Int {
            val map = mapOf(
                "repair" to R.drawable.ic_a_weixiu,
                "booking" to R.drawable.ic_a_yuding,
                "delivery" to R.drawable.ic_a_kuaidi,
                "visitor" to R.drawable.ic_a_fangke,
                "mailbox" to R.drawable.ic_a_xinxiang,
                "payment" to R.drawable.ic_a_jiaofei,
                "eshop" to R.drawable.ic_a_shop,
                "facility" to R.drawable.ic_a_bianmin,
                "cpcLearning" to R.drawable.ic_a_dangxuexi,
                "guideline" to R.drawable.ic_a_zhinan,
                "access" to R.drawable.ic_a_menjin,
                "monitor" to R.drawable.nav_monitor,
                "intercom" to R.drawable.nav_call,
                "openDoor" to R.drawable.nav_access,
                "liftControl" to R.drawable.nav_elevator,
                "homeAutomation" to R.drawable.nav_smarthome
            )

            return map[appUid] ?: -1
        }

        fun getFunctionActionByUrl(funcUrl: String): Intent? {
            // Requires a top Activity: with an empty stack the !! below throws. Intents for all
            // uids are built on each call, though only one is returned.
            val context: Activity? = ActivityStack.getTopStack()

            // Booking has no native screen: it opens WebViewActivity with the page extra set to
            // the booking path.
            val bookingIntent = Intent()
            bookingIntent.putExtra("page", "/booking")
            bookingIntent.setClass(context!!, WebViewActivity::class.java)

            val map = mapOf(
                "repair" to Intent(context as Context, RepairHomeActivity::class.java),
                "booking" to bookingIntent,
                "delivery" to Intent(context as Context, ExpressHomeNewActivity::class.java),
                "visitor" to Intent(context as Context, VisitorHandleActivity::class.java),
                "mailbox" to Intent(context as Context, MailListActivity::class.java),
                "payment" to Intent(context as Context, PayHomeActivity::class.java),
                "eshop" to Intent(context as Context, MarketActivity::class.java),
                "facility" to Intent(context as Context, ConvenientActivity::class.java),
                "cpcLearning" to Intent(context as Context, PartyListActivity::class.java),
                "guideline" to Intent(context as Context, GuideListActivity::class.java),
                "access" to Intent(context as Context, AccessActivity::class.java)
            )

            // Null for any uid outside these eleven keys, including the five navigation uids that
            // do have icons in getFunctionDrawable.
            return map[funcUrl]
        }
    }
}
