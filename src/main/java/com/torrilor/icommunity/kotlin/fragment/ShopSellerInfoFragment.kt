/*
 * Loads one shop's basic details and shows them. refresh() posts the shop id from the "type"
 * argument, and only a reply with code 0 and state 1 reaches show(). show() stores the reply in
 * mInfo, fills the texts and loads the location picture with the same cloud_ip URL and token
 * cookie used for the shop pictures. The call and licence buttons read mInfo when tapped, so they
 * do nothing until a reply has arrived.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentShopSellerInfoLayoutBinding
import com.torrilor.icommunity.kotlin.GalleryBrowserActivity
import com.torrilor.icommunity.kotlin.ShopActivity
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.ShopListBean
import com.torrilor.icommunity.kotlin.struct.ShopsBasicDetailRet
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 商家信息：地址、营业时间、简介、资质和位置图。
 * <p> Seller info tab: address, hours, introduction, licences and the location picture ("type" = shop id).
 */
class ShopSellerInfoFragment : BaseFragment() {

    private var mViewBinding: FragmentShopSellerInfoLayoutBinding? = null
    /**
     * Stays null until the first successful reply, and each later reply replaces it.
     */
    private var mInfo: ShopsBasicDetailRet.ShopsBasicDetail? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mViewBinding = FragmentShopSellerInfoLayoutBinding.inflate(inflater, container, false)
        return mViewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewBinding?.callShop?.setOnClickListener {
            // The call goes through only when a phone number is known and isSingleClick() lets the
            // tap pass.
            if (CommonUtils.isSingleClick()) mInfo?.tel?.let { (activity as ShopActivity).callPhone(it) }
        }
        // 营业执照和卫生许可证 Business and hygiene licences
        mViewBinding?.sellerQualification?.setOnClickListener {
            // Null and blank entries are dropped. This gives zero, one or two pictures, in the
            // order business licence then work licence.
            val pics = listOfNotNull(mInfo?.businessLicense, mInfo?.workLicense).filter { it.isNotBlank() }
            if (CommonUtils.isSingleClick() && pics.isNotEmpty()) {
                startActivity(Intent(activity, GalleryBrowserActivity::class.java).apply {
                    // The gallery opens on the first remaining picture.
                    putExtra("index", 0)
                    putStringArrayListExtra("content", ArrayList(pics))
                })
            }
        }
        // Runs after the listeners are set, so they already exist when mInfo arrives.
        refresh()
    }

    fun refresh() {
        val community = Community()
        community.path = "regiapi/commMarket/getShopDetailById"
        val bean = ShopListBean()
        // getInt gives 0 when the key is missing, and the whole value is null when there is no
        // arguments bundle.
        bean.shopId = arguments?.getInt("type")
        community.data = bean
        // With no attached activity no request is made, and mDisposable becomes null.
        mDisposable = activity?.let {
            RetrofitClient.api()?.getShopDetail(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<ShopsBasicDetailRet>(it) {
                    override fun onSuccess(value: ShopsBasicDetailRet?) {
                        if (value?.code == 0 && value.state == 1) show(value.ret)
                    }
                }, { e -> LogCatUtil.log_e("throwable=$e") })
        }
    }

    private fun show(info: ShopsBasicDetailRet.ShopsBasicDetail) {
        mInfo = info
        mViewBinding?.sellerInfoLocation?.text = info.position
        mViewBinding?.sellerInfoWorkTime?.text = info.workTime
        mViewBinding?.sellerIntroduceContent?.text = info.introduction
        // If the binding is gone, the texts are still skipped quietly and the picture is not
        // loaded.
        val image = mViewBinding?.shopPositionPic ?: return
        val sp = PreferenceUtils.getInstance(image.context)
        // With no gisPic the image view is left as it was.
        info.gisPic?.let { pic ->
            Glide.with(image).load(GlideUrl("https://${sp?.getStringParam("cloud_ip")}/api/v2/community/rpc/$pic",
                LazyHeaders.Builder().addHeader("Cookie", "token=${sp?.getStringParam("app_token")}").build()))
                .placeholder(R.drawable.pic_no).error(R.drawable.pic_no).into(image)
        }
    }
}
