/*
 * Shows the community screen: a toolbar pushed below the status bar, three pager tabs each backed
 * by a CommunityTabFragment that gets its index as "type", a drop-down menu behind the more
 * button, a rotating fab that toggles a publish menu, and a banner with the new comment count.
 * onViewCreated wires these in a fixed order. The pager adapter and tab fragments are built once
 * per retained instance, while both popups are rebuilt each time the view is created. The fab's
 * rotation angle is the shared state that marks the publish menu as open or closed: odd multiples
 * of 45 degrees mean open, multiples of 90 mean closed. onResume fetches the comment count from
 * the server and passes it to showCommentAlert.
 */
package com.torrilor.icommunity.kotlin.ui.community

import android.animation.Animator
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.FragmentCommunityNewBinding
import com.torrilor.icommunity.kotlin.BlackListActivity
import com.torrilor.icommunity.kotlin.adapter.TextViewAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.model.DeviceInfo
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.ForumComment
import com.torrilor.icommunity.kotlin.struct.WorkOrderBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Registers itself as the pager's page-change listener, so the first scroll state change can
 * switch on loading of the selected tab.
 */
class CommunityFragment : BaseFragment(), ViewPager.OnPageChangeListener {
    /**
     * Root view inflated on the first onCreateView call only; later calls return this same view
     * and binding.
     */
    private var mRoot: View? = null
    private var mViewBinding: FragmentCommunityNewBinding? = null

    /**
     * Stays false until the pager reports its first scroll state change, and is never reset; until
     * then onPageSelected loads nothing.
     */
    private var mIsPageScroll = false
    /**
     * Tab titles; null until initContent runs, and that null check is what limits pager setup to
     * once per instance.
     */
    private var mTabIndicators: MutableList<String>? = null
    /**
     * Tab fragments in title order; instantiateItem replaces entries with the instances actually
     * attached to the pager.
     */
    private var mTabFragments: MutableList<Fragment>? = null
    private var mPopupWindow: PopupWindow? = null
    /**
     * Publish menu whose open or closed state follows the fab rotation.
     */
    private var mPublishPopupWindow: PopupWindow? = null
    /**
     * Rows of both popups; each init call clears and refills its list, so running onViewCreated
     * again does not duplicate rows.
     */
    private val mPopupData = ArrayList<DeviceInfo>()
    private val mPublishPopupData = ArrayList<DeviceInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment object across configuration changes, which is why mRoot,
        // mTabIndicators and mTabFragments may already be set when the view is created again.
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (mRoot == null) {
            mViewBinding = FragmentCommunityNewBinding.inflate(inflater, container, false)
            mRoot = mViewBinding?.root
        }
        setHasOptionsMenu(true)
        return mRoot
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //原生状态栏高度
        val params = mViewBinding?.toolbar?.layoutParams as ViewGroup.MarginLayoutParams
        // Moves the toolbar down by the value from getStatusBarHeight, for example 37 px when the
        // system status bar is 25 px.
        params.topMargin = getStatusBarHeight()
        mViewBinding?.toolbar?.layoutParams = params
        // initContent must run before initTab, because setupWithViewPager takes its tab titles
        // from the adapter that initContent attaches.
        initContent()
        initTab()
        initPopupWindow()
        initPublishPopupWindow()
        // Closes the drop-down and opens it again, so repeated taps never stack it. If the publish
        // menu is open, the fab turns another 45 degrees, reaches a multiple of 90 and closes that
        // menu.
        mViewBinding?.more?.setOnClickListener {
            if (!CommonUtils.isSingleClick()) return@setOnClickListener
            dismissEntrance()
            openEntranceView(it)
            if (mPublishPopupWindow?.isShowing == true) {
                animate()
            }
        }
        // Each tap turns the fab 45 degrees; animate's end callback then opens or closes the
        // publish menu based on the angle reached.
        mViewBinding?.fab?.setOnClickListener {
            if (!CommonUtils.isSingleClick()) return@setOnClickListener
            animate()
        }
        // Opens the comment list; onResume refreshes the count when this screen comes back.
        mViewBinding?.commentAlert?.setOnClickListener {
            if (!CommonUtils.isSingleClick()) return@setOnClickListener
            startActivity(Intent(requireActivity(), CommunityCommentActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        getCommentNumber()
    }

    /**
     * Looks up the platform status_bar_height dimension and scales it by 1.5, truncating: 25 px
     * becomes 37. If the resource is missing, the result is 0.
     */
    private fun getStatusBarHeight(): Int {
        val res: Resources = resources
        val resourceId = res.getIdentifier("status_bar_height", "dimen", "android")
        val result = if (resourceId > 0) res.getDimensionPixelOffset(resourceId) else 0
        return ((result * 1.5).toInt())
    }

    private fun initTab() {
        mViewBinding?.tabLayout?.tabMode = 1
        // Unselected tabs use the verify_button color and the selected tab uses green, the same
        // color as the indicator.
        mViewBinding?.tabLayout?.setTabTextColors(ContextCompat.getColor(requireActivity(), R.color.verify_button), ContextCompat.getColor(requireActivity(), R.color.green))
        mViewBinding?.tabLayout?.setSelectedTabIndicatorColor(ContextCompat.getColor(requireActivity(), R.color.green))
        mViewBinding?.tabLayout?.setupWithViewPager(mViewBinding?.viewPager)
    }

    private fun initContent() {
        // Builds titles, fragments and the adapter only for a fresh instance; a retained instance
        // keeps its existing adapter and listener.
        if (mTabIndicators == null) {
            mTabIndicators = mutableListOf(
                getString(R.string.forum),
                getString(R.string.flea_street),
                getString(R.string.resource_sharing)
            )
            mTabFragments = ArrayList()
            // Each tab fragment gets its index 0, 1 or 2 as the "type" argument, in the same order
            // as the titles.
            for (i in 0..2) {
                val fragment = CommunityTabFragment()
                val bundle = Bundle()
                bundle.putInt("type", i)
                fragment.arguments = bundle
                mTabFragments?.add(fragment)
            }
            mViewBinding?.viewPager?.adapter =
                ContentPagerAdapter(childFragmentManager)
            mViewBinding?.viewPager?.addOnPageChangeListener(this)
        }
    }

    /**
     * Builds the drop-down with rows from the my_release, my_collection and blacklist_management
     * strings, in a wrap-content PopupWindow. The row's position, not its text, picks the
     * destination.
     */
    private fun initPopupWindow() {
        mPopupData.clear()
        val deviceInfo = DeviceInfo(getString(R.string.my_release))
        deviceInfo.image = R.drawable.ic_my_release
        deviceInfo.type = 2
        mPopupData.add(deviceInfo)
        val info = DeviceInfo(getString(R.string.my_collection))
        info.image = R.drawable.ic_my_collection
        info.type = 2
        mPopupData.add(info)
        val info1 = DeviceInfo(getString(R.string.blacklist_management))
        info1.image = R.drawable.ic_my_blackname
        info1.type = 2
        mPopupData.add(info1)

        val contentView = LayoutInflater.from(requireContext())
            .inflate(R.layout.recycler_view_layout, null)
        val rl = contentView as RelativeLayout
        val recyclerView = rl.findViewById<RecyclerView>(R.id.single_recycler_view)
        val layoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = layoutManager
        val layoutParams = RelativeLayout.LayoutParams(recyclerView.layoutParams)
        // TYPE_NULL has the same value as the pixel unit, so applyDimension returns the
        // dimension's pixel size unchanged. That size becomes the list's top and bottom margin.
        val spacing = TypedValue.applyDimension(
            TypedValue.TYPE_NULL,
            (resources.getDimensionPixelSize(R.dimen.verify_code_to_top_btn).toFloat()),
            resources.displayMetrics
        ).toInt()
        layoutParams.setMargins(0, spacing, 0, spacing)
        recyclerView.layoutParams = layoutParams
        val txtAdapter = TextViewAdapter(requireContext(), mPopupData)
        txtAdapter.setOnClickListener(object : TextViewAdapter.OnClickListener {
            override fun onClick(position: Int) {
                // Positions outside the list are ignored. Position 2 opens BlackListActivity; 0
                // and 1 open CommunityMyActivity with the position as "type". The menu is closed
                // after either choice.
                if (position < mPopupData.size) {
                    if (position == 2) {
                        startActivity(Intent(requireContext(), BlackListActivity::class.java))
                    } else {
                        val intent = Intent(requireContext(), CommunityMyActivity::class.java)
                        intent.putExtra("type", position)
                        startActivity(intent)
                    }
                    dismissEntrance()
                }
            }
        })
        recyclerView.adapter = txtAdapter
        mPopupWindow = PopupWindow(rl, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // A touch outside the popup closes it and is consumed. Any other touch calls performClick
        // on v and returns false, so the rows still receive it.
        mPopupWindow?.setTouchInterceptor(object: View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                //拦截外部触摸事件,达到内部消化
                return if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    dismissEntrance()
                    true
                } else {
                    v.performClick()
                    false
                }
            }
        })
    }

    /**
     * Sets the background, touch, focus and outside-touch flags; update applies them to a popup
     * that is already on screen. The popup then drops down below the anchor.
     */
    private fun openEntranceView(v: View) {
        mPopupWindow?.setBackgroundDrawable(ColorDrawable())
        mPopupWindow?.isTouchable = true
        //设置PopupWindow可获得焦点
        mPopupWindow?.isFocusable = true
        mPopupWindow?.isOutsideTouchable = true
        mPopupWindow?.update()
        mPopupWindow?.showAsDropDown(v)
    }

    private fun dismissEntrance() {
        mPopupWindow?.dismiss()
    }

    /**
     * Builds the publish menu with three rows. The tapped position, 0 to 2, goes to
     * CommunityPostActivity as "type", and choosing a row closes the menu.
     */
    private fun initPublishPopupWindow() {
        mPublishPopupData.clear()
        val info = DeviceInfo(getString(R.string.post))
        info.image = R.drawable.ic_add_bbs
        info.type = 2
        mPublishPopupData.add(info)
        val info1 = DeviceInfo(getString(R.string.sell_idle))
        info1.image = R.drawable.ic_add_sell
        info1.type = 2
        mPublishPopupData.add(info1)
        val info2 = DeviceInfo(getString(R.string.sharing_resource))
        info2.image = R.drawable.ic_add_lease
        info2.type = 2
        mPublishPopupData.add(info2)

        val contentView = LayoutInflater.from(requireContext())
            .inflate(R.layout.recycler_view_layout, null)
        val rl = contentView as RelativeLayout
        val recyclerView = rl.findViewById<RecyclerView>(R.id.single_recycler_view)
        val layoutManager = LinearLayoutManager(requireContext())
        recyclerView.layoutManager = layoutManager
        val layoutParams = RelativeLayout.LayoutParams(recyclerView.layoutParams)
        val spacing = TypedValue.applyDimension(
            TypedValue.TYPE_NULL,
            (resources.getDimensionPixelSize(R.dimen.verify_code_to_top_btn).toFloat()),
            resources.displayMetrics
        ).toInt()
        layoutParams.setMargins(0, spacing, 0, spacing)
        recyclerView.layoutParams = layoutParams
        val txtAdapter = TextViewAdapter(requireContext(), mPublishPopupData)
        txtAdapter.setOnClickListener(object : TextViewAdapter.OnClickListener {
            override fun onClick(position: Int) {
                if (position < mPublishPopupData.size) {
                    val intent =
                        Intent(requireActivity(), CommunityPostActivity::class.java)
                    intent.putExtra("type", position)
                    startActivity(intent)
                    dismissPublish()
                }
            }
        })
        recyclerView.adapter = txtAdapter
        mPublishPopupWindow = PopupWindow(rl, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Dismissing this popup, whether by an outside touch or by choosing an item, rotates the
        // fab again while it is still at an open angle, so the icon and the open or closed state
        // stay in step with the popup.
        mPublishPopupWindow?.setOnDismissListener {
            if (mViewBinding?.fab?.let { it.rotation % 90 != 0f } == true) animate()
        }
    }

    private fun openPublishView(v: View) {
        // Receives the anchor's screen coordinates: x in position[0], y in position[1].
        val position = IntArray(2)
        v.getLocationOnScreen(position)
        mPublishPopupWindow?.setBackgroundDrawable(ColorDrawable())
        mPublishPopupWindow?.isTouchable = true
        //设置PopupWindow可获得焦点
        mPublishPopupWindow?.isFocusable = true
        mPublishPopupWindow?.isOutsideTouchable = true
        mPublishPopupWindow?.update()
        // Measures the wrap-content menu without limits, so measuredWidth is known before it is
        // shown. With the anchor at x = 900 and a menu 300 px wide, the menu's left edge lands at
        // 600.
        mPublishPopupWindow?.contentView?.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )
        // shown to the left of the anchor, at the anchor's top
        mPublishPopupWindow?.showAtLocation(
            v,
            Gravity.NO_GRAVITY,
            position[0] - mPublishPopupWindow!!.contentView.measuredWidth,
            position[1]
        )
    }

    private fun dismissPublish() {
        mPublishPopupWindow?.dismiss()
    }

    /**
     * Turns the fab by 45 degrees from its current angle, so angles add up: 0, 45, 90, 135 and so
     * on.
     */
    private fun animate() {
        mViewBinding?.fab?.animate()
            ?.rotationBy(45f)
            ?.setDuration(100)      //设置动画时间
            ?.setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    val color: Int
                    // A multiple of 90 (90, 180, and so on) means closed: the menu is dismissed
                    // and the fab turns green. Any other angle (45, 135, and so on) means open:
                    // any menu still showing is dismissed, then the menu opens beside the blank
                    // view and the fab turns light green.
                    if (mViewBinding?.fab!!.rotation % 90 == 0f) {
                        dismissPublish(); color = R.color.green
                    } else {
                        dismissPublish(); openPublishView(mViewBinding?.blank!!); color =
                        R.color.light_green
                    }
                    mViewBinding?.fab?.let {
                        ViewCompat.setBackgroundTintList(
                            it,
                            ContextCompat.getColorStateList(requireContext(), color)
                        )
                    }
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            ?.start()
    }

    /**
     * A count of 0 hides the banner. Any other count shows, as HTML, a line saying there are that
     * many new messages, with an underlined prompt to view them.
     */
    fun showCommentAlert(number: Int) {
        if (number == 0) {
            mViewBinding?.commentAlert?.visibility = View.GONE
        } else {
            val text =
                "您有\t$number\t条新消息\t<u>点击查看</u>"
            // Below API 24 nothing changes, so the banner keeps whatever visibility and text it
            // had.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mViewBinding?.commentAlert?.text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY)
                mViewBinding?.commentAlert?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Requests the new comment count for the user id stored under the "phone" preference, using
     * the path set on community.
     */
    private fun getCommentNumber() {
        // Runs before mDisposable gets a new subscription, since every resume starts a new
        // request.
        unsubscribe()
        val community = Community()
        community.path = "?c=CommMarket&m=getNewCommentList"
        val bean = WorkOrderBean()
        bean.userId = PreferenceUtils.getInstance(requireActivity())?.getStringParam("phone")
        community.data = bean
        // The request runs on the io scheduler, and the result arrives on the main thread, where
        // the banner view is updated.
        mDisposable = RetrofitClient.api()?.getForumComment(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<ForumComment?>(requireContext()) {
                override fun onSuccess(value: ForumComment?) {
                    // Only a non-null reply with code 0 and state equal to 1 updates the banner.
                    // Any other reply, or an error that is only logged, leaves the banner as it
                    // was.
                    if (value != null) {
                        if (value.code == 0) {
                            val state = value.state
                            if (state?.equals(1) == true) {
                                showCommentAlert(value.total)
                            }
                        }
                    }
                }
            }, Consumer { throwable -> LogCatUtil.log_e("throwable=$throwable") })
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    /**
     * Calls load on the newly selected tab fragment, but only after the first scroll state change,
     * so the first page shown by the adapter is not loaded here.
     */
    override fun onPageSelected(position: Int) {
        if (mIsPageScroll) {
            (mTabFragments?.get(position) as CommunityTabFragment).load()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        mIsPageScroll = true
    }

    /**
     * Serves pages from mTabFragments. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the
     * visible page is resumed, and the other pages are held at the started state.
     */
    private inner class ContentPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getItem(position: Int): Fragment {
            return mTabFragments!![position]
        }

        /**
         * super may return a fragment the FragmentManager already holds for this position, not the
         * one from getItem. Storing it keeps mTabFragments pointing at the attached instance that
         * onPageSelected loads.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val fragment = super.instantiateItem(container, position) as Fragment
            mTabFragments!![position] = fragment
            return fragment
        }

        /**
         * The page count comes from the titles list, which has three entries, the same as the
         * fragments list.
         */
        override fun getCount(): Int {
            return mTabIndicators!!.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return mTabIndicators!![position]
        }

        override
        /**
         * A NullPointerException thrown while super commits the pending fragment transaction is
         * logged and not rethrown.
         */
        fun finishUpdate(container: ViewGroup) {
            try {
                super.finishUpdate(container)
            } catch (nullPointerException: NullPointerException) {
                LogCatUtil.log_exception(nullPointerException)
            }
        }
    }

    /**
     * newInstance takes no arguments, and TAG holds the simple class name.
     */
    companion object {
        val TAG = CommunityFragment::class.java.simpleName
        fun newInstance(): CommunityFragment {
            return CommunityFragment()
        }
    }
}
