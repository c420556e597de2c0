/*
 * Lists quick-dial contacts in a RecyclerView, with each row holding a circular avatar button and
 * a name. onBindViewHolder sets the name and hooks the avatar's click to pass that row's Contact
 * to the listener. It also loads the avatar through Glide from a URL built from stored
 * preferences, sending the stored token as a cookie. refresh replaces the list and redraws all
 * rows.
 */
package com.torrilor.icommunity.kotlin.oldman.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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

/**
 * <p>FileName: OldManQuickCallAdapter</p>
 * <p/>
 * <p>Package: com/torrilor/icommunity/kotlin/oldman/adapter</p>
 * <p/>
 * <p>Description: 老人快速拨号视图（每个按钮一个列表项目）</p>
 */
class OldManQuickCallAdapter(private val mContext: Context, private var mValues:List<Contact>?,private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<OldManQuickCallAdapter.ViewHolder>() {

    /**
     * There is only one row type, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.quick_call_item_view, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val contact = mValues?.get(position)
        holder.mTitle.text = contact?.linkName

        // A new handler is attached on every bind and captures this position's contact, so a
        // reused holder never reports the contact it showed before. Only the avatar responds, and
        // only when isSingleClick() returns true.
        holder.mAvatar.setOnClickListener{
            if(CommonUtils.isSingleClick()){
                mListener?.onListInteraction(contact)
            }
        }

        // The URL is built the same way as the news images, but from the contact's linkAvatar
        // path.
        val url = GlideUrl("https://" + PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip") + "/api/v2/community/rpc/" + contact?.linkAvatar, LazyHeaders.Builder()
                .addHeader("Cookie", "token=" + PreferenceUtils.getInstance(mContext)?.getStringParam("app_token"))
                .addHeader("Content-type", "application/json")
                .build())
        // CircleCrop turns the loaded avatar into a circle, and the default call-button drawable
        // is shown while loading or when loading fails.
        Glide.with(mContext).load(url)
                .placeholder(R.drawable.home_btn_call_default)
                .error(R.drawable.home_btn_call_default)
                .transform(CircleCrop())
                .into(holder.mAvatar)
    }

    /**
     * A null list yields zero buttons.
     */
    override fun getItemCount(): Int = mValues?.size ?: 0

    /**
     * Swaps the list reference and redraws every button at once.
     */
    fun refresh(data: List<Contact>?){
        mValues = data
        notifyDataSetChanged()
    }

    /**
     * Receives the Contact of the tapped avatar; the value is null only if the list held a null
     * entry.
     */
    interface OnListInteractionListener {
        fun onListInteraction(item: Contact?)
    }


    class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mAvatar:ImageView = mView.findViewById(R.id.quick_call_avatar)
        val mTitle:TextView = mView.findViewById(R.id.quick_call_title)

    }

}
