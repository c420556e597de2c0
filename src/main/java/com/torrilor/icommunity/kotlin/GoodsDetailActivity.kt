package com.torrilor.icommunity.kotlin

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityGoodsDetailBinding
import com.torrilor.icommunity.kotlin.adapter.GoodsPicAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.fragment.PicPagerAdapter
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.GoodsOrders
import com.torrilor.icommunity.kotlin.struct.ProDetailRet
import com.torrilor.icommunity.kotlin.struct.ShopListBean
import com.torrilor.icommunity.kotlin.struct.ShopsHomeRet
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale

/**
 * 商品详情：封面、价格、销量、参数、图文详情，加入购物车或立即购买。
 * <p> Goods detail: extras "model" (the shop's HotPro) and "id" (shop id); getProDetail fills the page.
 */
class GoodsDetailActivity : BaseActivity() {

    private var mViewBinding: ActivityGoodsDetailBinding? = null
    private var mGoods: ShopsHomeRet.ShopsHomeDetails.HotPro? = null
    private var mShopId: Int? = null
    private var mDetail: ProDetailRet.ProDetail? = null
    private val mPics: MutableList<String> = ArrayList()
    private var mPicAdapter: GoodsPicAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityGoodsDetailBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        mGoods = intent.getSerializableExtra("model") as ShopsHomeRet.ShopsHomeDetails.HotPro?
        mShopId = intent.getSerializableExtra("id") as Int?
        mViewBinding?.goodsDetailBack?.setOnClickListener { finish() }
        mPicAdapter = GoodsPicAdapter(this, mPics)
        mViewBinding?.picRv?.apply {
            layoutManager = LinearLayoutManager(this@GoodsDetailActivity)
            adapter = mPicAdapter
        }
        mViewBinding?.goodsDetailOriginalPrice?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
        mViewBinding?.goodsDetailShopping?.setOnClickListener {
            startActivity(Intent(this, ShoppingCartActivity::class.java).apply {
                putExtra("name", mDetail?.shopName)
                putExtra("id", mShopId ?: -1)
            })
        }
        // 加入购物车：数量加一，不超过库存 Add one to the cart, up to the stock left
        mViewBinding?.goodsDetailAdd?.setOnClickListener {
            val goods = mGoods ?: return@setOnClickListener
            if (!CommonUtils.isSingleClick()) return@setOnClickListener
            if (goods.remainCount != null && goods.proCount >= goods.remainCount!!) {
                showSingleToast(R.string.insufficient_inventory)
                return@setOnClickListener
            }
            goods.proCount++
            goods.isChecked = true
            ShopActivity.shoppingCart?.remove(goods)
            ShopActivity.shoppingCart?.add(goods)
            showSingleToast(R.string.operate_successfully)
        }
        // 立即购买：只买这一件 Buy now: an order holding this item alone
        mViewBinding?.goodsDetailBuy?.setOnClickListener {
            if (!CommonUtils.isSingleClick() || mGoods == null) return@setOnClickListener
            val orders = GoodsOrders()
            orders.userId = PreferenceUtils.getInstance(this)?.getStringParam("phone")
            orders.shopId = mShopId
            orders.name = mDetail?.shopName
            orders.productList.add(GoodsOrders.GoodsNumber().apply {
                proId = mGoods?.proId
                proName = mGoods?.proName
                proCount = 1
            })
            startActivity(Intent(this, ShopOrderActivity::class.java).putExtra("content", orders))
        }
        getDetail()
    }

    private fun getDetail() {
        val community = Community()
        community.path = "regiapi/commMarket/getProDetailById"
        val bean = ShopListBean()
        bean.proId = mGoods?.proId
        bean.shopId = mShopId
        community.data = bean
        mDisposable = RetrofitClient.api()?.getProDetail(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<ProDetailRet>(this) {
                override fun onSuccess(value: ProDetailRet?) {
                    if (value?.code == 0 && value.state == 1) show(value.ret)
                }
            }, { LogCatUtil.log_e("throwable=$it") })
    }

    private fun show(detail: ProDetailRet.ProDetail) {
        mDetail = detail
        val unit = CommonUtils.getMoney(this)
        mViewBinding?.apply {
            goodsDetailTitle.text = detail.shopName
            goodsDetailName.text = detail.proName
            goodsDetailPresentPrice.text = getString(R.string.txt2, unit, String.format(Locale.ENGLISH, "%.2f", detail.newPrice))
            // 原价为 0 时不显示 No original price when it is 0
            goodsDetailOriginalPrice.text = if (detail.oldPrice == null || detail.oldPrice == 0.0) ""
                else getString(R.string.txt2, unit, String.format(Locale.ENGLISH, "%.2f", detail.oldPrice))
            goodsDetailSale.text = getString(R.string.txt2, "Sold ", "${detail.soldCount ?: 0}")
            goodsDetailLocation.text = detail.position
            goodsDetailInfo.text = detail.introduction
            goodsBuyDes.text = detail.des
            paramInfo.text = detail.paramInfo
            goodsDetailParam.visibility = if (detail.paramInfo.isNullOrBlank()) View.GONE else View.VISIBLE
            // 库存为 0 时售罄，不能购买 Sold out when no stock is left
            val soldOut = detail.remainCount == 0
            goodsSoldOut.visibility = if (soldOut) View.VISIBLE else View.GONE
            goodsDetailAdd.isEnabled = !soldOut
            goodsDetailBuy.isEnabled = !soldOut
            val covers = detail.picPath?.split(",")?.filter { it.isNotBlank() } ?: emptyList()
            picViewPager.adapter = PicPagerAdapter(this@GoodsDetailActivity, covers)
            roomPicIndicator.text = if (covers.isEmpty()) "" else "1/${covers.size}"
            picViewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    roomPicIndicator.text = "${position + 1}/${covers.size}"
                }
            })
        }
        mGoods?.remainCount = detail.remainCount
        mPics.clear()
        detail.picTextInfo?.split(",")?.filter { it.isNotBlank() }?.let { mPics.addAll(it) }
        mPicAdapter?.refresh(mPics)
        mViewBinding?.goodsDetailPic?.visibility = if (mPics.isEmpty()) View.GONE else View.VISIBLE
    }
}
