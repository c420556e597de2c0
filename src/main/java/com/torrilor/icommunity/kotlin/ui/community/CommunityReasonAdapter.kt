/*
 * Shows report reasons as radio buttons and keeps at most one checked by storing the choice in
 * each ReasonBean's isChecked flag. A user tap reports the bean to the listener, clears every
 * flag, marks the tapped one and rebinds the whole list.
 */
package com.torrilor.icommunity.kotlin.ui.community

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.ReportReason

class CommunityReasonAdapter(context: Context, data: List<ReportReason.ReasonBean>?) : RecyclerView.Adapter<CommunityReasonAdapter.ItemView>() {
    private val mContext: Context
    /**
     * init replaces this empty default with the constructor's data, which may be null. A null list
     * gives zero rows.
     */
    private var mData: List<ReportReason.ReasonBean>? = emptyList()
    private var mOnClickListener: OnClickListener? = null

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var rb: RadioButton = itemView.findViewById(R.id.rb)
        override fun perform(view: View) {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        return ItemView(
                LayoutInflater.from(parent.context).inflate(R.layout.reason_item_view, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val bean: ReportReason.ReasonBean? = mData?.get(position)
        holder.rb.text = bean?.fbTypeName
        holder.rb.isChecked = bean?.isChecked ?: false
        holder.rb.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // The listener is called before the flags change, so it sees the bean's isChecked
                // as it was before the tap.
                mOnClickListener?.onClick(bean)
                // map is used only for its side effect of clearing each flag; the list it returns
                // is discarded.
                mData?.map { it.isChecked = false }
                bean?.isChecked = isChecked
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return mData?.size?: 0
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(item: ReportReason.ReasonBean?)
    }

    init {
        mData = data
        mContext = context
    }
}
