/*
 * Shows a list of community activities in a RecyclerView with two row layouts: a full activity
 * card and a one-line empty row. getItemViewType picks the layout from each item's timeFrom,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it. The cover image
 * loads through Glide from a server address and token kept in PreferenceUtils. Each card stores
 * its Activity as the view tag, so the shared click listener can hand it to
 * OnListInteractionListener. refresh swaps in a new list and redraws every row.
 */
package com.torrilor.icommunity.kotlin.oldman.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.ActivityList.Activity
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils
import java.util.Locale

@Suppress("DEPRECATION")
class OldManActivityAdapter(private val mContext: Context, private var mValues: List<Activity>?,
                            private val mListener: OnListInteractionListener?)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the ordinals of these constants are used, as the Int view types passed from
     * getItemViewType to onCreateViewHolder. Both sides compare by ordinal, so they stay in step
     * if the constants are reordered.
     */
    enum class ItemType{
        ITEM_TYPE_LIST,
        ITEM_TYPE_EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than ITEM_TYPE_LIST falls through to the empty layout.
        return if (viewType == ItemType.ITEM_TYPE_LIST.ordinal){
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.old_man_activity_item_view, parent, false)
            ListView(view)
        }else{
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.old_man_empty_item_view, parent, false)
            EmptyView(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // A negative timeFrom marks the item as the empty row. For example, timeFrom -1 gives
        // ITEM_TYPE_EMPTY, while 0 or any positive time gives a full card.
        return if (mValues?.get(position)?.timeFrom!! < 0) {
            ItemType.ITEM_TYPE_EMPTY.ordinal
        } else {
            ItemType.ITEM_TYPE_LIST.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mValues?.get(position)
        when(holder){
            is ListView -> {
                // When images holds several comma-separated ids, only the first is loaded as the
                // cover. For "a1,b2" the request ends in "/rpc/a1"; null images shows the placeholder.
                val result = if (item!!.images?.contains(",") == true){
                    item.images!!.split(",")[0]
                }else{
                    item.images
                }
                // The server host and the token are read from PreferenceUtils on every bind. The
                // token goes in a Cookie header as token=<value>, attached to the Glide request
                // through LazyHeaders.
                val url = GlideUrl("https://${PreferenceUtils.getInstance(mContext)?.getStringParam("cloud_ip")}/api/v2/community/rpc/${result}",
                        LazyHeaders.Builder().addHeader("Cookie", "token=${PreferenceUtils
                                .getInstance(mContext)?.getStringParam("app_token")
                        }")
                                .addHeader("Content-type", "application/json")
                                .build())
                Glide.with(mContext)
                        .load(if (result != null) url else null)
                        .placeholder(R.drawable.home_bg_huodong_old)
                        .error(R.drawable.home_bg_huodong_old)
                        .into(holder.mActivityImage)
                holder.mTitle.text = item.name
                holder.mLocation.text = item.address
                // The date pattern follows the device language: "zh" puts the date first, and any
                // other language puts the time first.
                val sdf =
                        if ("zh" == Locale.getDefault().language){
                            "yyyy/MM/dd HH:mm"
                        }else{
                            "HH:mm dd/MM/yyyy"
                        }
                // timeFrom holds seconds and is scaled to milliseconds before formatting, so 1700
                // becomes 1700000.
                holder.mDatetime.text = DateUtils.getCurrentTime(item.timeFrom.toString().toLong() * 1000, sdf)
                // The shown count is max minus remain. For example, max 20 and remain 5 fill the
                // activity_number string with "15".
                holder.mNumber.text = mContext.getString(R.string.activity_number, (item.max!! - item.remain!!).toString())
                // The finished badge drawable also depends on the device language. It is set on
                // every bind because holders are reused across positions.
                if ("zh" == Locale.getDefault().language){
                    holder.mActivityFinish.background = ContextCompat.getDrawable(mContext, R.drawable.icon_jieshu)
                }else{
                    holder.mActivityFinish.background = ContextCompat.getDrawable(mContext, R.drawable.icon_jieshu_e)
                }
                // An isFinish of 0 hides the badge, and any other value shows it.
                holder.mActivityFinish.visibility = if (item.isFinish == 0){
                    View.GONE
                }else{
                    View.VISIBLE
                }
                // The tag must be set here because mOnClickListener reads the Activity back from
                // the clicked view's tag.
                with(holder.mView){
                    tag = item
                    setOnClickListener(mOnClickListener)
                }
            }
            is EmptyView -> {
                // Empty rows show only the item's name.
                holder.mTitle.text = item?.name
            }
        }

    }

    override fun getItemCount(): Int {
        return mValues?.size?: 0
    }

    /**
     * One listener is shared by all cards. A click passes only when CommonUtils.isSingleClick()
     * returns true, and the Activity comes from the view tag set in onBindViewHolder.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener {v ->
        if (CommonUtils.isSingleClick()) {
            val item = v.tag as Activity
            // Notify the listener of the clicked activity
            mListener?.onListInteraction(item)
        }
    }

    /**
     * Allows click events to be caught.
     */
    interface OnListInteractionListener {
        fun onListInteraction(item: Activity)
    }

    inner class ListView(val mView: View): RecyclerView.ViewHolder(mView){
        val mTitle:TextView = mView.findViewById(R.id.item_activity_title)
        val mLocation:TextView = mView.findViewById(R.id.item_activity_location)
        val mDatetime:TextView = mView.findViewById(R.id.item_activity_datetime)
        val mNumber:TextView = mView.findViewById(R.id.item_activity_number)
        val mActivityImage:ImageView = mView.findViewById(R.id.activity_bg)
        val mActivityFinish:ImageView = mView.findViewById(R.id.activity_finish)
    }

    inner class EmptyView(val mView: View):RecyclerView.ViewHolder(mView){
        var mTitle:TextView = mView.findViewById(R.id.old_man_empty)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh(data: List<Activity>?) {
        // Replacing the list and calling notifyDataSetChanged rebinds all rows. A null list gives
        // zero items through getItemCount.
        mValues = data
        notifyDataSetChanged()
    }

}
