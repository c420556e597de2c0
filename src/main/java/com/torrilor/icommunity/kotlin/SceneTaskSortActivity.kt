/*
 * Shows a list of scene task entries received under the intent extra "page_data" and lets the user
 * reorder them by dragging, then returns the new order to the caller. One list, mActionObj, is
 * shared by everything: the adapter displays it, onMove swaps its elements in place, and save()
 * sends that same object back in the result Intent. The drag handle in each row and long-press
 * both start drags through itemHelper, which is attached to the RecyclerView after the adapter is
 * set. The nested CustomSortAdapter renders device rows with model icons and starts drags through
 * its own listener interface.
 */
package com.torrilor.icommunity.kotlin

import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import com.torrilor.icommunity.R
import com.torrilor.icommunity.databinding.ActivityRecyclerviewPullfreshLayoutBinding
import com.torrilor.icommunity.kotlin.adapter.SceneTaskAdapter
import com.torrilor.icommunity.kotlin.base.BaseActivity
import com.torrilor.icommunity.kotlin.customwidget.RecyclerDecoration
import com.torrilor.icommunity.kotlin.customwidget.TitleBar
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DeviceManagement
import java.io.Serializable
import java.util.Collections

class SceneTaskSortActivity : BaseActivity() {

    private var mAdapter: SceneTaskAdapter? = null
    private var mViewBinding: ActivityRecyclerviewPullfreshLayoutBinding? = null
    /**
     * The activity's one working list; onCreate replaces this empty placeholder with the intent's
     * list before the adapter is built, so the adapter, onMove and save() all hold the same
     * reference.
     */
    private var mActionObj: ArrayList<Any> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = ActivityRecyclerviewPullfreshLayoutBinding.inflate(layoutInflater)
        setContentView(mViewBinding!!.root)
        val bar = findViewById<TitleBar>(R.id.toolbar_no_scroll)!!
        initToolbar(bar)
        bar.setMyCenterTitle(getString(R.string.task))

        intent.apply {
            // Has to run before the adapter is constructed below, which is handed this list
            // reference.
            mActionObj = getSerializableExtra("page_data") as ArrayList<Any>
        }

        mViewBinding?.onlyRv?.apply {
            layoutManager = GridLayoutManager(this@SceneTaskSortActivity, 1)
            addItemDecoration(RecyclerDecoration(context, 0, 0))
            // ItemDragListener connects row drag handles to itemHelper, so a drag can start
            // without a long press.
            mAdapter = SceneTaskAdapter(this@SceneTaskSortActivity, mActionObj, ItemDragListener(), true)
            adapter = mAdapter
        }

        // Both pull gestures of the shared layout are turned off, so dragging is the only list
        // interaction on this page.
        mViewBinding?.pullRefresh?.setCanRefresh(false)
        mViewBinding?.pullRefresh?.setCanLoadMore(false)

        // itemHelper is initialized with the activity object, so it already exists when it is
        // attached here.
        itemHelper.attachToRecyclerView(mViewBinding?.onlyRv)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.ring_setup, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.save -> {
                // When the click is rejected as a repeat, control falls through to super and
                // save() does not run twice.
                if (CommonUtils.isSingleClick()) {
                    save()
                    return true
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun save() {
        // The result code is the ordinal of EditRefresh rather than a standard result constant, so
        // the caller has to compare the code against that ordinal.
        val i = SceneHandleActivity.PageHandler.EditRefresh.ordinal
        Intent()
            .apply {
                // This is the same list that onMove reordered, so every completed drag is
                // reflected in the returned order.
                putExtra("page_data", mActionObj as Serializable)
                setResult(i, this)
            }
        exit()
    }

    inner class ItemDragListener : SceneTaskAdapter.OnListInteractionListener {
        override fun onListInteraction(item: Serializable, position: Int) {
        }

        /**
         * Called by the adapter when a row's handle is touched.
         */
        override fun onStartDrags(viewHolder: RecyclerView.ViewHolder) {
            viewHolder?.let { itemHelper.startDrag(it) }
        }

        override fun onDelete(position: Int) {
        }
    }

    /**
     * Supports dragging only: onSwiped is empty and getMovementFlags passes 0 for the swipe flags.
     */
    var itemHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            // A row being dragged gets a highlight background; clearView puts white back when the
            // row is released.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder?.let {
                    it.itemView?.setBackgroundColor(ContextCompat
                            .getColor(this@SceneTaskSortActivity, R.color.white_tran_font))//改变选中item提示用户
                }
            } else {
                viewHolder?.let { it.itemView?.setBackgroundColor(Color.WHITE) }
            }
        }


        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView?.setBackgroundColor(Color.WHITE)
            // Rebinds every row after a drop, so views stay consistent with the reordered list.
            mAdapter?.notifyDataSetChanged()
        }


        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            // GridLayoutManager has to be tested first because it is a subclass of
            // LinearLayoutManager. onCreate sets a one-column grid, so this screen allows all four
            // drag directions.
            val dragFlags: Int = when (recyclerView.layoutManager) {
                is GridLayoutManager -> {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                }
                is LinearLayoutManager -> {
                    ItemTouchHelper.UP or ItemTouchHelper.DOWN
                }
                else -> {
                    0
                }
            }
            return makeMovementFlags(dragFlags, 0)
        }


        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

        override fun isLongPressDragEnabled(): Boolean {
            return true
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val fromPosition = viewHolder.adapterPosition //得到拖动ViewHolder的position
            val toPosition = target.adapterPosition //得到目标ViewHolder的position

            // Adjacent swaps shift the dragged item to the target while keeping the others in
            // order. Example: moving 1 to 3 in [A,B,C,D] gives [A,C,B,D], then [A,C,D,B]. Moving 3
            // to 1 gives [A,B,D,C], then [A,D,B,C].
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    Collections.swap(mActionObj, i, i + 1)
                }
            } else {
                for (i in fromPosition downTo toPosition + 1) {
                    Collections.swap(mActionObj, i, i - 1)
                }
            }
            // Only animates the move, because the data has already been reordered above.
            mAdapter?.notifyItemMoved(fromPosition, toPosition)
            return true
        }

    })



    /**
     * Adapter for device rows that shows each name with a model icon and reports handle touches to
     * mListener so the host can start a drag.
     */
    class CustomSortAdapter(private val mContext: Context, private var mData: MutableList<DeviceListInfo.DevicesBean>?, private val mListener: OnItemDragListener) : RecyclerView.Adapter<CustomSortAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.custom_sort_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.mNameView.text = mData?.get(position)?.name
            // Model "UDM20" chooses its icon by type, with type 13 giving device_udm and any other
            // type giving device_curtain. Any other model is looked up in IMAGE_MAP, and 0 means
            // no icon.
            val deviceRes: Int = if (mData?.get(position)?.model == "UDM20"){
                if(mData?.get(position)?.type == 13){
                    R.drawable.device_udm
                }else{
                    R.drawable.device_curtain
                }
            }else{
                DeviceManagement.IMAGE_MAP[mData?.get(position)?.model] ?: 0
            }
            if(deviceRes != 0) {
                // setCompoundDrawables uses the drawable's own bounds, so they are set to its
                // minimum size first, or the icon would not be laid out.
                val drawable = ResourcesCompat.getDrawable(mContext.resources, deviceRes, null)
                drawable?.setBounds(0, 0, drawable.minimumWidth,
                        drawable.minimumHeight)
                holder.mNameView.setCompoundDrawables(drawable, null, null, null)
                holder.mNameView.compoundDrawablePadding = 48
            }else{
                // Clears the icon so a recycled holder does not keep the icon of the row it showed
                // before.
                holder.mNameView.setCompoundDrawables(null, null, null, null)
                holder.mNameView.compoundDrawablePadding = 48
            }

            // Any touch event on the handle starts a drag. Returning false leaves the event
            // unconsumed.
            holder.mDragIV.setOnTouchListener { _, _ ->
                mListener.onStartDrags(holder)
                false
            }
        }

        override fun getItemCount(): Int {
            return mData?.size ?: 0
        }

        inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
            val mNameView: TextView = mView.findViewById(R.id.nameTv)
            val mDragIV : ImageView = mView.findViewById(R.id.dragIV)

            override fun toString(): String {
                return super.toString() + mNameView.text
            }
        }

        // Replaces the list reference and rebinds all rows. Passing null shows an empty list,
        // because getItemCount returns 0.
        fun refresh(data: MutableList<DeviceListInfo.DevicesBean>?) {
            mData = data
            notifyDataSetChanged()
        }

        interface OnItemDragListener {
            fun onStartDrags(viewHolder: RecyclerView.ViewHolder)
        }

    }

}
