/*
 * Binds DisplayBean settings rows, each with a title, a content text or icon, and a switch that is
 * shown only on the need_car row. A row tap passes the CommonUtils.isSingleClick check and then
 * forwards the bean and the row's content view to OnListInteractionListener. When the user toggles
 * the switch, "1" or "0" is written into the bean's content and the bean is forwarded with the
 * switch view.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.DisplayBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils

class ItemConfigAdapter(private val mContext: Context, private var mValues: MutableList<DisplayBean>?,
                        private val mListener: OnListInteractionListener?)
    : RecyclerView.Adapter<ItemConfigAdapter.ViewHolder>() {

    private val mOnClickListener: View.OnClickListener = View.OnClickListener {
        if (CommonUtils.isSingleClick()) {//防快速点击
            val item = it.tag as DisplayBean
            mListener?.onListInteraction(item, it.findViewById(R.id.content))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_view_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues?.get(position)
        holder.mTitle.text = item?.title
        holder.mContent.text = item?.content
        // An image of -1 marks a row with no text: the content set just above is cleared, and any
        // icon left by a recycled row is removed. Any other value is loaded as a drawable resource
        // and shown to the right of the text.
        if (item?.image == -1) {
            holder.mContent.text = ""
            holder.mContent.setCompoundDrawables(null, null, null, null)
        } else {
            val img = item?.image?.let { ResourcesCompat.getDrawable(mContext.resources, it, null) }
            // setCompoundDrawables draws with the drawable's own bounds, so without these bounds
            // the icon would not appear.
            img?.setBounds(0, 0, img.minimumWidth, img.minimumHeight)
            holder.mContent.setCompoundDrawables(null, null, img, null)
            holder.mContent.compoundDrawablePadding = 24
        }
        holder.mCar.visibility = if (item?.title == mContext.getString(R.string.need_car)) View.VISIBLE else View.GONE
        // A null enable counts as off.
        holder.mCar.isChecked = item?.enable == true
        // The listener is replaced on every bind. Setting isChecked above can still fire the
        // previous item's listener on a recycled holder, and the isPressed check stops such
        // programmatic changes from reaching the listener.
        holder.mCar.setOnCheckedChangeListener { view, isChecked ->
            // only react to toggles made by the user
            if (view.isPressed) {
                item?.content = if (isChecked) "1" else "0"
                mListener?.onListInteraction(item, holder.mCar)
            }
        }
        with(holder.mView) {
            tag = item
            setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemCount(): Int = if (mValues != null) mValues!!.size else 0

    fun refresh(data: MutableList<DisplayBean>?) {
        mValues = data
        notifyDataSetChanged()
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: DisplayBean?, view: View)
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mTitle: TextView = mView.findViewById(R.id.title)
        val mContent: TextView = mView.findViewById(R.id.content)
        val mCar : SwitchCompat = mView.findViewById(R.id.car_switch)

        override fun toString(): String {
            return super.toString() + mTitle.text
        }
    }
}
