/*
 * The profile tab: nickname, masked phone and avatar, shortcut buttons, and a list of entry
 * groups. onViewCreated wires the clicks and builds the groups once, from service flags kept in
 * PreferenceUtils. onResume fills the header from cached preferences, then asks the server for the
 * current profile. That response updates the nickname, the stored gender and the avatar. Both
 * network calls keep their subscription in the inherited mDisposable, and each new call replaces
 * the stored one.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentMyNewBinding
import com.torrilor.icommunity.kotlin.CloudDeviceOperationActivity
import com.torrilor.icommunity.kotlin.adapter.MyEntryGroupAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Avatar
import com.torrilor.icommunity.kotlin.struct.Benefit
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Page
import com.torrilor.icommunity.kotlin.struct.UserConf
import com.torrilor.icommunity.kotlin.ui.benefit.PointsActivity
import com.torrilor.icommunity.kotlin.ui.benefit.TicketCenterActivity
import com.torrilor.icommunity.kotlin.ui.my.SettingsActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The "my" tab of RootActivity: profile header, coupons and points, and the grouped entries that
 * MyEntryGroupAdapter opens by their icon.
 */
class MyNewFragment : BaseFragment() {

    /**
     * Set in onCreateView; every later use goes through safe calls.
     */
    var mViewBinding: FragmentMyNewBinding? = null

    private var mAdapter: MyEntryGroupAdapter? = null

    companion object {
        val TAG = "MyNewFragment"
        fun newInstance() = MyNewFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mViewBinding = FragmentMyNewBinding.inflate(inflater, container, false)
        return mViewBinding?.root!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One handler shared by the avatar, avatarNext and the nickname. isSingleClick filters
        // repeated taps before the device operation screen opens with category 4.
        val profile = View.OnClickListener {
            if (CommonUtils.isSingleClick()) {
                val intent = Intent(requireActivity(), CloudDeviceOperationActivity::class.java)
                intent.putExtra("category", 4)
                startActivity(intent)
            }
        }
        mViewBinding?.avatar?.setOnClickListener(profile)
        mViewBinding?.avatarNext?.setOnClickListener(profile)
        mViewBinding?.nickname?.setOnClickListener(profile)
        mViewBinding?.setting?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                // Category 0 is the account section of the settings screen.
                val intent = Intent(requireActivity(), SettingsActivity::class.java)
                intent.putExtra("category", 0)
                startActivity(intent)
            }
        }
        mViewBinding?.ticket?.setOnClickListener {
            // A tap first fetches the coupon count. The coupon centre opens only if that request
            // succeeds.
            if (CommonUtils.isSingleClick()) getCouponCount()
        }
        mViewBinding?.accrue?.setOnClickListener {
            if (CommonUtils.isSingleClick()) startActivity(Intent(requireActivity(), PointsActivity::class.java))
        }
        mViewBinding?.myRv?.run {
            // canScrollVertically returns false, so the list never scrolls by itself.
            layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // The groups are built once here, so changes to the service flags only show when the
            // view is created again.
            mAdapter = MyEntryGroupAdapter(context, buildItems())
            adapter = mAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        val sp = PreferenceUtils.getInstance(requireActivity())
        // Cached values show at once; getUserPro replaces the nickname when the server answers.
        mViewBinding?.nickname?.text = sp?.getStringParam("nickname")
        val phone = sp?.getStringParam("phone")
        // Masks the phone to its first three and last four characters: 12345678901 becomes
        // 123****8901.
        mViewBinding?.phone?.text = (phone?.take(3)).toString() + "****" + (phone?.takeLast(4)).toString()
        getUserPro()
    }

    /**
     * One row a group; each entry is found again by its icon in MyEntryGroupAdapter. The repair, booking
     * and activity entries follow the community's service flags.
     */
    private fun buildItems(): MutableList<DeviceInfo> {
        // Each group is a DeviceInfo whose bean list holds its entries. A flag value of 1 adds the
        // entry, and any other value leaves it out. Each entry is identified by its image
        // drawable.
        val sp = PreferenceUtils.getInstance(requireActivity())
        val order = DeviceInfo(getString(R.string.my_order))
        order.bean = ArrayList<DeviceInfo>().apply {
            if (sp?.getIntParam("repair_service") == 1)
                add(DeviceInfo(getString(R.string.my_work_order)).apply { image = R.drawable.my_ic_repairorder })
            add(DeviceInfo(getString(R.string.product_order)).apply { image = R.drawable.my_ic_shoporder })
            add(DeviceInfo(getString(R.string.reservation_order)).apply { image = R.drawable.my_ic_shopbooking })
        }
        val booking = DeviceInfo(getString(R.string.my_booking))
        booking.bean = ArrayList<DeviceInfo>().apply {
            if (sp?.getIntParam("info_service") == 1)
                add(DeviceInfo(getString(R.string.event_participation)).apply { image = R.drawable.my_ic_activity })
            if (sp?.getIntParam("booking_service") == 1)
                add(DeviceInfo(getString(R.string.place_booking)).apply { image = R.drawable.my_ic_venue })
        }
        val posts = DeviceInfo(getString(R.string.my_posts))
        posts.bean = arrayListOf(
            DeviceInfo(getString(R.string.forum)).apply { image = R.drawable.my_ic_tiezi },
            DeviceInfo(getString(R.string.flea_street)).apply { image = R.drawable.my_ic_tiaozaojie },
            DeviceInfo(getString(R.string.leaseInfoTitle)).apply { image = R.drawable.my_ic_gongxiang }
        )
        val more = DeviceInfo(getString(R.string.more))
        more.bean = arrayListOf(
            DeviceInfo(getString(R.string.smart_home_setup)).apply { image = R.drawable.my_icon_resident },
            DeviceInfo(getString(R.string.about)).apply { image = R.drawable.my_ic_about }
        )
        val items = mutableListOf(order)
        // The booking group is dropped when it has no entries. The order group always has at least
        // two entries and is always shown.
        if (booking.bean!!.isNotEmpty()) items.add(booking)
        items.add(posts)
        items.add(more)
        return items
    }

    /** Opens the coupon centre with the user's coupon count (extra "content"), asked as PointsActivity asks it. */
    private fun getCouponCount() {
        // The request is a Community envelope holding a path and a Page that carries the stored
        // phone as userId.
        val community = Community()
        community.path = "regiapi/commMarket/getMyTotalCouponAndScore"
        val data = Page()
        data.userId = PreferenceUtils.getInstance(requireActivity())?.getStringParam("phone")
        community.data = data
        // Runs on the io scheduler and delivers on the main thread, where startActivity is called.
        mDisposable = RetrofitClient.api()?.getBenefit(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<Benefit>(requireActivity()) {
                override fun onSuccess(value: Benefit?) {
                    // Only code 0 together with state 1 counts as success. Any other reply is
                    // ignored, and no screen opens.
                    if (value?.code == 0 && value.state == 1) {
                        // A null totalCoupon is sent as "0" in the content extra.
                        startActivity(Intent(requireActivity(), TicketCenterActivity::class.java)
                            .putExtra("content", (value.ret.totalCoupon ?: 0).toString()))
                    }
                }
            }) { throwable: Throwable? -> LogCatUtil.log_e("throwable=$throwable") }
    }

    private fun getUserPro() {
        val query = Community()
        query.path = "regiapi/baseOwner/userinfo"
        val api = Avatar()
        api.userid = PreferenceUtils.getInstance(requireActivity())?.getStringParam("phone")
        query.data = api
        mDisposable = RetrofitClient.api()?.getUserConf(query)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<UserConf?>(requireActivity()) {
                override fun onSuccess(data: UserConf?) {
                    // Same success rule as the coupon request; ret is then expected to be present.
                    if (data?.code == 0 && data.state == 1) {
                        val ret = data.ret!!
                        val sp = PreferenceUtils.getInstance(requireActivity())
                        mViewBinding?.nickname?.text = ret.nickname
                        sp?.saveParam("nickname", ret.nickname)
                        // A null gender leaves the stored gender unchanged.
                        if (ret.gender != null) sp?.saveParam("gender", ret.gender!!)
                        // The avatar path from the server is joined with the stored cloud_ip and
                        // community_id. Glide loads it through a GlideUrl with LazyHeaders, so the
                        // request carries the stored app_token as a cookie.
                        val headUrl = "https://${sp?.getStringParam("cloud_ip")}/api/v2/community/rpc/${ret.avatar}" +
                                "?app_id=${sp?.getStringParam("community_id")}"
                        val headers = LazyHeaders.Builder()
                            .addHeader("Cookie", "token=${sp?.getStringParam("app_token")}")
                            .addHeader("Content-type", "application/json").build()
                        // Uses mypage_figure_m for gender 1 or null and mypage_figure_f otherwise.
                        // The same drawable serves as placeholder and error image.
                        val figure = if (ret.gender == 1 || ret.gender == null) R.drawable.mypage_figure_m else R.drawable.mypage_figure_f
                        // Glide loading is skipped when the binding or avatar view is null.
                        mViewBinding?.avatar?.let {
                            Glide.with(requireContext()).load(GlideUrl(headUrl, headers))
                                .placeholder(figure).error(figure).circleCrop().into(it)
                        }
                    }
                }
            }) { throwable: Throwable? -> LogCatUtil.log_e("throwable=$throwable") }
    }
}
