/*
 * Runs a worker's "my" page: a masked phone number, name and departments, avatar, monthly order
 * counts, an on/off duty switch and a menu of shortcuts. onViewCreated builds the click handlers,
 * the menu and the switch listener once, and onResume reloads the profile and work data on every
 * resume through two requests. The duty switch sends setOnlineState only for the user's own
 * changes; results from the server go through showDuty, which raises settingSwitch so the listener
 * skips the request. Each request assigns its Disposable to mDisposable from BaseFragment,
 * replacing whatever was stored before.
 */
package com.torrilor.icommunity.kotlin.ui.worker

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
import com.torrilor.icommunity.databinding.FragmentMyWorkerBinding
import com.torrilor.icommunity.kotlin.AboutActivity
import com.torrilor.icommunity.kotlin.CloudDeviceOperationActivity
import com.torrilor.icommunity.kotlin.WebViewActivity
import com.torrilor.icommunity.kotlin.adapter.MyAdapter
import com.torrilor.icommunity.kotlin.base.BaseFragment
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.dummy.TopNavContent
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Avatar
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.CommunityBase
import com.torrilor.icommunity.kotlin.struct.UserConf
import com.torrilor.icommunity.kotlin.struct.WorkOrderBean
import com.torrilor.icommunity.kotlin.struct.WorkerData
import com.torrilor.icommunity.kotlin.ui.repair.RepairOrderActivity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class WorkMyFragment : BaseFragment() {

    /**
     * Set in onCreateView; every later view access goes through safe calls on this binding.
     */
    var mViewBinding: FragmentMyWorkerBinding? = null

    companion object {
        val TAG = "WorkMyFragment"
        fun newInstance() = WorkMyFragment()

        /**
         * Ids for the menu entries; JumpListener matches a tapped item's id against these to
         * choose the screen to open.
         */
        private const val REPAIR = 0
        private const val BOOKING = 1
        private const val ACTIVITY = 2
        private const val ABOUT = 3
    }

    private var mAdapter: MyAdapter? = null

    /** True while the code itself sets the duty switch: only the user's change sends a request. */
    private var settingSwitch = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mViewBinding = FragmentMyWorkerBinding.inflate(inflater, container, false)
        return mViewBinding?.root!!
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Show the phone number with its middle digits masked
        val phone = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        // Keeps the first three and last four characters, so a stored value of "12345678901" shows
        // as "123****8901".
        mViewBinding?.phoneNumber?.text = (phone?.take(3)).toString() +
                "****" + (phone?.takeLast(4)).toString()
        // This and the worker info view open the same screen with category 4, each only when
        // CommonUtils.isSingleClick() allows it.
        mViewBinding?.jumpImage?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                val intent = Intent(requireActivity(), CloudDeviceOperationActivity::class.java)
                intent.putExtra("category", 4)
                startActivity(intent)
            }
        }
        mViewBinding?.jumpWorkerInfo?.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                val intent = Intent(requireActivity(), CloudDeviceOperationActivity::class.java)
                intent.putExtra("category", 4)
                startActivity(intent)
            }
        }
        // Entries are added in a fixed order and About is always last: with every flag set the
        // menu is Repair, Booking, Activity, About; with none set it holds only About.
        val list: TopNavContent? = activity?.let { TopNavContent(it) }
        if (list != null) {
            // Repair needs both master_id equal to 0 and repair_service equal to 1; the other two
            // entries each depend on one flag.
            if (PreferenceUtils.getInstance(requireActivity())?.getIntParam("master_id") == 0 &&
                PreferenceUtils.getInstance(requireActivity())?.getIntParam("repair_service") == 1
            ) {
                list.addItem(REPAIR, R.drawable.my_ic_repair, R.string.repair_request)
            }
            if (PreferenceUtils.getInstance(requireActivity())?.getIntParam("booking_service") == 1) {
                list.addItem(BOOKING, R.drawable.my_ic_book, R.string.place_booking)
            }
            if (PreferenceUtils.getInstance(requireActivity())?.getIntParam("info_service") == 1) {
                list.addItem(ACTIVITY, R.drawable.worker_ic_activity, R.string.event_participation)
            }
            list.addItem(ABOUT, R.drawable.worker_ic_about, R.string.about)
        }


        mViewBinding?.myRv?.run {
            // Vertical scrolling is turned off, so the list does not scroll on its own.
            layoutManager = object : LinearLayoutManager(activity) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            addItemDecoration(RecyclerDecoration(context, 0, 0))
            mAdapter =
                MyAdapter(context, list!!.ITEMS, JumpListener())
            adapter = mAdapter
        }
        // The label follows every change, including ones made by showDuty; only a change with
        // settingSwitch false is sent to the server.
        mViewBinding?.workerSwitch?.setOnCheckedChangeListener { _, b ->
            mViewBinding?.workerSwitch?.text = if (b) getString(R.string.worker_online) else getString(R.string.worker_offline)
            if (!settingSwitch) setOnlineState(b)
        }
    }

    /**
     * Reloading here refreshes the profile and duty state whenever the page comes back into view,
     * for example after returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        getUserPro()
        getWorkerData()
    }

    /**
     * Handles adapter callbacks: taps open a screen by item id, with Booking and Activity both
     * using WebViewActivity and differing only in the "page" path.
     */
    inner class JumpListener : MyAdapter.OnListInteractionListener {
        override fun onListInteraction(item: TopNavContent.DummyItem) {
            when (item?.id) {
                REPAIR -> {
                    startActivity(Intent(requireActivity(), RepairOrderActivity::class.java))
                }
                BOOKING -> {
                    val intent = Intent(requireActivity(), WebViewActivity::class.java)
                    intent.putExtra("page", "/booking/#/orderVen")
                    startActivity(intent)
                }
                ACTIVITY -> {
                    val intent = Intent(requireActivity(), WebViewActivity::class.java)
                    intent.putExtra("page", "/booking/#/orderAct")
                    startActivity(intent)
                }
                ABOUT -> {
                    startActivity(Intent(requireActivity(), AboutActivity::class.java))
                }
            }
        }

        /**
         * Sends the state straight to the server without going through showDuty or the switch
         * listener.
         */
        override fun onChecked(isCheck: Boolean) {
            setOnlineState(isCheck)
        }
    }

    /**
     * Posts the stored phone number as userid to the userinfo path and, on code 0 with state 1,
     * fills the name, departments and avatar. The error handler is empty, so a failed request
     * leaves the views as they were.
     */
    private fun getUserPro() {
        var disposable: Disposable? = null
        val query = Community()
        query.path = "regiapi/baseOwner/userinfo"
        val api = Avatar()
        api.userid = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        query.data = api
        activity?.let {
            RetrofitClient.api()
                ?.getUserConf(query)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<UserConf?>(it) {
                    override fun onSuccess(data: UserConf?) {
                        if (data?.code == 0 && data.state == 1) {
                            val ret = data.ret!!
                            mViewBinding?.workerName?.text = ret.nickname
                            // Each secondary entry is written as dept-task and prefixed with "丨",
                            // so primary A-X with secondaries B-Y and C-Z gives "A-X丨B-Y丨C-Z";
                            // with no secondary list only the primary pair remains.
                            val shareMenuStr = if (ret.secondDeptTask != null) {
                                "丨" + ret.secondDeptTask.joinToString("丨") {
                                    "${it.deptName}-${it.taskName}"
                                }
                            } else {
                                ""
                            }
                            mViewBinding?.department?.text = getString(
                                R.string.txt2, "",
                                "${ret.primaryDeptTask?.deptName}-${ret.primaryDeptTask?.taskName}$shareMenuStr"
                            )
                            // Saves the name for later reads through PreferenceUtils; gender is
                            // saved only when present, so a null never replaces a stored value.
                            PreferenceUtils.getInstance(requireActivity())?.saveParam("nickname", ret.nickname)
                            if(ret.gender != null) {
                                PreferenceUtils.getInstance(requireActivity())?.saveParam("gender", ret.gender)
                            }
                            val headUrl = StringBuilder()
                            headUrl.append("https://")
                                .append(
                                    PreferenceUtils.getInstance(requireContext())?.getStringParam("cloud_ip")
                                )
                            headUrl.append("/api/v2/community/rpc/${ret.avatar}")
                            headUrl.append("?app_id=")
                                .append(
                                    PreferenceUtils.getInstance(requireActivity())?.getStringParam("community_id")
                                )
                            // The stored app token goes in as a cookie header; Glide sends these
                            // headers with the image request.
                            val builder = LazyHeaders.Builder()
                            builder.addHeader("Cookie", "token=${PreferenceUtils.getInstance(requireContext())?.getStringParam("app_token")}")
                                .addHeader("Content-type", "application/json")
                            val glideUrl = GlideUrl(headUrl.toString(), builder.build())

                            // Glide shows pic_people while loading and if loading fails, and crops
                            // the image to a circle.
                            mViewBinding?.myAvatar?.let {
                                Glide.with(requireContext())
                                    .load(glideUrl)
                                    .placeholder(R.drawable.pic_people)
                                    .error(R.drawable.pic_people)
                                    .circleCrop()
                                    .into(it)
                            }
                        }
                    }
                }, {

                })?.let {
                    disposable = it
                }
        }
        // Set after subscribing; it stays null when there is no activity or the API returns null.
        mDisposable = disposable
    }

    /**
     * Posts the stored phone number as userId to the monthly stats path and sets the stats block
     * and duty switch from the reply.
     */
    private fun getWorkerData() {
        var disposable: Disposable? = null
        val query = Community()
        query.path = "regiapi/repair/getMonthStatByUserId"
        val api = WorkOrderBean()
        api.userId = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        query.data = api
        activity?.let {
            RetrofitClient.api()
                ?.getWorkerData(query)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<WorkerData?>(it) {
                    override fun onSuccess(data: WorkerData?) {
                        if (data?.code == 0 && data.state == 1) {
                            // The finished, waiting and score counts show only when role_type is 1
                            // and repair_service is 1; otherwise the whole block is hidden.
                            if (PreferenceUtils.getInstance(requireActivity())
                                    ?.getIntParam("role_type") == 1 &&
                                PreferenceUtils.getInstance(requireActivity())
                                    ?.getIntParam("repair_service") == 1
                            ) {
                                mViewBinding?.workerDone?.text = data.ret?.finishCount.toString()
                                mViewBinding?.workerUndone?.text = data.ret?.waitCount.toString()
                                mViewBinding?.workerScore?.text = data.ret?.score.toString()
                                mViewBinding?.workerData?.visibility = View.VISIBLE
                            } else {
                                mViewBinding?.workerData?.visibility = View.GONE
                            }
                            mViewBinding?.workerSwitch?.run {
                                // isRest equal to 1 shows the switch as on; any other value,
                                // including a null ret, shows it as off. showDuty keeps this from
                                // being sent back as a change.
                                if (data.ret?.isRest == 1) {
                                    showDuty(true)
                                    text = getString(R.string.worker_online)
                                } else {
                                    showDuty(false)
                                    text = getString(R.string.worker_offline)
                                }
                            }
                        }
                    }
                }, {
                    // On a request error the switch shows off, again without sending a request.
                    showDuty(false)
                    mViewBinding?.workerSwitch?.text = getString(R.string.worker_offline)
                })?.let {
                    disposable = it
                }
        }
        mDisposable = disposable
    }

    /**
     * Sends rest 1 when state is true and 0 when false. On success with code 0 and state 1 the
     * switch stays as the user set it.
     */
    private fun setOnlineState(state: Boolean) {
        var disposable: Disposable? = null
        val query = Community()
        query.path = "regiapi/repair/setWorkStatusByUserId"
        val api = WorkOrderBean()
        api.userId = activity?.let { PreferenceUtils.getInstance(it)?.getStringParam("phone") }
        api.rest = if (state) 1 else 0
        query.data = api
        activity?.let {
            RetrofitClient.api()
                ?.handleRepairOrder(query)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object : ApiResponseObserver<CommunityBase?>(it) {
                    override fun onSuccess(data: CommunityBase?) {
                        if (data?.code == 0 && data.state == 1) {

                        } else {
                            // A rejected update puts the switch back: turning it on (state true)
                            // and getting a non-success reply calls showDuty(false) and shows the
                            // offline label, with no new request.
                            mViewBinding?.workerSwitch?.run {
                                showDuty(!state)
                                text = getString(
                                    if (!state) {
                                        R.string.worker_online
                                    } else {
                                        R.string.worker_offline
                                    }
                                )
                            }

                        }
                    }
                }, {
                    // A request error reverts the switch the same way as a rejected reply.
                    mViewBinding?.workerSwitch?.run {
                        showDuty(!state)
                        text = getString(
                            if (!state) {
                                R.string.worker_online
                            } else {
                                R.string.worker_offline
                            }
                        )
                    }
                })?.let {
                    disposable = it
                }
        }
        // Replaces any Disposable stored by an earlier request.
        mDisposable = disposable
    }

    /** Shows [online] on the duty switch without sending it as a duty change. */
    private fun showDuty(online: Boolean) {
        // The flag is raised only around the assignment: setting isChecked runs the change
        // listener right away when the value changes, so the listener sees true and skips
        // setOnlineState. If the value is unchanged, the listener does not run.
        settingSwitch = true
        mViewBinding?.workerSwitch?.isChecked = online
        settingSwitch = false
    }
}
