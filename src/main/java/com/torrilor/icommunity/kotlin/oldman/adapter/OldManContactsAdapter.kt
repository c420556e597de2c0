/*
 * Lists contacts in a RecyclerView, one row per Contact, with a name, an optional remark, a
 * circular avatar loaded through Glide, and call, favorite and delete controls. onBindViewHolder
 * wires each control to OnListInteractionListener. onListInteraction receives a type code with the
 * contact: 0 for the call icon, 1 for a tap on the row and 2 for a favorite toggle. onDelete
 * receives the contact's linkId. refresh replaces the list and redraws all rows.
 */
package com.torrilor.icommunity.kotlin.oldman.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.Contact
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

class OldManContactsAdapter(private val mContext: Context, private var mValues: List<Contact>?,
                            private val mListener: OnListInteractionListener?)
    : RecyclerView.Adapter<OldManContactsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.old_man_contacts_item_view, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues?.get(position)
        holder.mInfo.text = item?.linkName
        // The remark is hidden when des is null or empty, so a reused row does not keep an earlier
        // contact's text.
        if (!item?.des.isNullOrEmpty()){
            holder.mRemarks.text = item?.des
            holder.mRemarks.visibility = View.VISIBLE
        }else{
            holder.mRemarks.visibility = View.GONE
        }
        // The checked state is set before the new change listener is attached, so the listener
        // left from an earlier bind may still fire here. That is why the listener checks
        // isPressed.
        holder.mFavor.isChecked = item?.isQuickFlag() == 1
        // The listeners are reassigned on every bind, so each one captures the contact now at this
        // position.
        holder.mCall.setOnClickListener {
            if (CommonUtils.isSingleClick()){
                mListener?.onListInteraction(0, item)
            }
        }
        holder.mLayout.setOnClickListener {
            if (CommonUtils.isSingleClick()){
                mListener?.onListInteraction(1, item)
            }
        }
        holder.mDelete.setOnClickListener {
            if (CommonUtils.isSingleClick()) {
                // This is skipped when linkId is null, so onDelete is only called with an actual
                // id.
                item?.linkId?.let { it1 -> mListener?.onDelete(it1) }
            }
        }
        holder.mFavor.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed){
                item?.setQuickFlag(if (isChecked) 1 else 0)
                mListener?.onListInteraction(2, item)
            }
        }
        // The avatar path is appended to the rpc endpoint on the host from PreferenceUtils. The
        // stored token is sent as a Cookie header, and the image is cropped to a circle.
        val url = GlideUrl("https://${PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip")}/api/v2/community/rpc/${item?.linkAvatar}",
                LazyHeaders.Builder().addHeader("Cookie", "token=${PreferenceUtils
                        .getInstance(mContext)?.getStringParam("app_token")
                }")
                        .addHeader("Content-type", "application/json")
                        .build())
        Glide.with(mContext)
                .load(url)
                .placeholder(R.drawable.home_btn_call_default_s)
                .error(R.drawable.home_btn_call_default_s)
                .transform(CircleCrop())
                .into(holder.mAvatar)
    }

    override fun getItemCount(): Int {
        return mValues?.size?:0
    }

    class ViewHolder(val mView: View): RecyclerView.ViewHolder(mView){
        val mInfo:TextView = mView.findViewById(R.id.contacts_info)
        val mAvatar:ImageView = mView.findViewById(R.id.contacts_avatar)
        val mFavor:CheckBox = mView.findViewById(R.id.contacts_favor)
        val mCall:ImageView = mView.findViewById(R.id.contacts_call)
        val mRemarks:TextView = mView.findViewById(R.id.contacts_remarks)
        var mDelete:Button = mView.findViewById(R.id.contacts_delete)
        var mLayout:View = mView.findViewById(R.id.contacts_layout)
    }

    interface OnListInteractionListener {

        fun onListInteraction(type:Int, item:Contact?)

        fun onDelete(id: Int)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(data: List<Contact>?){
        mValues = data
        notifyDataSetChanged()
    }
}
