/*
 * Fetches a device list from the server and shows it in a one-column list that the user can
 * reorder by dragging, then saves that order locally. getDevices requests the list and stores the
 * response in mDeviceObj. It hands the devices list to CustomSortAdapter, then reorders that same
 * list in place from the saved "device_custom" preference. A drag starts on a long press, or
 * through ItemDragListener when a row's handle is touched, and itemHelper swaps entries in the
 * shared list. The save menu action writes the resulting id order back to the preference before
 * leaving.
 */
package com.torrilor.icommunity.kotlin

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo.DevicesBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DeviceManagement
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Collections

class DeviceCustomUsedActivity : BaseActivity() {
    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    /**
     * Holds the last response whose code was 0. Its devices list is the one list that the adapter
     * shows, that drag moves and deviceOrder rearrange in place, and that save reads back.
     */
    private var mDeviceObj: DeviceListInfo? = null
    private var mAdapter: CustomSortAdapter? = null
    /**
     * Rows can be dragged after a long press or when ItemDragListener starts a drag. Swiping is
     * off because makeMovementFlags gets 0 swipe flags.
     */
    var itemHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            var dragFlags = 0
            // GridLayoutManager is a subclass of LinearLayoutManager, so it must be tested first.
            // With the one-column grid set in onCreate, rows can be dragged in all four
            // directions.
            if (recyclerView.layoutManager is GridLayoutManager) {
                dragFlags =
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            } else if (recyclerView.layoutManager is LinearLayoutManager) {
                dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            }
            return makeMovementFlags(dragFlags, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val next: Int
            val source0: Int = source.adapterPosition
            val end: Int = target.adapterPosition
            // Moves the dragged entry from source0 to end by swapping neighbours one step at a
            // time, so each entry in between shifts by one. Moving down from 1 to 3 swaps (1,2)
            // then (2,3); moving up from 3 to 1 swaps (3,2) then (2,1).
            if (source0 < end) {
                next = source0
                for (i in next until end) {
                    Collections.swap(mDeviceObj!!.devices, i, i + 1)
                }
            } else {
                // When source0 equals end, next is greater than source0 and no swap happens.
                next = end + 1
                if (next <= source0) {
                    for (i in source0 downTo next) {
                        Collections.swap(mDeviceObj!!.devices, i, i - 1)
                    }
                }
            }
            // Only animates the move; every row is rebound later in clearView.
            mAdapter?.notifyItemMoved(source0, end)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // Tints the row while it is held; -1 is opaque white as an ARGB int.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder?.itemView?.setBackgroundColor(
                    ContextCompat.getColor(
                        this@DeviceCustomUsedActivity,
                        R.color.white_tran_font
                    )
                )
            } else {
                viewHolder?.itemView?.setBackgroundColor(-1)
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            // Runs when the drag ends: restores the background and rebinds every row from the
            // reordered list.
            viewHolder.itemView.setBackgroundColor(-1)
            mAdapter?.notifyDataSetChanged()
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.getRoot())

        val scroll_toolbar =
            findViewById<TitleBar>(R.id.toolbar_no_scroll)

        initToolbar(scroll_toolbar)
        scroll_toolbar.setMyCenterTitle(getString(R.string.my_devices))

        // The request is asynchronous, so the adapter below is created while mDeviceObj is still
        // null and shows zero rows until onSuccess passes the list through refresh.
        initData()

        if (mViewBinding != null && mViewBinding!!.onlyRv != null) {
            mViewBinding!!.onlyRv.setLayoutManager(
                GridLayoutManager(
                    this, 1
                )
            )
            mViewBinding!!.onlyRv.addItemDecoration(
                RecyclerDecoration(mViewBinding!!.onlyRv.getContext(), 0, 0)
            )
            mAdapter = CustomSortAdapter(this, mDeviceObj?.devices, ItemDragListener())
            mViewBinding!!.onlyRv.setAdapter(mAdapter)
        }
        itemHelper.attachToRecyclerView(mViewBinding?.onlyRv)
        if (mViewBinding?.pullRefresh != null) {
            //不允许刷新,不允许上拉加载更多
            mViewBinding?.pullRefresh!!.setCanRefresh(false)
            mViewBinding?.pullRefresh!!.setCanLoadMore(false)
            // The listener is still set although refreshing is disabled. It restarts the request
            // and calls finishRefresh at once, without waiting for the response.
            mViewBinding?.pullRefresh!!.setRefreshListener(object : BaseRefreshListener() {
                override fun refresh() {
                    getDevices()
                    if (mViewBinding?.pullRefresh != null) {
                        mViewBinding?.pullRefresh!!.finishRefresh()
                    }
                }

                override fun loadMore() {}
            })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.ring_setup, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.getItemId()
        // Saves only for the save item and only when isSingleClick returns true; any other case
        // falls through to the base handling.
        if (id == R.id.save && CommonUtils.isSingleClick()) {
            save()
            //返回true的意思就是当我点击按钮以后，我不需要触发这个事件的其他响应。
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initData() {
        getDevices()
    }

    private fun save() {
        // With a null or empty list nothing is saved and the screen stays open.
        if (mDeviceObj != null && mDeviceObj!!.devices != null && mDeviceObj!!.devices.size > 0) {
            val deviceCustom = ArrayList<String>()
            for (bean in mDeviceObj!!.devices) {
                deviceCustom.add(bean.id)
            }
            PreferenceUtils.getInstance(this@DeviceCustomUsedActivity)
                ?.saveParam("device_custom", deviceCustom.toString())
            exit()
        }
    }

    //按照保存的顺序重新排列设备列表
    fun deviceOrder() {
        val customSort: List<String>
        val sp = PreferenceUtils.getInstance(this@DeviceCustomUsedActivity)
        if (sp != null && sp.getStringParam("device_custom") != null) {
            // Reverses that form: strips the brackets, removes every space and splits on commas,
            // giving the ids in saved order.
            customSort = sp.getStringParam("device_custom")!!.removeSurrounding("[", "]").replace(" ", "")
                .split(",")
        } else {
            customSort = ArrayList()
        }
        if (customSort.isNotEmpty()) {
            // num is the next position to fill, and each saved id found in the list is swapped
            // into it. Ids no longer present leave num unchanged. Example: devices [C, A, B] with
            // saved [A, B]; A is found at 1 and swapped with 0, giving [A, C, B]. B is then found
            // at 2 and swapped with 1, giving [A, B, C]. With distinct ids, devices absent from
            // the saved order end up behind the placed ones.
            var num = 0
            for (id in customSort) {
                var loop = 0
                // Requires mDeviceObj to be set; the caller shown, onSuccess, assigns it just
                // before.
                for (bean in mDeviceObj?.devices!!) {
                    if (bean.id == id) {
                        if (num != loop && num < mDeviceObj!!.devices.size) {
                            Collections.swap(mDeviceObj!!.devices, num, loop)
                            num++
                            break
                        }
                        if (num == loop) {
                            num++
                            break
                        }
                    }
                    loop++
                }
            }
        }
    }

    private fun getDevices() {
        // Called before mDisposable is replaced by the new subscription.
        unsubscribe()
        // A LinkedHashMap keeps the keys in insertion order in the JSON that Gson builds. That
        // JSON is sent as the request's single argument.
        val hashMap: MutableMap<String, Any> = LinkedHashMap()
        hashMap["page"] = "1"
        hashMap["per_page"] = "20"
        hashMap["type"] = intArrayOf(1, 4, 6, 7, 8, 9, 12, 13, 15)
        hashMap["model"] =
            arrayOf("DVP40-F", "DVP10F-R", "VCF02", "DVP10S-R")
        mDisposable =
            RetrofitClient.api()
                ?.getDeviceInfoList(Gson().toJson(hashMap))
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :
                    ApiResponseObserver<DeviceListInfo?>(this@DeviceCustomUsedActivity) {
                    override fun onSuccess(deviceListInfo: DeviceListInfo?) {
                        // Only a response with code 0 replaces mDeviceObj; otherwise the earlier
                        // list stays.
                        if (deviceListInfo != null && deviceListInfo.code == 0) {
                            mDeviceObj = deviceListInfo
                            // refresh gives the adapter the same list object, so the swaps that
                            // deviceOrder makes next change what it shows.
                            mAdapter?.refresh(mDeviceObj!!.devices)
                            deviceOrder()
                        }
                        // A non-empty list gets showView(0); otherwise showView(2) with the
                        // no_bonded text.
                        if ((mDeviceObj != null && mDeviceObj?.devices != null && mDeviceObj?.devices?.size!! > 0)) {
                            if (mViewBinding?.pullRefresh != null) {
                                mViewBinding?.pullRefresh!!.showView(0)
                            }
                        } else {
                            if (mViewBinding?.pullRefresh != null) {
                                mViewBinding?.pullRefresh!!.showView(
                                    2,
                                    getString(R.string.no_bonded)
                                )
                            }
                        }
                    }
                }) { throwable ->
                    if ((mDeviceObj != null && mDeviceObj?.devices != null && mDeviceObj?.devices?.size!! > 0)) {
                        // On failure the view state follows whatever mDeviceObj held before, so an
                        // earlier list stays visible.
                        if (mViewBinding?.pullRefresh != null) {
                            mViewBinding?.pullRefresh!!.showView(0)
                        }
                    } else {
                        if (mViewBinding?.pullRefresh != null) {
                            mViewBinding?.pullRefresh!!.showView(
                                2,
                                getString(R.string.no_bonded)
                            )
                        }
                    }
                    LogCatUtil.log_e("throwable=$throwable")
                }
    }

    /**
     * Binds DevicesBean rows and passes touches on each row's drag handle to the listener. It
     * keeps a reference to the list it is given, not a copy.
     */
    class CustomSortAdapter constructor(
        context: Context,
        data: List<DevicesBean>?,
        listener: OnItemDragListener
    ) :
        RecyclerView.Adapter<CustomSortAdapter.ViewHolder>() {
        private val mContext: Context
        private var mData: List<DevicesBean>?
        private val mListener: OnItemDragListener

        interface OnItemDragListener {
            fun onStartDrags(viewHolder: RecyclerView.ViewHolder?)
        }

        init {
            this.mContext = context
            this.mData = data
            this.mListener = listener
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.custom_sort_item,
                parent, false
            )
            return ViewHolder(view)
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.mNameView.text = mData?.get(position)?.name
            val imgId: Int =
                if (mData?.get(position)?.model == "UDM20") {
                    if (mData?.get(position)!!.type == 13) {
                        R.drawable.device_udm
                    } else {
                        R.drawable.device_curtain
                    }
                } else {
                    if (DeviceManagement.IMAGE_MAP[mData?.get(position)?.model] != null) {
                        DeviceManagement.IMAGE_MAP[mData?.get(position)?.model]!!
                    } else {
                        0
                    }
                }
            // 0 marks "no icon"; it is never a valid resource id.
            if (imgId != 0) {
                val icon = ResourcesCompat.getDrawable(mContext.resources, imgId, null)
                // setCompoundDrawables draws with the drawable's own bounds, so these must be set
                // first.
                icon?.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
                holder.mNameView.setCompoundDrawables(icon, null, null, null)
                holder.mNameView.compoundDrawablePadding = 48
            } else {
                // Clears any icon left from an earlier binding, since holders are recycled.
                holder.mNameView.setCompoundDrawables(null, null, null, null)
                holder.mNameView.compoundDrawablePadding = 48
            }
            // Any touch event on the handle, including the first down, starts a drag. Returning
            // false leaves the event unconsumed.
            holder.mDragIV.setOnTouchListener { _, _ ->
                mListener.onStartDrags(holder)
                false
            }
        }

        override fun getItemCount(): Int {
            // Null data counts as an empty list.
            return mData?.size ?: 0
        }

        /**
         * Replaces the reference and rebinds every row.
         */
        fun refresh(data: List<DevicesBean>?) {
            mData = data
            notifyDataSetChanged()
        }

        inner class ViewHolder constructor(mView: View) : RecyclerView.ViewHolder(mView) {
            val mNameView: TextView = mView.findViewById(R.id.nameTv)
            val mDragIV: ImageView = mView.findViewById(R.id.dragIV)
            override fun toString(): String {
                return super.toString() + mNameView.text
            }
        }
    }

    /**
     * An inner class so that it can reach the activity's itemHelper; a null holder is ignored.
     */
    inner class ItemDragListener : CustomSortAdapter.OnItemDragListener {
        override fun onStartDrags(viewHolder: RecyclerView.ViewHolder?) {
            if (viewHolder != null) {
                itemHelper.startDrag(viewHolder)
            }
        }
    }
}
