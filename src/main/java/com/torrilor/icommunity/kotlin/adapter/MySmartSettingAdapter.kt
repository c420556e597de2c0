/*
 * Shows a list of TopNavContent.DummyItem as tiles in a GridView, each a name with its icon above
 * it, and forwards taps to an optional listener. getView builds each tile, stores the item in the
 * tile's tag and attaches one shared click listener, which reads the tag back to know which item
 * was tapped. setGridViewHeightByChildren then sets the grid's height so every row fits.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.GridView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.dummy.TopNavContent
import com.torrilor.icommunity.kotlin.utils.CommonUtils

class MySmartSettingAdapter : BaseAdapter {

    private val mValues: List<TopNavContent.DummyItem>
    private val mContext: Context
    private val mListener: OnListInteractionListener?

    constructor(mContext: Context, mValues: List<TopNavContent.DummyItem>, mListener: OnListInteractionListener?) {
        this.mContext = mContext
        this.mValues = mValues
        this.mListener = mListener
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val context = parent?.context
        // convertView is not reused, so every call inflates a fresh tile.
        val view = LayoutInflater.from(context).inflate(R.layout.my_samrt_setting_block_item, parent, false)
        val holder = ViewHolder(view)
        val item = mValues[position]
        holder.mNameView.text = item!!.name
        // imageID must be non-null, or !! throws.
        val drawable = ResourcesCompat.getDrawable(mContext.resources, item.imageID!!, null)
        if (null != drawable) {
            // setCompoundDrawables draws only within preset bounds, so the intrinsic minimum size
            // is applied first.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        }
        holder.mNameView.setCompoundDrawables(null, drawable, null, null)
        // The tag is the only link from a tapped view back to its item; the shared listener
        // depends on it.
        holder.mView.setTag(item)
        holder.mView.setOnClickListener(mOnClickListener)
        return view
    }

    override fun getItem(position: Int): Any {
        return mValues[position];
    }

    override fun getItemId(position: Int): Long {
        return position.toLong();
    }

    override fun getCount(): Int {
        return mValues.size
    }


    inner class ViewHolder(val mView: View) {
        val mNameView: TextView = mView.findViewById(R.id.textName)
        override fun toString(): String {
            return super.toString() + mNameView.text
        }
    }

    private val mOnClickListener = View.OnClickListener { view ->
        if (CommonUtils.isSingleClick()) {
            val item = view.tag as TopNavContent.DummyItem
            // Taps pass only when CommonUtils.isSingleClick() returns true; with a null listener
            // they are dropped.
            mListener?.onListInteraction(item)
        }
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: TopNavContent.DummyItem?)
    }

    // Four items per row: height of one item times the row count
    fun setGridViewHeightByChildren(gridView: GridView) {

        val listAdapter = gridView.adapter ?: return
        // Example: 9 items give ceil(9 / 4.0) = ceil(2.25) = 3 rows; 0 items give 0; abs changes
        // nothing for a non-negative count.
        val column = Math.abs(Math.ceil(listAdapter.count / 4.0).toInt())
        // Only the first item is measured, so every item is assumed to share its height; an
        // empty adapter has no item to measure and the height becomes zero.
        val listItem: View? = if (listAdapter.count > 0) listAdapter.getView(0, null, gridView) else null
        // measure(0, 0) passes UNSPECIFIED specs, so the tile reports its own desired size.
        listItem?.measure(0, 0)
        val totalHeight: Int = (listItem?.getMeasuredHeight() ?: 0) * column
        // The grid must already have layout params, that is, be inside a layout.
        val params: ViewGroup.LayoutParams = gridView.getLayoutParams()
        params.height = totalHeight
        gridView.setLayoutParams(params)
    }
}
