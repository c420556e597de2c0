/*
 * Shows the user's rooms in a list without pull-to-refresh or paging. getRooms posts the stored
 * phone number, marks the room whose building + unit + room value equals the stored room_number,
 * and moves it to the top before handing the list to RoomListAdapter. A tap writes the chosen room
 * to the current-room preference keys and closes the screen, so whoever reads those keys next sees
 * the new room.
 */
package com.torrilor.icommunity.kotlin

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.RoomListAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.RequestVisitor
import com.torrilor.icommunity.kotlin.struct.RoomNumber
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Lists the rooms of the user; the current one (stored "room_number") comes first, a tap on
 * another makes it the current room.
 */
class ChooseRoomActivity : BaseActivity() {

    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    private var mAdapter: RoomListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        initView()
        getRooms()
    }

    private fun initView() {
        val toolbar = findViewById<TitleBar>(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.room_choose))
        // The pull layout only serves as a container with content, empty and error states here.
        mViewBinding?.pullRefresh?.setCanRefresh(false)
        mViewBinding?.pullRefresh?.setCanLoadMore(false)
        mViewBinding?.onlyRv?.let { recyclerView ->
            recyclerView.addItemDecoration(RecyclerDecoration(this, 0, 0))
            recyclerView.layoutManager = LinearLayoutManager(this)
            // The adapter starts with no data; getRooms fills it through refresh.
            mAdapter = RoomListAdapter(this, null, object : RoomListAdapter.OnListInteractionListener {
                override fun onListInteraction(item: RoomNumber.RoomNumberBean) {
                    chooseRoom(item)
                }
            })
            recyclerView.adapter = mAdapter
        }
    }

    private fun getRooms() {
        val community = Community()
        community.path = "regiapi/baseInfo/getRoomsByUserId"
        community.data = RequestVisitor().also {
            it.phone = PreferenceUtils.getInstance(this)?.getStringParam("phone")
        }
        mDisposable = RetrofitClient.api()?.getRoomNumber(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : ApiResponseObserver<RoomNumber?>(this) {
                override fun onSuccess(value: RoomNumber?) {
                    // A null reply, a non-zero code, a state other than 1 or an empty ret list all
                    // show the empty view instead of a blank list.
                    if (value != null && value.code == 0 && value.state == 1 && value.ret.isNotEmpty()) {
                        val current = PreferenceUtils.getInstance(this@ChooseRoomActivity)?.getStringParam("room_number")
                        // type 1 marks the current room for the adapter; it is listed first
                        value.ret.forEach {
                            // Uses the same building + unit + room expression that chooseRoom
                            // stores, so a room picked here is matched on the next visit. With no
                            // stored room_number, no row matches.
                            it.type = if (it.building + it.unit + it.room == current) 1 else 0
                        }
                        // sortedByDescending is stable, so type-1 rows move to the front and the
                        // rest keep the server's order.
                        mAdapter?.refresh(value.ret.sortedByDescending { it.type })
                        mViewBinding?.pullRefresh?.showView(0)
                    } else {
                        mViewBinding?.pullRefresh?.showView(2, getString(R.string.empty))
                    }
                }
            }, { throwable ->
                LogCatUtil.log_e("throwable=$throwable")
                mViewBinding?.pullRefresh?.showView(2, getString(R.string.empty))
            })
    }

    /** Same keys RoomNumberObserver keeps for the current room. */
    private fun chooseRoom(item: RoomNumber.RoomNumberBean) {
        val pref = PreferenceUtils.getInstance(this)
        // Stored in exactly the form getRooms compares against.
        pref?.saveParam("room_number", item.building + item.unit + item.room)
        // room_id is written only when the room has one; otherwise the earlier value stays.
        item.roomId?.let { pref?.saveParam("room_id", it) }
        // The three descriptions are joined with commas into one string, building first.
        pref?.saveParam("room_des", item.buildingDes + "," + item.unitDes + "," + item.roomDes)
        exit()
    }
}
