/*
 * Shows the user's scene list in a one-column grid and lets them reorder it by dragging, then
 * saves the chosen order in preferences. The scene list is loaded over the network and stored in
 * mSceneObj. The adapter is handed that same list object, so both the drag callback and sceneOrder
 * change what is shown by swapping entries in place. Saving writes the scene ids in their current
 * order. Each later load applies that stored order through sceneOrder after the adapter has been
 * refreshed.
 */
package com.torrilor.icommunity.kotlin

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.network.ApiResponseObserver
import com.torrilor.icommunity.kotlin.network.RetrofitClient
import com.torrilor.icommunity.kotlin.struct.Community
import com.torrilor.icommunity.kotlin.struct.Scene
import com.torrilor.icommunity.kotlin.struct.ScenesData
import com.torrilor.icommunity.kotlin.struct.SceneBgImage as sceneBgImage
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import com.torrilor.icommunity.pulltorefresh.BaseRefreshListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Collections

class SceneCustomUsedActivity : BaseActivity() {

    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    private var mAdapter: CustomSortAdapter? = null
    /**
     * Latest successful response. Its scenes list is the list the adapter displays, so swapping
     * entries here reorders the rows.
     */
    private var mSceneObj: ScenesData? = null

    /**
     * 推拽排序
     */
    var itemHelper : ItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback(){

        //设置拖拽方向
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            //判断recyclerView的布局，如果是GridLayoutManager则可以上下左右拖动，如果是LinearLayoutManager则只能上下拖动
            val dragFlags : Int = if (recyclerView.layoutManager is GridLayoutManager){
                // GridLayoutManager is a subclass of LinearLayoutManager, so it has to be tested
                // first. The one-column grid used in onCreate therefore gets all four drag
                // directions.
                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            }else if (recyclerView.layoutManager is LinearLayoutManager){
                ItemTouchHelper.UP or ItemTouchHelper.DOWN
            }else{
                0
            }
            // The swipe flags are 0, so rows can only be dragged and never swiped away.
            return makeMovementFlags(dragFlags,0)
        }


        //设置drag的背景色
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // Any non-idle state, such as an active drag, tints the lifted row. The idle branch
            // restores white.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder?.itemView?.setBackgroundColor(ContextCompat.getColor(this@SceneCustomUsedActivity, R.color.white_tran_font))
            } else {
                viewHolder?.itemView?.setBackgroundColor(Color.WHITE)
            }
        }


        //清楚拖拽和侧滑的背景色
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.setBackgroundColor(Color.WHITE)
            // Rebinds every row once a drag ends, so all rows are redrawn after the
            // notifyItemMoved calls made during the drag.
            mAdapter?.notifyDataSetChanged()
        }
        override fun isLongPressDragEnabled(): Boolean {
            // A long press anywhere on a row also starts a drag, as well as touching the drag
            // handle.
            return true
        }
        //drag过程中的交换逻辑 移动过的item下标变化
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {

            //获取起始和结束位置从而分析拖拽的方向
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition

            // Adjacent swaps carry the item step by step and shift the rows in between by one.
            // Example: dragging from 1 to 4 swaps (1,2), (2,3), (3,4). The item lands at 4 and the
            // old items at 2..4 move to 1..3.
            if (fromPosition < toPosition) {//向下拖动
                for (dragPos in fromPosition until toPosition) {
                    Collections.swap(mSceneObj!!.scenes, dragPos, dragPos + 1)
                }
            } else {//向上拖动
                // Dragging upward from 4 to 1 mirrors this: it swaps (4,3), (3,2), (2,1).
                for (dragPos in fromPosition downTo (toPosition + 1)) {
                    Collections.swap(mSceneObj!!.scenes, dragPos, dragPos -1)
                }
            }
            mAdapter?.notifyItemMoved(fromPosition,toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            //不支持侧滑
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        // The adapter starts empty because mSceneObj is still null here. The response is delivered
        // on the main thread, so it arrives only after onCreate has returned and mAdapter exists.
        setContentView(mViewBinding!!.root)
        val toolbar:TitleBar = findViewById(R.id.toolbar_no_scroll)
        initToolbar(toolbar)
        toolbar.setMyCenterTitle(getString(R.string.scene_setting))

        initData()
        mViewBinding?.onlyRv?.apply {

            val mLayoutManager = GridLayoutManager(this@SceneCustomUsedActivity, 1)
            layoutManager = mLayoutManager
            addItemDecoration(RecyclerDecoration(context, 0,0))
            mAdapter = CustomSortAdapter(this@SceneCustomUsedActivity,mSceneObj?.scenes,ItemDragListener())
            adapter = mAdapter
        }
        //条目拖拽排序
        itemHelper.attachToRecyclerView(mViewBinding?.onlyRv)

        mViewBinding?.pullRefresh?.apply {
            // The empty view is the starting state. getScenes switches to the content view once
            // scenes arrive.
            showView(2,getString(R.string.scene_empty))
            setCanLoadMore(false)
            setCanRefresh(false)

            setRefreshListener(object : BaseRefreshListener() {

                override fun refresh() {
                    getScenes()
                    mViewBinding?.pullRefresh?.finishRefresh()
                }

                override fun loadMore() {
                }
            })
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.ring_setup, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // The save only happens when CommonUtils.isSingleClick() also returns true. Otherwise
            // the event goes to the superclass.
            item.itemId == R.id.save && CommonUtils.isSingleClick() -> {
                save()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initData() {
        getScenes()
    }

    private fun save(){
        val scenes: ArrayList<Scene>? = mSceneObj?.scenes
        // With no scenes nothing is stored and the screen stays open.
        if (scenes?.size ?: 0 > 0){
             val list = ArrayList<Int>()
            scenes?.forEach {
                // Scenes with a null id are left out of the stored order.
                it.id?.let { it1 ->  list.add(it1)}
            }

            // The list is stored in its toString form, for example "[4, 1, 7]". sceneOrder parses
            // that form back by removing the brackets and spaces.
            PreferenceUtils.getInstance(this)?.saveParam("scene_custom", list.toString())
            exit()
        }
    }


    /* *
     * ex:scene_custom 的值为“[1,3,5,2]*/
    internal fun sceneOrder() {

        // With no stored order, the server's order is kept.
        if (PreferenceUtils.getInstance(this)?.getStringParam("scene_custom").isNullOrEmpty()) return

        val mCustomOrderList: List<Int>? = PreferenceUtils.getInstance(this)?.getStringParam("scene_custom")
            ?.removeSurrounding("[", "]")
            ?.replace(" ","")
            ?.split(",")
            ?.map { it.toInt() }

        if (mCustomOrderList.isNullOrEmpty()) return

        // customNum is the next position to fill with a stored id. Positions before it are already
        // in their final order.
        var customNum = 0
        // Worked example: stored [5, 2] and scene ids [2, 7, 5]. Id 5 is found at index 2, so
        // positions 0 and 2 are swapped, giving [5, 7, 2], and customNum becomes 1. Id 2 is then
        // found at index 2, so positions 1 and 2 are swapped, giving [5, 2, 7]. A stored id with
        // no matching scene does not advance customNum. Scenes missing from the stored order end
        // up after the ordered ones.
        mCustomOrderList.forEach { order->
            mSceneObj?.scenes!!.forEachIndexed { which, it ->
                if (it.id == order && customNum != which && customNum < mSceneObj!!.scenes?.size!!) {
                    // return@forEach leaves the inner loop and moves on to the next stored id.
                    Collections.swap(mSceneObj?.scenes, customNum, which)
                    customNum++
                    return@forEach
                }else if (it.id == order && customNum == which) {
                    customNum++
                    return@forEach
                }
            }
        }
    }



    /**
     * 获取情景模式列表
     */
    private fun getScenes(){
        val community = Community()
        // Only the first page of up to 20 scenes is requested for the stored user_id.
        community.path = "scene?page=1&per_page=20&user_id="+ PreferenceUtils.getInstance(this)?.getStringParam("user_id")
        community.method = "GET"


        val disposable = RetrofitClient.api()?.getScenes(community)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                object : ApiResponseObserver<ScenesData>(this@SceneCustomUsedActivity){
                    override fun onSuccess(t: ScenesData?) {
                        t?.let {

                            // Only code 0 replaces the data. The reorder runs after refresh and
                            // works on the list the adapter now holds.
                            if (t.code == 0) {
                                mSceneObj = t
                                mAdapter?.refresh(mSceneObj!!.scenes)
                                sceneOrder()
                            }
                        }

                        if (mSceneObj != null && mSceneObj?.scenes != null && mSceneObj?.scenes!!.size > 0){
                            mViewBinding?.pullRefresh?.showView(0)
                        } else{
                            mViewBinding?.pullRefresh?.showView(2,getString(R.string.scene_empty))
                        }
                    }
                }, { throwable  ->
                    if (mSceneObj?.scenes != null && mSceneObj?.scenes!!.size > 0){
                        mViewBinding?.pullRefresh?.showView(0)
                    } else{
                        mViewBinding?.pullRefresh?.showView(2,getString(R.string.scene_empty))
                    }
                    LogCatUtil.log_e("throwable=$throwable")
                }
            )

        // The subscription is handed to the base class field.
        mDisposable = disposable
    }



    /**
     * Lets the adapter start a drag through itemHelper without holding a reference to it.
     */
    inner class ItemDragListener : CustomSortAdapter.OnItemDragListener {
        override fun onStartDrags(viewHolder: RecyclerView.ViewHolder?) {
            viewHolder?.let { itemHelper.startDrag(it) }
        }
    }



    class CustomSortAdapter(private val mContext: Context, private var mData: List<Scene>?, private val mListener: OnItemDragListener) : RecyclerView.Adapter<CustomSortAdapter.ViewHolder>() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.custom_sort_item, parent, false)
            return ViewHolder(view)
        }


        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            // Returns null when the adapter has no data yet.
            val scene: Scene? = mData?.get(position)

            holder.mNameView.text = scene?.info?.name

            if (scene != null) {
                // An uploaded image takes priority over the built-in backgrounds.
                if (!TextUtils.isEmpty(scene.info.image_path)) {
                    holder.mIcon.scaleType = ImageView.ScaleType.CENTER_CROP
                    // The image is fetched from the cloud_ip host. The app_token is sent in a
                    // Cookie header because the URL alone carries no credentials.
                    val url = "https://" + PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip") +"/api/scene?path=/upload/timer_server/" + scene.info
                        .image_path
                    val headers: LazyHeaders = LazyHeaders.Builder()
                        .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(mContext)?.getStringParam("app_token"))
                        .addHeader("Content-type", "application/json")
                        .build()
                    val glideUrl = GlideUrl(url, headers)

                    Glide.with(mContext)
                        .load(glideUrl)
                        .placeholder(R.drawable.icon_scene_dafult)
                        .override(180, 180)
                        .error(R.drawable.icon_scene_dafult)
                        .into(holder.mIcon)
                } else {
                    holder.mIcon.scaleType = ImageView.ScaleType.CENTER
                    // The built-in image index is used only when it lies within sceneBgImage. Any
                    // other value falls back to the default icon.
                    if (scene.info.image < sceneBgImage.size && scene.info.image >= 0) {
                        Glide.with(mContext)
                            .load(sceneBgImage[scene.info.image])
                            .override(180, 180)
                            .into(holder.mIcon)
                    } else {
                        Glide.with(mContext)
                            .load(R.drawable.icon_scene_dafult)
                            .override(180, 180)
                            .into(holder.mIcon)
                    }
                }
            }

            //此处点击拖矩形开始拖拽
            holder.mDragIV.setOnTouchListener { v, event ->
                mListener.onStartDrags(holder)
                // Returning false leaves the touch event unconsumed by this listener.
                false
            }
            
        }

        override fun getItemCount(): Int {
            // Gives 0 rows until data has been set.
            return mData?.size ?: 0
        }

        fun refresh(data : List<Scene>?) {
            // Keeps a reference to the caller's list rather than a copy. This is why later swaps
            // on mSceneObj.scenes reach this adapter.
            mData = data
            notifyDataSetChanged()
        }

        interface OnItemDragListener {
            //由Activity实现，Adapter收到触摸事件时通过ItemTouchHelper的startDrag开始拖拽
            fun onStartDrags(viewHolder: RecyclerView.ViewHolder?)
        }

        inner class ViewHolder(mView: View) :
            RecyclerView.ViewHolder(mView) {
            val mNameView: TextView
            val mDragIV: ImageView
            val mIcon: ImageView
            override fun toString(): String {
                // Adds the scene name to the default description.
                return super.toString() + mNameView.text
            }

            init {
                mNameView = mView.findViewById(R.id.nameTv)
                mDragIV = mView.findViewById(R.id.dragIV)
                mIcon = mView.findViewById(R.id.mainImage)
                mIcon.visibility = View.VISIBLE
            }
        }

    }


}
