/*
 * Walks the shop application through the choose page, the shop type screen, the preparing screen
 * and the two-step OpenShopActivity form, with each backend answer set by reply under a request
 * key. The helper next taps a view, waits for the started intent and consumes it. pick builds on
 * next to hand a result back the way a picker would, and toast compares the latest toast with a
 * string resource. The tests cover a first application, how the review status steers the choose
 * page, a rejected shop being resubmitted or abandoned, and the profile's merchant switch checking
 * the application before opening the form.
 */
package com.torrilor.icommunity.apply

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.aigestudio.wheelpicker.WheelPicker
import com.torrilor.icommunity.BackendTestBase
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityApplyChooseBinding
import com.torrilor.icommunity.databinding.ActivityBusinessHoursBinding
import com.torrilor.icommunity.databinding.ActivityOpenShopBinding
import com.torrilor.icommunity.databinding.ActivityPreparingStoreBinding
import com.torrilor.icommunity.databinding.ActivityShopTypeBinding
import com.torrilor.icommunity.databinding.ActivityUserInfoBinding
import com.torrilor.icommunity.kotlin.CloudDeviceOperationActivity
import com.torrilor.icommunity.kotlin.SellerManagementActivity
import com.torrilor.icommunity.kotlin.struct.PayDetail
import com.torrilor.icommunity.kotlin.ui.apply.ApplyChooseActivity
import com.torrilor.icommunity.kotlin.ui.apply.BusinessHoursActivity
import com.torrilor.icommunity.kotlin.ui.apply.MapActivity
import com.torrilor.icommunity.kotlin.ui.apply.OpenShopActivity
import com.torrilor.icommunity.kotlin.ui.apply.PreparingStoreActivity
import com.torrilor.icommunity.kotlin.ui.apply.ShopTypeActivity
import com.torrilor.icommunity.kotlin.struct.ShopsBasicDetailRet
import com.zhihu.matisse.internal.ui.PickActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** J56 apply to open a shop in the community market (ApplyChooseActivity and the profile's BusinessResultObserver). */
@RunWith(RobolectricTestRunner::class)
class OpenShopTest : BackendTestBase() {

    /**
     * Key of the review-status query; its checkStatus decides where the business entry of the
     * choose page leads.
     */
    private val check = "rpc POST regiapi/commMarketWeb/getShopCheckStatus"

    @Before
    fun signedIn() {
        prefs.saveParam("app_token", "tok")
        prefs.saveParam("phone", "13800000000")
    }

    /**
     * Consumes the intent with nextStartedActivity, so a later call does not see a screen opened
     * by an earlier tap.
     */
    private fun next(from: Activity, tapped: View): Intent {
        tap(tapped)
        waitUntil("the next screen") { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    /**
     * Compares against the latest toast only, so it must be called right after the action that
     * raised the toast.
     */
    private fun toast(text: Int, activity: Activity) = assertEquals(activity.getString(text), ShadowToast.getTextOfLatestToast())

    /** Taps [tapped], which opens a screen for a result, and hands [result] back. */
    private fun pick(form: Activity, tapped: View, result: Intent) =
        shadowOf(form).receiveResult(next(form, tapped), Activity.RESULT_OK, result)

    /**
     * A 4000 dp tall screen gives the long form and the pickers far down it a place on screen.
     */
    @Test
    @Config(qualifiers = "w400dp-h4000dp")
    fun aNewShopIsChosenPreparedFilledInAndSentForReview() {
        // checkStatus 0 sends the business entry to the shop type screen, after a status check
        // sent with the signed-in phone as userId.
        reply(check, """{"code":0,"state":1,"ret":{"checkStatus":0}}""")
        val choose = Robolectric.buildActivity(ApplyChooseActivity::class.java, Intent().putExtra("id", "A1")).setup().get()
        val toType = next(choose, binding<ActivityApplyChooseBinding>(choose).business)
        assertEquals(ShopTypeActivity::class.java.name, toType.component!!.className)
        assertTrue(backend.requests.single().body.contains("\"userId\":\"13800000000\""))
        val type = Robolectric.buildActivity(ShopTypeActivity::class.java, toType).setup().get()
        val toPrepare = next(type, binding<ActivityShopTypeBinding>(type).next)
        // The type screen's default choice is sent as 0, because the screens count types from 0;
        // it becomes shopType 1 in the request checked further down.
        assertEquals(0, toPrepare.getIntExtra("type", -1))
        val prepare = Robolectric.buildActivity(PreparingStoreActivity::class.java, toPrepare).setup().get()
        val prepared = binding<ActivityPreparingStoreBinding>(prepare)
        assertEquals(prepare.getString(R.string.preparing_store_sub_1), prepared.subtitle.text.toString())
        val toForm = next(prepare, prepared.next)
        assertEquals(OpenShopActivity::class.java.name, toForm.component!!.className)
        assertEquals("A1", toForm.getStringExtra("id"))

        // Camera, storage and location are granted up front, so the form's pickers and map are not
        // held up by permission requests.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // The replies are set before the form is built, because the form asks for the market's
        // shop types as it starts and that list is awaited below.
        reply("rpc POST regiapi/commMarket/getMarketShopType", """{"code":0,"state":1,"ret":[{"shopTypeId":4,"shopTypeName":"Food"}]}""")
        reply("POST api/v2/rpc/app/A1/regiapi/uploadMutiFileByOutside", """{"code":0,"state":1,"ret":"/files/business/p.jpg"}""")
        reply("rpc POST regiapi/commMarketWeb/createMarketShop", """{"code":0,"state":1}""")
        val form = Robolectric.buildActivity(OpenShopActivity::class.java, toForm).setup().get()
        val view = binding<ActivityOpenShopBinding>(form)
        waitUntil("the shop types") { view.shopTypeRv.adapter!!.itemCount == 1 }
        view.shopName.setText("Tea House"); view.shopLocation.setText("Gate 2"); view.shopOwner.setText("Li Lei")
        view.shopPhone.setText("13800000000"); view.shopProfile.setText("Tea and cake")
        // With the text fields filled, step 1 refuses for what is still missing in a fixed order:
        // first the map position, then the business hours, then the cover.
        tap(view.next)
        toast(R.string.shop_position_error, form)
        val toMap = next(form, view.shopPosition)
        assertEquals(MapActivity::class.java.name, toMap.component!!.className)
        // The map hands back a PayDetail.Detail: desc becomes the location text, and realFee 22.5
        // is what the request later sends as lat.
        shadowOf(form).receiveResult(toMap, Activity.RESULT_OK,
            Intent().putExtra("content", PayDetail.Detail().apply { desc = "1 Garden Road"; realFee = 22.5; totalFee = 113.9 }))
        assertEquals("1 Garden Road", view.shopLocation.text.toString())
        tap(view.next)
        toast(R.string.business_hours_select, form)
        // one range of hours on Monday and Tuesday, chosen on the wheels of the hours screen
        val toHours = next(form, view.businessHoursBt)
        val hours = Robolectric.buildActivity(BusinessHoursActivity::class.java, toHours).setup().get()
        val set = binding<ActivityBusinessHoursBinding>(hours)
        // Only one range of hours shows at first, so startDate2 stays gone.
        assertEquals(View.GONE, set.startDate2.visibility)
        set.cb1.isChecked = true; set.cb2.isChecked = true
        // The wheels step in half hours from 00:00: position 18 is 09:00 and position 36 is 18:00,
        // which gives the range 09:00-18:00 checked below.
        for ((field, at) in listOf(set.startDate1 to 18, set.endDate1 to 36)) {
            tap(field)
            val wheel = ShadowDialog.getLatestDialog() as AlertDialog
            wheel.findViewById<WheelPicker>(R.id.time)!!.setSelectedItemPosition(at)
            wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        Thread.sleep(510)
        shadowOf(hours).clickMenuItem(R.id.save)
        assertTrue(hours.isFinishing)
        // The hours screen was built on its own, so its result intent is passed back to the form
        // by hand with receiveResult.
        shadowOf(form).receiveResult(toHours, Activity.RESULT_OK, shadowOf(hours).resultIntent)
        // The chosen days are joined with 、 and the range follows on a new line; checkboxes 1 and
        // 2 are Monday and Tuesday and are sent as week 1,2.
        assertEquals(form.getString(R.string.date_mon) + "、" + form.getString(R.string.date_tue) + "\n09:00-18:00", view.businessHoursBt.text.toString())
        tap(view.next)
        toast(R.string.shop_cover_error, form)

        // A 64-byte file in the cache directory is the path that every picker result returns.
        val photo = File(app.cacheDir, "p.jpg").apply { writeBytes(ByteArray(64)) }.path
        val photos = Intent().putStringArrayListExtra(PickActivity.EXTRA_RESULT_SELECTION_PATH, arrayListOf(photo))
        waitUntil("the cover tile") { view.shopCoverRv.findViewHolderForAdapterPosition(0) != null }
        // The pick handle inside the first cover tile must be laid out with a non-zero height
        // before the tile is tapped.
        assertTrue(view.shopCoverRv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.activity_handle_pick).height > 0)
        pick(form, view.shopCoverRv.findViewHolderForAdapterPosition(0)!!.itemView, photos)
        pick(form, view.logoPicker, photos)
        tap(view.next)
        // With a cover and a logo added, step 1 passes and the second step's layout becomes
        // visible.
        assertEquals(View.VISIBLE, view.dataSubmitLayout.visibility)
        // step 2 shows its pickers, not the step-1 form
        assertTrue(view.submit.isShown && !view.next.isShown && !view.shopName.isShown)
        for (slot in listOf(view.businessLicensePicker, view.hygienicLicensePicker, view.shopPicPicker, view.shopOwnerPicPicker)) pick(form, slot, photos)
        tap(view.submit)
        waitUntil("the application") { requestKeys().contains("rpc POST regiapi/commMarketWeb/createMarketShop") }
        // Six uploads happen: the cover and the logo from step 1 and the four licence and photo
        // pickers from step 2, all answered with the same path.
        assertEquals(6, requestKeys().count { it == "POST api/v2/rpc/app/A1/regiapi/uploadMutiFileByOutside" })
        val sent = backend.requests.last { it.key == "rpc POST regiapi/commMarketWeb/createMarketShop" }
        assertTrue(sent.path, sent.path.contains("app_id=A1"))
        // lat appears with escaped quotes, so the position travels as a JSON string nested inside
        // the body; shopTypeId 4 is the only listed type, and workLicense carries the uploaded
        // path.
        for (part in listOf("\"shopTypeId\":4", "\"shopType\":1", "\"shopName\":\"Tea House\"", "\"week\":\"1,2\"",
                "\"workTime\":\"09:00-18:00\"", "\"lat\\\":\\\"22.5\\\"", "\"workLicense\":\"/files/business/p.jpg\""))
            assertTrue(sent.body, sent.body.contains(part))
        // After creation the form opens itself again with status 1, which is the under-review
        // page.
        waitUntil("the review page") { shadowOf(form).peekNextStartedActivity() != null }
        val toReview = shadowOf(form).nextStartedActivity
        assertEquals(OpenShopActivity::class.java.name, toReview.component!!.className)
        assertEquals(1, toReview.getIntExtra("status", -1))
    }

    @Test
    fun theReviewStatusDecidesWhereChoosingBusinessLeads() {
        val choose = Robolectric.buildActivity(ApplyChooseActivity::class.java, Intent().putExtra("id", "A1")).setup().get()
        val business = binding<ActivityApplyChooseBinding>(choose).business
        // checkStatus 3 opens the form with status 3, and the des text goes along as the reason in
        // content.
        reply(check, """{"code":0,"state":1,"ret":{"checkStatus":3,"des":"Licence blurred"}}""")
        val rejected = next(choose, business)
        assertEquals(OpenShopActivity::class.java.name, rejected.component!!.className)
        assertEquals(3, rejected.getIntExtra("status", -1))
        assertEquals("Licence blurred", rejected.getStringExtra("content"))

        // checkStatus 2 sends a login with role 2 for A1, stores identity 2 and opens seller
        // management.
        reply(check, """{"code":0,"state":1,"ret":{"checkStatus":2}}""")
        reply("POST api/v2/login", """{"code":0}""")
        assertEquals(SellerManagementActivity::class.java.name, next(choose, business).component!!.className)
        val login = backend.requests.last { it.key == "POST api/v2/login" }.body
        assertTrue(login, login.contains("\"app_id\":\"A1\"") && login.contains("\"role\":2"))
        assertEquals(2, prefs.getIntParam("identity"))
    }

    @Test
    fun aRejectedShopShowsTheReasonAndIsResubmittedOrAbandoned() {
        // The rejected state is given straight in the intent, as status 3 and the reason, without
        // asking the backend.
        val rejected = Intent().putExtra("id", "A1").putExtra("status", 3).putExtra("content", "Licence blurred")
        val form = Robolectric.buildActivity(OpenShopActivity::class.java, rejected).setup().get()
        val view = binding<ActivityOpenShopBinding>(form)
        assertEquals(form.getString(R.string.review_failed), view.applyStatus.text.toString())
        assertEquals("Licence blurred", view.applySub.text.toString())
        assertEquals(View.VISIBLE, view.resubmit.visibility)
        assertEquals(View.VISIBLE, view.abandon.visibility)

        // a catering shop (shopType 1) is prepared again as catering (the screens count types from 0)
        reply("rpc POST regiapi/commMarketWeb/getShopDetailById", """{"code":0,"state":1,"ret":{"shopId":8,"shopType":1,"shopTypeId":22,
            "shopName":"Tea House","linkName":"Li Lei","tel":"13800000000","position":"Gate 2","introduction":"Tea","gisPos":"22.5,113.9",
            "week":"1,2","workTime":"09:00-18:00","shopPicPath":"/files/business/c.jpg","logo":"/files/business/l.jpg",
            "businessLicense":"/files/business/b.jpg","workLicense":"/files/business/w.jpg","doorPicPath":"/files/business/d.jpg","handIdPhoto":"/files/business/h.jpg"}}""")
        // Resubmitting fetches the earlier shop detail and passes it on as a ShopsBasicDetail in
        // content; the preparing screen and then the form carry it forward.
        val again = next(form, view.resubmit)
        assertEquals(PreparingStoreActivity::class.java.name, again.component!!.className)
        assertEquals("Tea House", (again.getSerializableExtra("content") as ShopsBasicDetailRet.ShopsBasicDetail).shopName)
        val prepare = Robolectric.buildActivity(PreparingStoreActivity::class.java, again).setup().get()
        assertEquals(prepare.getString(R.string.preparing_store_sub_1), binding<ActivityPreparingStoreBinding>(prepare).subtitle.text.toString())
        // the form, filled in from the earlier application, sends its type again (id 22, the second in the list)
        reply("rpc POST regiapi/commMarket/getMarketShopType", """{"code":0,"state":1,"ret":[{"shopTypeId":21,"shopTypeName":"Food"},{"shopTypeId":22,"shopTypeName":"Tea"}]}""")
        reply("rpc POST regiapi/commMarketWeb/createMarketShop", """{"code":0,"state":1}""")
        // The form is built from the preparing screen's next intent, so it starts filled in with
        // the earlier detail.
        val resent = Robolectric.buildActivity(OpenShopActivity::class.java, next(prepare, binding<ActivityPreparingStoreBinding>(prepare).next)).setup().get()
        val filled = binding<ActivityOpenShopBinding>(resent)
        waitUntil("the shop types") { filled.shopTypeRv.adapter!!.itemCount == 2 }
        // Both steps pass without any input, since every field and photo path comes from the
        // earlier detail.
        tap(filled.next)
        tap(filled.submit)
        waitUntil("the review page") { shadowOf(resent).peekNextStartedActivity() != null }
        assertEquals(1, shadowOf(resent).nextStartedActivity.getIntExtra("status", -1))
        val body = backend.requests.last { it.key == "rpc POST regiapi/commMarketWeb/createMarketShop" }.body
        // The resubmission carries shopId 8 back, together with type id 22 matched from the
        // two-item list.
        assertTrue(body, body.contains("\"shopTypeId\":22") && body.contains("\"shopId\":8"))

        reply("rpc POST regiapi/commMarket/abandonShop", """{"code":0,"state":1}""")
        // A fresh form from the same rejected intent covers abandoning: abandonShop is sent with
        // the phone as userId, and the choose page opens.
        val form2 = Robolectric.buildActivity(OpenShopActivity::class.java, rejected).setup().get()
        val toChoose = next(form2, binding<ActivityOpenShopBinding>(form2).abandon)
        assertEquals(ApplyChooseActivity::class.java.name, toChoose.component!!.className)
        assertTrue(backend.requests.last { it.key == "rpc POST regiapi/commMarket/abandonShop" }.body.contains("\"userId\":\"13800000000\""))
    }

    @Test
    fun theProfileSwitchToMerchantChecksTheApplicationFirst() {
        residentHome()
        reply("rpc POST regiapi/baseOwner/userinfo", """{"code":0,"state":1,"ret":{"user_flag":1,"check_status":0,"isOldMan":0}}""")
        reply(check, """{"code":0,"state":1,"ret":{"checkStatus":1,"des":""}}""")
        // Category 5 opens the profile; with user_flag 1 and checkStatus 1 in the answers, its
        // switch becomes visible and reads as_merchant.
        val profile = Robolectric.buildActivity(CloudDeviceOperationActivity::class.java, Intent().putExtra("category", 5)).setup().get()
        val switch = binding<ActivityUserInfoBinding>(profile).switchId
        waitUntil("the merchant switch") { switch.visibility == View.VISIBLE }
        assertEquals(profile.getString(R.string.as_merchant), switch.text.toString())
        val toShop = next(profile, switch)
        assertEquals(OpenShopActivity::class.java.name, toShop.component!!.className)
        assertEquals(1, toShop.getIntExtra("status", -1))
        // The community id is 1024 here, since no intent in this test carries A1.
        assertEquals("1024", toShop.getStringExtra("id"))
        val review = Robolectric.buildActivity(OpenShopActivity::class.java, toShop).setup().get()
        val shown = binding<ActivityOpenShopBinding>(review)
        assertEquals(review.getString(R.string.in_review), shown.applyStatus.text.toString())
        // Under review the form shows only the status: applyStatus is on screen, and the step-1
        // next button is not.
        assertTrue(shown.applyStatus.isShown && !shown.next.isShown)
    }
}
