/*
 * Lists the installed apps offered by PhotoShareDialog, each row showing an icon and an app name,
 * and hands the tapped ShareAppBeanIntent to the OnListInteractionListener. Each bound row keeps
 * its item in the view tag for the shared click listener. refresh replaces the list and redraws
 * all rows.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.customwidget.PhotoShareDialog
import com.torrilor.icommunity.kotlin.utils.CommonUtils

/**
 * 已安装第三方APP—列表适配器
 */
class ShareAppAdapter(
    private val mContext: Context,
    private var mValues: List<PhotoShareDialog.ShareAppBeanIntent?>?,
    private val mListener: OnListInteractionListener?
) :
    RecyclerView.Adapter<ShareAppAdapter.ViewHolder>() {

    /**
     * Reads back the item that onBindViewHolder put in the tag and forwards it only when
     * CommonUtils.isSingleClick() returns true.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        if (CommonUtils.isSingleClick()) {
            val item = v.tag as PhotoShareDialog.ShareAppBeanIntent
            mListener?.onListInteraction(item)

        }
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: PhotoShareDialog.ShareAppBeanIntent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.share_app_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null list entry still gets a row, because getItemCount counts it, and that row shows
        // no icon and no name.
        val item = mValues?.get(position)
        holder.mIcon.setImageDrawable(item?.icon)
        holder.mName.text = item?.appName
        holder.mView.tag = item
        holder.mView.setOnClickListener(mOnClickListener)
    }

    override fun getItemCount(): Int {
        return mValues?.size ?: 0
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {

        val mIcon: ImageView = mView.findViewById(R.id.appIcon)
        val mName: TextView = mView.findViewById(R.id.textName)

    }

    fun refresh(data: List<PhotoShareDialog.ShareAppBeanIntent?>?) {
        this.mValues = data
        notifyDataSetChanged()
    }
}
