/*
 * Shows one paged community list chosen by mType, and lets the user collect rows and edit, delete
 * or change the sale state of their own posts. getList maps mType to one endpoint wrapper, and
 * every wrapper goes through request, which builds a Community holding a ShopListBean and hands
 * the reply to an observer class; request's own note relies on those observers to clear mIsReturn
 * and turn scrolling back on. Pull-to-refresh and onResume reload page 1, load-more asks for
 * mIndexPage while mIsExist holds, and the flea-street tab adds a category popup whose choice is
 * sent as proTypeId. Collecting, deleting and on-sale changes use the common endpoint and report
 * through their own observers.
 */
package com.torrilor.icommunity.kotlin.ui.community

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.customwidget.BottomMenuDialog
import com.torrilor.icommunity.kotlin.customwidget.MyLayoutManager
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.ForumRet
import com.torrilor.icommunity.kotlin.struct.ShopListBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.RefreshListener as BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref

/**
 * One list of the community board. Argument "type": 0 forum, 1 flea street, 2 resource sharing;
 * 3 to 5 the same three as "my posts"; 6 to 8 the same three as "my collections".
 */
class CommunityTabFragment : BaseFragment() {
    /**
     * Set from the "type" argument in onViewCreated, and 0 when the argument is absent; a value
     * above 8 makes getList send nothing.
     */
    var mType = 0
    /**
     * Null until onCreateView runs; load checks it so no request starts before the view exists.
     */
    var mViewBinding: FragmentRecyclerviewPullfreshLayoutBinding? = null
    var mAdapter: CommunityAdapter? = null
    /**
     * The row list handed to CommunityAdapter; request empties it on page 1, and the error handler
     * checks it to decide whether pullRefresh shows view 3.
     */
    var mData: MutableList<ForumRet.ForumInfo>? = ArrayList()
    var mManager: MyLayoutManager? = null
    /**
     * Page that loadMore requests; request resets it to 1 on every fresh load.
     */
    var mIndexPage = 1
    /**
     * Page size sent as perPage in every list request.
     */
    var mPerPage = 10
    /**
     * While false, loadMore sends nothing but still stops the spinner; request sets it back to
     * true on page 1.
     */
    var mIsExist = true
    /**
     * In-flight flag: request sets it, and the error handler below or the observers clear it.
     */
    var mIsReturn = false
    /** flea-street categories: a heading row, then one row per type (image holds proTypeId) */
    val mCate: MutableList<DeviceInfo> = ArrayList()
    /**
     * Null means all categories; only tab 1 sends it, and request then puts it in proTypeId.
     */
    private var mProTypeId: Int? = null
    /**
     * Built on the first category tap and reused for every later tap.
     */
    private var mTypePopup: PopupWindow? = null
    private var mTypeAdapter: TradingTypeAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mViewBinding = FragmentRecyclerviewPullfreshLayoutBinding.inflate(inflater, container, false)
        return mViewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before the adapter and filter are built, because both depend on the type.
        mType = arguments?.getInt("type") ?: 0
        mManager = MyLayoutManager(requireActivity())
        mViewBinding?.onlyRv?.layoutManager = mManager
        mAdapter = CommunityAdapter(requireActivity(), mData, mType)
        mViewBinding?.onlyRv?.adapter = mAdapter
        // onCheck collects or uncollects a row; onClick opens the owner's menu for that row.
        mAdapter?.setOnClickListener(object : CommunityAdapter.OnClickListener {
            override fun onCheck(item: ForumRet.ForumInfo?, enable: Boolean) {
                collect(item, enable)
            }

            override fun onClick(item: ForumRet.ForumInfo?) {
                showMoreMenu(item)
            }
        })
        // Hides every filter control unless mType is 1, and only tab 1 fetches categories.
        initFilter()
        mViewBinding?.pullRefresh?.setRefreshListener(object : BaseRefreshListener {
            override fun refresh() {
                // finishRefresh runs right after the request starts, not when the reply arrives;
                // mIsReturn tracks the real request state.
                load()
                mViewBinding?.pullRefresh?.finishRefresh()
            }

            override fun loadMore() {
                // Once mIsExist is false, no request is sent, yet the load-more spinner is still
                // stopped below.
                if (mIsExist) {
                    getList(mIndexPage)
                }
                mViewBinding?.pullRefresh?.finishLoadMore()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Reloads page 1 each time the fragment comes back to the foreground, so returning from
        // CommunityPostActivity shows the edited post.
        load()
    }

    /** reloads this tab from page 1 */
    fun load() {
        // load is public, so this guard covers calls made before onCreateView has created the
        // binding.
        if (mViewBinding == null) return
        getList(1)
    }

    private fun getList(page: Int) {
        // Types 6 and 7 share getTradingCollectList, with 0 choosing collected posts and 1
        // collected items; any type outside 0 to 8 sends nothing.
        when (mType) {
            0 -> getForumList(page)
            1 -> getTradingList(page)
            2 -> getLeaseList(page)
            3 -> getMyForumList(page)
            4 -> getMyTradingList(page)
            5 -> getMyLeaseList(page)
            6 -> getTradingCollectList(page, 0)
            7 -> getTradingCollectList(page, 1)
            8 -> getLeaseCollectList(page)
        }
    }

    fun getForumList(page: Int) {
        request("?c=CommMarket&m=getPostList", page, null) { ForumListObserver(activity, this) }
    }

    fun getTradingList(page: Int) {
        request("?c=CommMarket&m=getProList", page, null) { CommunityTabFragmentTradingListObserver(requireActivity(), this) }
    }

    fun getLeaseList(page: Int) {
        request("?c=CommMarket&m=getResList", page, null) { LeaseListObserver(requireActivity(), this) }
    }

    fun getMyForumList(page: Int) {
        request("?c=CommMarket&m=getMyPostList", page, null) { MyForumListObserver(requireActivity(), this) }
    }

    fun getMyTradingList(page: Int) {
        request("?c=CommMarket&m=getMyProList", page, null) { MyTradingListObserver(requireActivity(), this) }
    }

    fun getMyLeaseList(page: Int) {
        request("?c=CommMarket&m=getMyResList", page, null) { MyLeaseListObserver(requireActivity(), this) }
    }

    /** type 0 collected posts, 1 collected second-hand items */
    fun getTradingCollectList(page: Int, type: Int) {
        // Example: tab 6 passes type 0 and requests getPostCollectList; tab 7 passes 1 and
        // requests getProCollectList.
        request(if (type == 0) "?c=CommMarket&m=getPostCollectList" else "?c=CommMarket&m=getProCollectList", page, null) {
            TradingCollectListObserver(requireActivity(), this)
        }
    }

    fun getLeaseCollectList(page: Int) {
        request("?c=CommMarket&m=getResCollectList", page, null) { LeaseCollectListObserver(activity, this) }
    }

    /**
     * Page 1 starts the list afresh. mIsReturn keeps a second request from starting before the
     * first one is answered; the observers clear it and turn scrolling back on.
     */
    private fun request(path: String, page: Int, isOnSale: Int?, observer: () -> Consumer<ForumRet>) {
        // Drops the call while an earlier request is pending or the fragment is detached. The
        // observer factory runs only after this check, so the wrappers' requireActivity calls
        // cannot fail here.
        if (mIsReturn || activity == null) return
        mIsReturn = true
        // Scrolling stays locked until the error handler below or the success observer turns it
        // back on.
        mManager?.setScrollEnabled(false)
        // Runs before mDisposable is reassigned below.
        unsubscribe()
        // Example: a pull-to-refresh while on page 5 resets mIndexPage to 1, allows load-more
        // again and empties the adapter before page 1 arrives, so old rows never mix with new
        // ones.
        if (page == 1) {
            mIndexPage = 1
            mIsExist = true
            mData?.clear()
            mAdapter?.refresh(mData)
        }
        val community = Community()
        community.path = path
        community.data = ShopListBean().apply {
            // The user id is the stored "phone" preference, and it is null when
            // PreferenceUtils.getInstance gives null.
            userId = PreferenceUtils.getInstance(requireActivity())?.getStringParam("phone")
            this.page = page
            perPage = mPerPage
            // Only the flea-street tab filters by category; other tabs never set proTypeId.
            if (mType == 1) proTypeId = mProTypeId
            // Every caller in this class passes null here.
            this.isOnSale = isOnSale
        }
        mDisposable = RetrofitClient.api()?.getForumList(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(observer(), Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // On failure the lock taken above is released here, since the success observer
                // will not run. The empty-list view is shown only when there are no rows left to
                // keep.
                mIsReturn = false
                mManager?.setScrollEnabled(true)
                if (mData.isNullOrEmpty()) mViewBinding?.pullRefresh?.showView(3)
            })
    }

    /** the category filter shows on the flea-street tab only */
    private fun initFilter() {
        // Returns when the view has not been created.
        val binding = mViewBinding ?: return
        // The category controls follow the tab, while the freshness and price filters are always
        // hidden.
        val show = if (mType == 1) View.VISIBLE else View.GONE
        binding.filter.visibility = show
        binding.filterCategory.visibility = show
        binding.category.visibility = show
        binding.categoryIcon.visibility = show
        binding.filterFresh.visibility = View.GONE
        binding.fresh.visibility = View.GONE
        binding.freshIcon.visibility = View.GONE
        binding.filterPrice.visibility = View.GONE
        binding.price.visibility = View.GONE
        binding.priceIcon.visibility = View.GONE
        // Only tab 1 wires the category button and requests categories; the popup cannot open
        // until mCate has rows.
        if (mType != 1) return
        binding.category.text = getString(R.string.proType)
        binding.category.setOnClickListener {
            if (CommonUtils.isSingleClick()) showTypePopup(it)
        }
        getTradingType()
    }

    private fun getTradingType() {
        val community = Community()
        community.path = "?c=CommMarket&m=getProTypeList"
        // This subscription is not stored in mDisposable, so a later list request does not replace
        // it.
        RetrofitClient.api()?.getGoodsTypeList(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(CommunityTabFragmentTradingTypeObserver(requireActivity(), this), CommunityTabFragmentTradingTypeErrorHandler)
    }

    private fun showTypePopup(anchor: View) {
        // Nothing to show until categories have arrived.
        if (mCate.isEmpty()) return
        // The popup and its adapter are built once; later calls only refresh and show again.
        if (mTypePopup == null) {
            val rl = LayoutInflater.from(requireContext()).inflate(R.layout.recycler_view_layout, null) as RelativeLayout
            val recyclerView = rl.findViewById<RecyclerView>(R.id.single_recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            mTypeAdapter = TradingTypeAdapter(requireContext(), mCate)
            mTypeAdapter?.setOnClickListener(object : TradingTypeAdapter.OnClickListener {
                override fun onClick(position: Int) {
                    // Ignores positions outside mCate, such as a stale index after the list
                    // changed.
                    if (position < 0 || position >= mCate.size) return
                    // type 1 marks the chosen row; the heading row (position 0) means all categories
                    mCate.forEach { it.type = 0 }
                    mCate[position].type = 1
                    // Example: tapping row 2 makes the next load send mCate[2].image as proTypeId,
                    // while tapping row 0 sets it to null so all categories are listed.
                    mProTypeId = if (position == 0) null else mCate[position].image
                    mViewBinding?.category?.text = mCate[position].title
                    mTypePopup?.dismiss()
                    // Reloads from page 1 with the new filter; if a request is still pending,
                    // request drops this call and the new filter applies on the next load.
                    load()
                }
            })
            recyclerView.adapter = mTypeAdapter
            mTypePopup = PopupWindow(rl, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Gives the popup a background, which works with the focusable and outside-touchable
            // settings below so that a tap outside closes it.
            mTypePopup?.setBackgroundDrawable(ColorDrawable())
            mTypePopup?.isFocusable = true
            mTypePopup?.isOutsideTouchable = true
        }
        // Refreshed with mCate on every opening, so the row marked with type 1 shows as chosen.
        mTypeAdapter?.refresh(mCate)
        mTypePopup?.showAsDropDown(anchor)
    }

    /** collect (enable) or drop the collection of one row */
    private fun collect(item: ForumRet.ForumInfo?, enable: Boolean) {
        if (item == null) return
        // A row no longer in mData, for example after a reload, is ignored, because the observers
        // receive its position.
        val index = mData?.indexOf(item)?.takeIf { it >= 0 } ?: return
        // The current collect count goes into a shared Ref holder, which is passed to the result
        // observer.
        val count = Ref.ObjectRef<Long>()
        count.element = item.collectCount
        val community = Community()
        // true adds the collection and false cancels it; every row type is identified by proId
        // here.
        community.path = if (enable) "?c=CommMarket&m=addProCollect" else "?c=CommMarket&m=cancelProCollect"
        community.data = ShopListBean().apply {
            userId = PreferenceUtils.getInstance(requireActivity())?.getStringParam("phone")
            proId = item.proId
        }
        // Stored in mDisposable, the same field that request uses.
        mDisposable = RetrofitClient.api()?.common(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(CollectResultObserver(enable, count, this, index, activity), CollectErrorHandler(enable, this, index))
    }

    /** the "more" button of my own posts (types 3 to 5): edit, take off or put on sale, delete */
    private fun showMoreMenu(item: ForumRet.ForumInfo?) {
        if (item == null) return
        // Menu order is edit, then the sale toggle for second-hand (4) and resource (5) posts,
        // then delete.
        val menus = mutableListOf(DeviceInfo(getString(R.string.edit)))
        if (mType == 4 || mType == 5) {
            // An isOnSale of "0" means off sale, so the menu offers putting the item back; any
            // other value, including null, offers taking it off.
            menus.add(DeviceInfo(getString(if (item.isOnSale == "0") R.string.put_on_the_shelf else R.string.off_the_shelf)))
        }
        menus.add(DeviceInfo(getString(R.string.delete)))
        val builder = BottomMenuDialog.Builder(requireActivity())
        // Declared before the loop so each click listener can dismiss the dialog once create has
        // assigned it.
        var dialog: BottomMenuDialog? = null
        for (menu in menus) {
            builder.addMenu(menu.title, View.OnClickListener {
                dialog?.dismiss()
                when {
                    // Choices are told apart by title text; any menu that is neither delete nor
                    // edit leads to the sale change.
                    DeleteItemMatcher(menu)(getString(R.string.delete)) -> confirmDelete(item)
                    // Example: on tab 4 the editor opens with type 1, the flea-street type, along
                    // with the item's proId.
                    menu.title == getString(R.string.edit) -> startActivity(
                        Intent(requireActivity(), CommunityPostActivity::class.java)
                            .putExtra("type", mType - 3).putExtra("id", item.proId)
                    )
                    else -> changeOnSale(item)
                }
            })
        }
        dialog = builder.create()
        dialog.show()
    }

    private fun confirmDelete(item: ForumRet.ForumInfo) {
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.confirm_deletion)
            .setPositiveButton(R.string.sure) { d, _ ->
                d.dismiss()
                deletePost(item)
            }
            .setNegativeButton(R.string.cancel) { d, _ -> d.dismiss() }
            .create().show()
    }

    private fun deletePost(item: ForumRet.ForumInfo) {
        val community = Community()
        // Tab 3 deletes a forum post and tab 4 a second-hand item; any other tab uses the resource
        // endpoint.
        community.path = when (mType) {
            3 -> "?c=CommMarket&m=deletePost"
            4 -> "?c=CommMarket&m=deletePro"
            else -> "?c=CommMarket&m=deleteRes"
        }
        community.data = ShopListBean().apply {
            userId = PreferenceUtils.getInstance(requireActivity())?.getStringParam("phone")
            proId = item.proId
        }
        mDisposable = RetrofitClient.api()?.common(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(DeletePostObserver(this, activity), Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // Failure is reported in a dialog; handling a successful delete is left to
                // DeletePostObserver.
                showDeletePostDialog(R.string.clean_fail)
            })
    }

    /** takes an item off sale ("1" → 0) or puts it back (→ 1) */
    private fun changeOnSale(item: ForumRet.ForumInfo) {
        val community = Community()
        // Tab 4 uses the second-hand endpoint; tab 5, or any other tab, uses the resource one.
        community.path = if (mType == 4) "?c=CommMarket&m=updateProOnSale" else "?c=CommMarket&m=updateResOnSale"
        community.data = ShopListBean().apply {
            userId = PreferenceUtils.getInstance(requireActivity())?.getStringParam("phone")
            proId = item.proId
            // Example: "0" sends 1 to put the item back, while "1" or null sends 0 to take it off.
            isOnSale = if (item.isOnSale == "0") 1 else 0
        }
        mDisposable = RetrofitClient.api()?.common(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(CommunityTabFragmentIsOnSaleObserver(this, requireActivity()), Consumer { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                // Failure only shows a toast; nothing in the list is changed here.
                showSingleToast(R.string.operate_failure)
            })
    }

    fun showDeletePostDialog(resId: Int) {
        // Does nothing once the fragment is detached, because a reply can arrive after the user
        // has left.
        if (activity == null) return
        AlertDialog.Builder(requireActivity())
            .setMessage(resId)
            .setPositiveButton(R.string.sure) { d, _ -> d.dismiss() }
            .create().show()
    }
}
