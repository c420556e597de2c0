/*
 * Shows a shop's product categories in one list and the products of the selected category in
 * another, loading both from the market API and paging products as the user pulls up. Each
 * onResume (or a call to refresh) reloads the categories; on success the first category is marked
 * pressed and its first page of products is requested, and later category clicks and load-more
 * pulls request further pages. The "category" argument chooses between a shop view (1), keyed by
 * shop id and showing a cart button, and views 2 and 3, keyed by the stored phone number, which
 * also get a category-management entry. Two flags let only one category request and one product
 * request run at a time, and each is cleared in its success and error callbacks. mTypeData and
 * mGoodsData are the lists given to the two adapters, and the adapters are refreshed after each
 * change to them.
 */
package com.torrilor.icommunity.kotlin.fragment

import android.animation.Animator
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentShopGoodsLayoutBinding
import com.torrilor.icommunity.kotlin.ShopActivity
import com.torrilor.icommunity.kotlin.ShoppingCartActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.adapter.ShopGoodsSortAdapter
import com.torrilor.icommunity.kotlin.adapter.ShopHomeGoodsAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityMessage
import com.torrilor.icommunity.kotlin.struct.ShopListBean
import com.torrilor.icommunity.kotlin.struct.ShopsHomeRet
import com.torrilor.icommunity.kotlin.struct.ShopsProList
import com.torrilor.icommunity.kotlin.struct.ShopsProTypeList
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class ShopGoodsFragment : BaseFragment() {

    private var mType = 0// shop id; with category 2 or 3, 0 selects the goods on sale
    /**
     * 1 is the default when the argument is missing; 2 and 3 switch every request to the
     * phone-keyed paths, and any other value takes the shop path.
     */
    private var mCate = 1
    /**
     * Next page to request: reset to 1 on a first-page load and advanced only after a page arrives
     * while more pages remain.
     */
    private var mIndexPage: Int = 1
    /**
     * Page size assumed when deciding whether more pages exist; it is not sent with the request.
     */
    private var mPerPage: Int = 20
    /**
     * Whether further pages remain; load-more does nothing once this is false.
     */
    private var mIsExist: Boolean = true
    /**
     * Set while a product request is in flight, so overlapping getGoodsList calls return at once.
     */
    private var mIsReturn: Boolean = false
    /**
     * Set while a category request is in flight, so onResume and refresh cannot start a second
     * one.
     */
    private var mIsTypeReturn: Boolean = false
    /**
     * Category sent as proTypeId; -1 marks the management entry, which opens the web editor
     * instead of loading products.
     */
    private var mTypeId: Int = -1
    /**
     * Built on the first animated call and reused after that.
     */
    private var mAnimator: ObjectAnimator? = null
    private lateinit var mShopGoodsSortAdapter: ShopGoodsSortAdapter
    private lateinit var mShopHomeGoodsAdapter: ShopHomeGoodsAdapter
    private var mViewBinding: FragmentShopGoodsLayoutBinding? = null
    private var mTypeData: MutableList<ShopsProTypeList.ShopsProTypeBean> = ArrayList()
    private var mGoodsData: MutableList<ShopsHomeRet.ShopsHomeDetails.HotPro> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mViewBinding = FragmentShopGoodsLayoutBinding.inflate(inflater, container, false)
        return mViewBinding!!.root
    }

    override fun onViewCreated(contentView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(contentView, savedInstanceState)
        // Fails if the fragment has no arguments; a missing "type" reads as 0.
        mType = arguments!!.getInt("type")
        mCate = arguments!!.getInt("category", 1)

        mViewBinding?.goodsSortRv?.apply {
            mShopGoodsSortAdapter = ShopGoodsSortAdapter(requireActivity(), mTypeData)
            mShopGoodsSortAdapter.setOnClickListener(object : ShopGoodsSortAdapter.OnClickListener {
                override fun onClick(position: Int) {
                    // The value reported by the category click is stored before the check, so an
                    // in-flight product response can see that the selection changed.
                    mTypeId = position
                    if (mTypeId == -1) {
                        startActivity(
                            Intent(activity, WebViewActivity::class.java).apply {
                                putExtra("title", getString(R.string.edit_goods))
                                putExtra("page", "/business/#/editProType")
                            }
                        )
                    } else {
                        // If a product request is still running this call returns at once, and
                        // that request's callback reloads page 1 for the new mTypeId.
                        getGoodsList(1, mTypeId)
                    }
                }
            })
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = mShopGoodsSortAdapter
        }

        mViewBinding?.goodsRv?.apply {
            mShopHomeGoodsAdapter = ShopHomeGoodsAdapter(requireActivity(), mGoodsData, mCate)
            mShopHomeGoodsAdapter.setOnEditListener(object : ShopHomeGoodsAdapter.OnEditListener {
                override fun onEdit(position: Int, bean: ShopsHomeRet.ShopsHomeDetails.HotPro) {
                    editGoods(position, bean)
                }
            })
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            adapter = mShopHomeGoodsAdapter
        }

        mViewBinding?.pullRefresh?.apply {
            // Pull-down refresh is off, and its listener only closes the indicator; only load-more
            // fetches data.
            setCanRefresh(false)
        }
        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener() {
            override fun refresh() {
                mViewBinding?.pullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                // mIndexPage was already advanced by the previous successful page, so this asks
                // for the next one.
                if (mIsExist) {
                    getGoodsList(mIndexPage, mTypeId)
                    mViewBinding?.pullRefresh?.finishLoadMore()
                }
            }
        })

        mViewBinding?.shopping?.setOnClickListener {
            startActivity(
                Intent(requireActivity() , ShoppingCartActivity::class.java).apply {
                    // Assumes the host is a ShopActivity; the cast fails otherwise.
                    putExtra("name" , (activity as ShopActivity).shopName)
                    putExtra("id" , mType)
                }
            )
        }
        // The cart button and its spacer appear only in the shop view.
        mViewBinding?.shopping?.visibility = if (mCate == 1) View.VISIBLE else View.GONE
        mViewBinding?.goodsSpace?.visibility = if (mCate == 1) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Resets the cart icon without animation and reloads categories, so data edited in the web
        // editor or cart shows on return.
        updateShoppingState(false)
        getGoodsTypeList()
    }

    /**
     * Does nothing while a category request is still in flight.
     */
    fun refresh(){
        getGoodsTypeList()
    }

    /**
     * With true, shakes the cart icon for one second; either way the icon's background shows a
     * filled or empty cart from ShopActivity.shoppingCart, and when animating it changes only at
     * the end.
     */
    fun updateShoppingState(animator: Boolean) {
        if (animator) {
            // Rotation swings between -20 and 20 degrees every tenth of the duration (100 ms of
            // the 1000 ms) and settles at 0, while both scales hold 1.1 between the first and last
            // frames.
            val rotation = PropertyValuesHolder.ofKeyframe(
                "rotation", Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -20f),
                Keyframe.ofFloat(.2f, 20f), Keyframe.ofFloat(.3f, -20f),
                Keyframe.ofFloat(.4f, 20f), Keyframe.ofFloat(.5f, -20f),
                Keyframe.ofFloat(.6f, 20f), Keyframe.ofFloat(.7f, -20f),
                Keyframe.ofFloat(.8f, 20f), Keyframe.ofFloat(.9f, -20f),
                Keyframe.ofFloat(1f, 0f)
            )
            val scaleX = PropertyValuesHolder.ofKeyframe(
                "ScaleX", Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, 1.1f),
                Keyframe.ofFloat(.2f, 1.1f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f), Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
            )
            val scaleY = PropertyValuesHolder.ofKeyframe(
                "ScaleY", Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, 1.1f),
                Keyframe.ofFloat(.2f, 1.1f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f), Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f)
            )

            // The target is the icon of the binding at the time the animator is first built.
            if (mAnimator == null) {
                mAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    mViewBinding?.shoppingIcon, rotation, scaleX, scaleY
                )
                mAnimator?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(p0: Animator) {
                        LogCatUtil.log_i("onAnimationStart")
                    }

                    override fun onAnimationEnd(p0: Animator) {
                        // A null cart counts as empty.
                        if ((ShopActivity.shoppingCart?.size ?: 0) > 0) {
                            mViewBinding?.shoppingIcon?.setBackgroundResource(R.drawable.sq_btn_gw_b)
                        } else {
                            mViewBinding?.shoppingIcon?.setBackgroundResource(R.drawable.sq_btn_gwc)
                        }
                    }

                    override fun onAnimationCancel(p0: Animator) {
                        LogCatUtil.log_i("onAnimationCancel")
                    }

                    override fun onAnimationRepeat(p0: Animator) {
                        LogCatUtil.log_i("onAnimationRepeat")
                    }
                })
            }
            // Cancelling a running animation also fires onAnimationEnd, so the background is set
            // before the shake restarts from its first frame.
            mAnimator?.cancel()
            mAnimator?.apply {
                duration = 1000
                start()
            }
        } else {
            if ((ShopActivity.shoppingCart?.size ?: 0) > 0) {
                mViewBinding?.shoppingIcon?.setBackgroundResource(R.drawable.sq_btn_gw_b)
            } else {
                mViewBinding?.shoppingIcon?.setBackgroundResource(R.drawable.sq_btn_gwc)
            }
        }
    }

    private fun getGoodsTypeList() {
        if (mIsTypeReturn) {
            return
        }
        // Set before the request is built, so a second call during this one returns at once.
        mIsTypeReturn = true
        val community = Community().apply {
            path = "regiapi/commMarket/getMarketProType"
        }
        val bean = ShopListBean()
        // Views 2 and 3 ask by the phone stored in preferences, which is null if the fragment is
        // detached; other views ask by shop id.
        when (mCate) {
            2, 3 -> {
                bean.userId = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
            }
            else -> {
                bean.shopId = mType
            }
        }
        community.data = bean

        // Clears the shown categories before the request, since results are appended to this same
        // list.
        mTypeData.clear()
        mShopGoodsSortAdapter.refresh(this.mTypeData)

        mDisposable = (activity?.let {
            RetrofitClient.api()?.getGoodsTypeList(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.let { that ->
                    that.subscribe(object : ApiResponseObserver<ShopsProTypeList>(it) {
                        override fun onSuccess(value: ShopsProTypeList?) {
                            if (value != null && value.code == 0) {
                                // Only a non-empty result selects a category: for ret [id 5, id
                                // 7], id 5 is pressed and page 1 of category 5 is requested.
                                if (value.state != null && value.state == 1 && value.ret.size > 0) {
                                    mTypeData?.addAll(value.ret)
                                    mTypeData?.get(0)?.isPressed = true
                                    mTypeId = mTypeData?.get(0)?.proTypeId!!
                                    getGoodsList(1 , mTypeId)
                                }
                            }
                            // Non-shop views append the management entry (id -1) last; when no
                            // categories came back, it is the only entry and so sits at index 0.
                            if (mCate != 1) {
                                mTypeData?.let { that1 ->
                                    that1.add(
                                        ShopsProTypeList.ShopsProTypeBean().apply {
                                            proTypeName = getString(R.string.cate_management)
                                            proTypeId = -1
                                        }
                                    )
                                }
                            }
                            mShopGoodsSortAdapter.refresh(mTypeData)
                            mIsTypeReturn = false
                            // For example, view 2 with no categories leaves [management] in the
                            // list, so the product list is cleared and the empty view is shown.
                            if ((mTypeData?.size ?: 0) <= 0 || mTypeData?.get(0)?.proTypeId == -1) {
                                mGoodsData?.clear()
                                mShopHomeGoodsAdapter.refresh(mGoodsData)
                                mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_item))
                            }
                        }
                    }, {
                        LogCatUtil.log_e("throwable=$it")
                        // The error path adds the same management entry; in the shop view the list
                        // stays empty, and its adapter was already refreshed empty before the
                        // request.
                        if (mCate != 1) {
                            mTypeData?.let { that1 ->
                                that1.add(
                                    ShopsProTypeList.ShopsProTypeBean().apply {
                                        proTypeName = getString(R.string.cate_management)
                                        proTypeId = -1
                                    }
                                )
                            }
                            mShopGoodsSortAdapter.refresh(this.mTypeData)
                        }
                        mIsTypeReturn = false
                        if ((mTypeData?.size ?: 0) <= 0 || mTypeData?.get(0)?.proTypeId == -1) {
                            mGoodsData?.clear()
                            mShopHomeGoodsAdapter.refresh(this.mGoodsData)
                            mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_item))
                        }
                    })
                }
        })
    }

    private fun getGoodsList(page: Int, id: Int) {
        if (mIsReturn) {
            return
        }
        mIsReturn = true
        // A first page resets paging and clears the shown products; later pages append to them.
        if (page == 1) {
            mIndexPage = page
            mIsExist = true
            mGoodsData?.clear()
            mShopHomeGoodsAdapter.refresh(this.mGoodsData)
        }
        val community = Community()
        val bean = ShopListBean()
        // Only the page number and category are sent; the page size is fixed by mPerPage on this
        // side.
        bean.page = page
        bean.proTypeId = id
        when (mCate) {
            2, 3 -> {
                community.path = "regiapi/commMarket/getProListByUserId"
                bean.isOnSale = if (mType == 0) 1 else 0
                bean.userId = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
            }
            else -> {
                community.path = "regiapi/commMarket/getProListByShopId"
                bean.shopId = mType
            }
        }
        community.data = bean

        mDisposable = (activity?.let {
            RetrofitClient.api()?.getGoodsList(community)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.let { that ->
                    that.subscribe(object : ApiResponseObserver<ShopsProList>(it) {
                        override fun onSuccess(value: ShopsProList?) {
                            // The selected type changed while this page was loading; its first
                            // page is loaded instead of this response.
                            if (id != mTypeId && mTypeId != -1) {
                                // The flag must be cleared first, or the recursive call would
                                // return at once.
                                mIsReturn = false
                                getGoodsList(1, mTypeId)
                                return
                            }
                            if (value != null && value.code == 0) {
                                if (value.state != null && value.state == 1) {
                                    mGoodsData?.addAll(value.ret)
                                    mShopHomeGoodsAdapter.refresh(mGoodsData)
                                    mViewBinding?.pullRefresh?.showView(0)
                                    // With a total divisible by 20, the last page is where page
                                    // times 20 equals the total (total 40 ends on page 2);
                                    // otherwise a short page ends it (total 45 ends when page 3
                                    // brings 5). A total of 0 keeps mIsExist true, but the
                                    // list-size check below still turns load-more off.
                                    if (value.total % mPerPage == 0) {
                                        if (value.total == (mIndexPage * mPerPage)) {
                                            mIsExist = false
                                        }
                                    } else {
                                        if (value.ret.size < mPerPage) {
                                            mIsExist = false
                                        }
                                    }
                                    // Page 1 turns load-more on, then the next check turns it off
                                    // again if fewer than a full page has been gathered.
                                    if (mIndexPage == 1) {
                                        mViewBinding?.pullRefresh?.setCanLoadMore(true)
                                    }
                                    if ((mGoodsData as ArrayList<ShopsHomeRet.ShopsHomeDetails.HotPro>).size < mPerPage) {
                                        mViewBinding?.pullRefresh?.setCanLoadMore(false)
                                    }
                                    // Advancing only while pages remain makes the next load-more
                                    // ask for the page after this one.
                                    if (mIsExist) {
                                        mIndexPage++
                                    }
                                }
                            }
                            // Also runs when the response had a failing code or state, using the
                            // last known mIsExist.
                            if (!mIsExist) {
                                mViewBinding?.pullRefresh?.setCanLoadMore(false)
                            }
                            mIsReturn = false

                            // Shows the empty view whenever nothing has been gathered, including
                            // after a failing response on page 1.
                            if ((mGoodsData?.size ?: 0) <= 0) {
                                mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_item))
                            }
                        }
                    }, {
                        LogCatUtil.log_e("throwable=$it")
                        mIsReturn = false
                        // A stale category is reloaded from page 1 for the current selection;
                        // otherwise the empty view appears only if nothing is shown.
                        if (id != mTypeId && mTypeId != -1) {
                            getGoodsList(1, mTypeId)
                        } else if ((mGoodsData?.size ?: 0) <= 0) {
                            mShopHomeGoodsAdapter.refresh(this.mGoodsData)
                            mViewBinding?.pullRefresh?.showView(2, getString(R.string.no_item))
                        }
                    })
                }
        })
    }

    /**
     * position picks the action: 0 changes the on-sale state, 1 opens the web editor for this
     * product, and 2 removes the product; 0 and 2 send a request with the stored phone and the
     * product id.
     */
    private fun editGoods(position: Int, bean: ShopsHomeRet.ShopsHomeDetails.HotPro) {
        val community = Community()
        val bean1 = ShopListBean()
        bean1.userId = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        bean1.proId = bean.proId
        when (position) {
            0 -> {
                community.path = "regiapi/commMarket/isOnsaleProduct"
                // View 2 sends 0 and every other view sends 1.
                bean1.isOnSale = if (mCate == 2) 0 else 1
            }
            1 -> {
                startActivity(Intent(activity , WebViewActivity::class.java).apply {
                    putExtra("title" , getString(R.string.edit_goods))
                    putExtra("page" , "/business/#/addPro")
                    // The editor receives the product id as a small JSON object, e.g.
                    // {"proId":12}.
                    putExtra("url_data" , "{\"proId\":${bean.proId}}")
                })
            }
            2 -> {
                community.path = "regiapi/commMarket/removeProduct"
            }
        }
        community.data = bean1

        // Editing happens in the web page, so position 1 sends no request.
        if (position != 1) {
            mDisposable = (activity?.let {
                RetrofitClient.api()?.editGoods(community)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.let { that ->
                        that.subscribe(object : ApiResponseObserver<CommunityMessage>(it) {
                            override fun onSuccess(value: CommunityMessage?) {
                                if (value != null && value.code == 0) {
                                    if (value.state != null && value.state == 1) {
                                        // After a removal, page 1 of the current category is
                                        // reloaded if items remain; if the last item was removed,
                                        // the categories are reloaded instead.
                                        if (position == 2) {
                                            mGoodsData?.remove(bean)
                                            if (mGoodsData?.size != 0) {
                                                getGoodsList(1, mTypeId)
                                            } else {
                                                mShopHomeGoodsAdapter.refresh(mGoodsData)
                                                getGoodsTypeList()
                                            }
                                        } else {
                                            getGoodsList(1,mTypeId)
                                        }
                                        return
                                    }
                                }
                                // Reached whenever the code or state is not a success, since
                                // success returns early.
                                showSingleToast(R.string.operate_failure)
                            }
                        } , {
                            LogCatUtil.log_e("throwable=$it")
                            showSingleToast(R.string.operate_failure)
                        })
                    }
            })
        }
    }

}
