/*
 * Shows messages as rows with a title and a formatted timestamp. The list comes from the
 * constructor or from refresh(), which replaces it and redraws everything, and a null list counts
 * as empty. Row clicks go through each holder's perform to the listener set by setOnClickListener,
 * and the message itself is not passed along.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.MessageList
import com.torrilor.icommunity.kotlin.utils.DateUtils
import java.util.Locale

class NewMessageAdapter(context: Context, data: List<MessageList.Message>?) :RecyclerView.Adapter<NewMessageAdapter.ViewHolder>(){
    private var data:List<MessageList.Message>? = null
    /**
     * This listener is optional. When it is unset, row clicks do nothing.
     */
    private var mOnClickListener:OnClickListener? = null
    private val mInflater: LayoutInflater = LayoutInflater.from(context)

    init {
        this.data = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.new_message_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val message = this.data?.get(position)
        holder.mTitle.text = message?.title
        val mode = if(Locale.getDefault().language == "zh") "yyyy/MM/dd HH:mm" else "HH:mm dd/MM/yyyy"
        // datetime is in seconds, so it is scaled to milliseconds. A null message or datetime sets
        // null text, which leaves the date blank.
        holder.mDate.text = message?.datetime?.let {
            DateUtils.getCurrentTime(it *1000, mode)
        }
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    fun refresh(list: List<MessageList.Message>?) {
        data = list
        notifyDataSetChanged()
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        mOnClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(tag:String)
    }

    inner class ViewHolder(val mView: View) : BaseItemView(mView) {
        val mTitle: TextView = mView.findViewById(R.id.new_message_title)
        val mDate: TextView = mView.findViewById(R.id.new_message_date)

        /**
         * Each holder registers itself as its row's click listener. BaseItemView supplies the
         * OnClickListener side, and perform is the override it exposes.
         */
        init {
            mView.setOnClickListener(this)
        }
        override fun perform(view: View) {
            mOnClickListener?.onClick("")
        }
    }
}
