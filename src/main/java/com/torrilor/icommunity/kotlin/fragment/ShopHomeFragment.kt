/*
 * Loads one shop's home data and fills this tab with it. refresh() posts the shop id taken from
 * the "type" argument, and only a reply with code 0 and state 1 reaches show(). show() first hands
 * the reply to the OnDataListener, then fills the texts, the picture pager, the hot-goods list and
 * the comment list. Both lists are owned here and refilled in place before their adapters are
 * refreshed. The buttons use state left by the last reply (mTel) or held by the host ShopActivity
 * (its pager, shop name, call helper and shared cart), so every tap casts the host to
 * ShopActivity.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.animation.doOnEnd
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentShopHomeLayoutBinding
import com.torrilor.icommunity.kotlin.ShopActivity
import com.torrilor.icommunity.kotlin.ShoppingCartActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.adapter.ShopHomeGoodsAdapter
import com.torrilor.icommunity.kotlin.adapter.ShopHomeWordsAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.ShopListBean
import com.torrilor.icommunity.kotlin.struct.ShopsHomeRet
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 店铺首页：封面图、地址、营业时间、热卖商品和最新评价。
 * <p> Shop home tab: cover pictures, address, hours, hot goods and latest reviews ("type" = shop id).
 */
class ShopHomeFragment : BaseFragment() {

    /**
     * Receives each successful reply from show(), before any view of this tab is filled.
     */
    interface OnDataListener {
        fun onData(data: ShopsHomeRet.ShopsHomeDetails?)
    }

    /**
     * Null until onCreateView runs, so every use goes through ?. except the return in
     * onCreateView.
     */
    private var mViewBinding: FragmentShopHomeLayoutBinding? = null
    private var mOnDataListener: OnDataListener? = null
    /**
     * Shop id from the "type" argument, or 0 when it is absent; it is used by the request, the
     * cart screen and the booking page.
     */
    private var mType = 0
    /**
     * Stays null until a reply arrives, so the call button does nothing before then.
     */
    private var mTel: String? = null
    /**
     * Owned by this fragment and handed to the adapter once; show() clears and refills this same
     * list rather than replacing it.
     */
    private val mGoodsData: MutableList<ShopsHomeRet.ShopsHomeDetails.HotPro> = ArrayList()
    private val mWordsData: MutableList<ShopsHomeRet.ShopsHomeDetails.UserBean> = ArrayList()
    private var mGoodsAdapter: ShopHomeGoodsAdapter? = null
    private var mWordsAdapter: ShopHomeWordsAdapter? = null

    /**
     * Holds a single listener; a second call replaces the first.
     */
    fun setOnDataListener(listener: OnDataListener) {
        mOnDataListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mViewBinding = FragmentShopHomeLayoutBinding.inflate(inflater, container, false)
        return mViewBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mType = arguments?.getInt("type") ?: 0
        // The category defaults to 1 when the key is missing, but is null when the fragment has no
        // arguments bundle at all.
        mGoodsAdapter = ShopHomeGoodsAdapter(requireActivity(), mGoodsData, arguments?.getInt("category", 1))
        mViewBinding?.goodsRv?.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mGoodsAdapter
        }
        mWordsAdapter = ShopHomeWordsAdapter(requireActivity(), mWordsData)
        mViewBinding?.wordsRv?.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = mWordsAdapter
        }
        // "更多" 跳到商品和评价标签页 More goes to the goods and review tabs
        mViewBinding?.goodsMore?.setOnClickListener { (activity as ShopActivity).mViewPager?.currentItem = 1 }
        // The indices 1 and 2 are pages of ShopActivity's pager. The cast means a tap throws
        // ClassCastException if the fragment sits in any other activity.
        mViewBinding?.wordsMore?.setOnClickListener { (activity as ShopActivity).mViewPager?.currentItem = 2 }
        mViewBinding?.callShop?.setOnClickListener {
            // The call goes through only when a reply has set mTel and isSingleClick() lets the
            // tap pass.
            if (CommonUtils.isSingleClick()) mTel?.let { (activity as ShopActivity).callPhone(it) }
        }
        mViewBinding?.shopping?.setOnClickListener {
            startActivity(Intent(requireActivity(), ShoppingCartActivity::class.java).apply {
                putExtra("name", (activity as ShopActivity).shopName)
                // The cart screen gets the shop name from the host activity and the shop id from
                // mType.
                putExtra("id", mType)
            })
        }
        mViewBinding?.booking?.setOnClickListener {
            if (CommonUtils.isSingleClick()) startActivity(Intent(activity, WebViewActivity::class.java).apply {
                putExtra("page", "/business/#/booking")
                // The shop id is passed as JSON; for example, mType 12 gives {"shopId":12}.
                putExtra("url_data", "{\"shopId\":$mType}")
            })
        }
        // Runs last, after both adapters exist, so that show() can refresh them.
        refresh()
    }

    override fun onResume() {
        super.onResume()
        // Redraws the cart icon without the shake each time the tab comes back, for example after
        // the cart screen closes.
        updateShoppingState(false)
    }

    fun refresh() {
        val community = Community()
        community.path = "regiapi/commMarket/getAppShopDetailById"
        val bean = ShopListBean()
        bean.page = 1
        bean.shopId = mType
        community.data = bean
        // With no attached activity no request is made, and mDisposable becomes null.
        mDisposable = activity?.let {
            RetrofitClient.api()?.getShopContent(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<ShopsHomeRet>(it) {
                    override fun onSuccess(value: ShopsHomeRet?) {
                        if (value?.code == 0 && value.state == 1) show(value.ret)
                    }
                }, { e -> LogCatUtil.log_e("throwable=$e") })
        }
    }

    private fun show(data: ShopsHomeRet.ShopsHomeDetails) {
        // The listener gets the data before mTel or any view is updated.
        mOnDataListener?.onData(data)
        mTel = data.tel
        mViewBinding?.shopLocation?.text = data.position
        mViewBinding?.shopWorkTime?.text = data.workTime
        // The booking button shows only when isBooking is exactly 1; any other value hides it.
        mViewBinding?.booking?.visibility = if (data.isBooking == 1) View.VISIBLE else View.GONE
        // Blank pieces are dropped. For example, "a.jpg,,b.jpg," gives [a.jpg, b.jpg], and a null
        // path gives an empty list.
        val pics = data.shopPicPath?.split(",")?.filter { it.isNotBlank() } ?: emptyList()
        mViewBinding?.picViewPager?.let { pager ->
            pager.adapter = PicPagerAdapter(requireActivity(), pics)
            // Starts at "1/2" for two pictures, or empty text when there are none.
            mViewBinding?.roomPicIndicator?.text = if (pics.isEmpty()) "" else "1/${pics.size}"
            pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // Pages count from 0, so the third of five pages shows "3/5".
                    mViewBinding?.roomPicIndicator?.text = "${position + 1}/${pics.size}"
                }
            })
        }
        mViewBinding?.shopPicIndicatorContainer?.visibility = if (pics.isEmpty()) View.GONE else View.VISIBLE
        mGoodsData.clear()
        mGoodsData.addAll(data.hotProList)
        mGoodsAdapter?.refresh(mGoodsData)
        // The goods section is hidden when there are no hot goods, while the comment section
        // instead shows its empty hint.
        mViewBinding?.shopGoodsContent?.visibility = if (mGoodsData.isEmpty()) View.GONE else View.VISIBLE
        mWordsData.clear()
        mWordsData.addAll(data.commentList)
        mWordsAdapter?.refresh(mWordsData)
        mViewBinding?.wordsEmpty?.visibility = if (mWordsData.isEmpty()) View.VISIBLE else View.GONE
    }

    /** 购物车图标，有商品时为实心；animator 为 true 时先晃动一下。 Cart icon, shaken first when animator is true. */
    fun updateShoppingState(animator: Boolean) {
        // Before the view exists there is no binding, so the call does nothing.
        val icon = mViewBinding?.shoppingIcon ?: return
        // ShopActivity.shoppingCart is read only when set() runs. In the animated branch the icon
        // therefore reflects the cart as it is at the end of the shake.
        val set = {
            icon.setBackgroundResource(
                if ((ShopActivity.shoppingCart?.size ?: 0) > 0) R.drawable.sq_btn_gw_b else R.drawable.sq_btn_gwc)
        }
        if (animator) {
            // Six keyframes spread evenly over 1000 ms give five 200 ms swings.
            ObjectAnimator.ofFloat(icon, "rotation", 0f, -20f, 20f, -20f, 20f, 0f).apply {
                duration = 1000
                // The icon is swapped only after the shake ends.
                doOnEnd { set() }
                start()
            }
        } else {
            set()
        }
    }
}

/**
 * 店铺/商品封面图翻页，图片按 cloud_ip 下的 rpc 路径加载。
 * <p> Cover pictures for a ViewPager, loaded from the rpc path under cloud_ip like GoodsPicAdapter.
 */
class PicPagerAdapter(private val context: Context, private val data: List<String>) : PagerAdapter() {
    override fun getCount(): Int = data.size

    /**
     * instantiateItem returns the ImageView itself as the page key, so the key is compared by
     * identity.
     */
    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A new ImageView is made for every page and is not reused.
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        val sp = PreferenceUtils.getInstance(context)
        val url = GlideUrl("https://${sp?.getStringParam("cloud_ip")}/api/v2/community/rpc/${data[position]}",
            LazyHeaders.Builder().addHeader("Cookie", "token=${sp?.getStringParam("app_token")}").build())
        // pic_no shows while the picture loads and stays if the load fails.
        Glide.with(context).load(url).placeholder(R.drawable.pic_no).error(R.drawable.pic_no).into(image)
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
