/*
 * Shows a scene's ordered task list, which mixes SceneAction and SceneDelay entries and picks a
 * view holder by each entry's runtime class through getItemViewType. Action rows choose an icon
 * from the device model and, for some device types, parse the stored JSON message with Gson to
 * describe on/off state, one entry per channel for multi-channel devices. isSort switches between
 * normal mode, with a swipe delete menu and a trailing arrow, and sort mode, where the swipe menu
 * is disabled and touching the row text asks the listener to start a drag. Click and delete
 * callbacks report holder.adapterPosition at the time of the event, and refresh swaps the whole
 * list.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.customwidget.SwipeMenuLayout
import com.torrilor.icommunity.kotlin.struct.DeviceType
import com.torrilor.icommunity.kotlin.struct.SceneAction
import com.torrilor.icommunity.kotlin.struct.SceneDelay
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DeviceManagement
import com.torrilor.icommunity.mqtt.MqttAvlJson
import com.torrilor.icommunity.mqtt.MqttSwitchTurnJson
import java.io.Serializable

/**
 * mValues holds untyped entries; anything that is neither SceneAction nor SceneDelay gets an empty
 * NullViewHolder. isSort is read when holders are created, so swipe enabling is fixed per holder.
 */
class SceneTaskAdapter(private val mContext: Context, private var mValues: MutableList<Any>?, private val mListener: OnListInteractionListener?, private var isSort:Boolean = false):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // viewType is the ItemType ordinal returned by getItemViewType, so both sides must use the
        // same enum.
        if (viewType == ItemType.Action.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.scene_action_item, parent, false)
            holder = ActionViewHolder(view)
        } else if (viewType == ItemType.Delay.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.scene_delay_item, parent, false)
            holder = DelayViewHolder(view)
        } else {
            // Unknown entries still inflate the delay layout, but NullViewHolder never binds
            // anything into it.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.scene_delay_item, parent, false)
            holder = NullViewHolder(view)
        }
        return holder
    }

    override fun onBindViewHolder(@NonNull holder: RecyclerView.ViewHolder, position: Int) {
        val data: Any? = mValues?.get(position)
        // In sort mode the trailing drawable is a grab handle instead of the next arrow.
        val res = if (isSort) R.drawable.scene_btn_grabber else R.drawable.icon_thenext
        val drawable = ResourcesCompat.getDrawable(mContext.resources, res, null)
        // Bounds are required before setCompoundDrawables, otherwise the drawable has zero size.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        if (holder is DelayViewHolder) {
            val viewHolder = holder as DelayViewHolder
            viewHolder.mDes.text = (data as SceneDelay).delay

            viewHolder.mContainer.tag =  data
            viewHolder.mContainer.setOnClickListener {
                //防止点击间隔太短
                if (CommonUtils.isSingleClick()) {
                    // adapterPosition is read when the click happens, so it stays correct after
                    // rows move or are removed without being rebound.
                    mListener?.onListInteraction(data, holder.adapterPosition)
                }
            }
            viewHolder.mDelete.setOnClickListener(View.OnClickListener{
                mListener?.onDelete(holder.adapterPosition)
            })

            if (isSort) {
                // Returning false leaves the touch unconsumed; the drag request is sent for every
                // touch event on the text, not only the first.
                viewHolder.mDes.setOnTouchListener { _, _ ->
                    mListener?.onStartDrags(holder)
                    false
                }
            }
            viewHolder.mDes.setCompoundDrawables(null, null, drawable, null)
            viewHolder.mDes.compoundDrawablePadding = 24
        } else if (holder is ActionViewHolder && data is SceneAction){
            val viewHolder = holder as ActionViewHolder
            viewHolder.mName.text = data.name
            viewHolder.mIconTV.setCompoundDrawables(null, null, drawable, null)
            viewHolder.mIconTV.compoundDrawablePadding = 24
            if (isSort) {
                viewHolder.mIconTV.setOnTouchListener { _, _ ->
                    mListener?.onStartDrags(holder)
                    false
                }
            }

            // UDM20 units show the switch icon only when typed as SWITCH and the curtain icon
            // otherwise; any other model is looked up in IMAGE_MAP and falls back to the socket
            // icon if missing.
            val iconRes: Int = if ("UDM20" == data.model) {
                if (data.type != null && data.type == DeviceType.SWITCH.value )
                    R.drawable.device_udm
                else
                    R.drawable.device_curtain
            } else {
                val res = DeviceManagement.IMAGE_MAP[data.model]
                res ?: R.drawable.device_socket
            }
            viewHolder.mIcon.setBackgroundResource(iconRes)

            when (data.type) {
                DeviceType.WIFI_SWITCH.value, DeviceType.SMART_DPS.value, DeviceType.JALOUSIE.value -> {
                    viewHolder.mDes.visibility = View.VISIBLE
                    // The message is parsed as a switch command; event.switch equal to "on" shows
                    // timed_on, and any other value, null included, shows timed_off.
                    val task = Gson().fromJson(data.message, MqttSwitchTurnJson::class.java)
                    if (task.event?.switch == "on") {
                        viewHolder.mDes.text = mContext.getString(R.string.timed_on)
                    } else {
                        viewHolder.mDes.text = mContext.getString(R.string.timed_off)
                    }
                }
                DeviceType.SWITCH.value -> {
                    viewHolder.mDes.visibility = View.VISIBLE
                    val task = Gson().fromJson(data.message, MqttSwitchTurnJson::class.java)
                    // For UDM20 the switch string holds one character per channel: "10" gives the
                    // channel 1 label plus timed_on, a tab, then the channel 2 label plus
                    // timed_off and a tab. Characters other than 0 or 1 add the label with no
                    // state.
                    if (data.model == "UDM20") {
                        val s = task.event?.switch ?: ""
                        val len = s.length
                        var selectText = ""
                        var index = 0
                        var i = 0
                        while (i < len) {
                            val c = s[i]
                            index ++
                            selectText += mContext.getString(R.string.av_link_function, index) + " "
                            if (c == '0')
                                selectText += mContext.getString(R.string.timed_off)
                            else if (c == '1'){
                                selectText += mContext.getString(R.string.timed_on)
                            }
                            selectText += "\t"
                            i++
                        }
                        viewHolder.mDes.text = selectText

                    } else if (task.event?.switch == "on") {
                        viewHolder.mDes.text = mContext.getString(R.string.timed_on)
                    } else {
                        viewHolder.mDes.text = mContext.getString(R.string.timed_off)
                    }
                }
                DeviceType.GATEWAY.value ->{
                    // Gateway messages are parsed as MqttAvlJson and the relay string is expanded
                    // with the same per-character scheme; a null event or relay yields empty text.
                    val task = Gson().fromJson(data.message, MqttAvlJson::class.java)
                    val state = task.event?.relay ?: ""
                    var selectText = ""
                    val len = state.length
                    var index = 0
                    var i = 0
                    while (i < len) {
                        val c = state[i]
                        index ++
                        selectText += mContext.getString(R.string.av_link_function, index) + " "
                        if (c == '0')
                            selectText += mContext.getString(R.string.timed_off)
                        else if (c == '1'){
                            selectText += mContext.getString(R.string.timed_on)
                        }
                        selectText += "\t"
                        i++
                    }
                    viewHolder.mDes.text = selectText
                }

                else -> {viewHolder.mDes.visibility = View.GONE}
            }
            viewHolder.mContainer.setOnClickListener {
                //防止点击间隔太短
                if (CommonUtils.isSingleClick()) {
                    mListener?.onListInteraction(data, holder.adapterPosition)
                }
            }
            viewHolder.mDelete.setOnClickListener(View.OnClickListener {
                mListener?.onDelete(holder.adapterPosition)
            })
        }
    }

    /**
     * Chooses the type by runtime class, so SceneAction and SceneDelay entries always pair with
     * their own holders.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mValues?.get(position) is SceneAction){
            ItemType.Action.ordinal
        } else if (mValues?.get(position) is SceneDelay){
            ItemType.Delay.ordinal
        } else
            ItemType.Null.ordinal
    }

    override fun getItemCount(): Int {
        return mValues?.size ?: 0
    }

    /**
     * Ordinals serve as view type ints: Null 0, Action 1, Delay 2.
     */
    enum class ItemType{
        Null,Action,Delay
    }

    inner class ActionViewHolder(val mView: View):RecyclerView.ViewHolder(mView) {
        val mIcon: ImageView = mView.findViewById(R.id.icon) as ImageView
        val mName: TextView = mView.findViewById(R.id.name) as TextView
        val mDes: TextView = mView.findViewById(R.id.description) as TextView
        val mDelete: TextView = mView.findViewById(R.id.delete) as TextView
        val mIconTV: TextView = mView.findViewById(R.id.icon_text) as TextView
        val mContainer: RelativeLayout = mView.findViewById(R.id.container) as RelativeLayout
        private val mSwipeML: SwipeMenuLayout = mView.findViewById(R.id.swipeML_a) as SwipeMenuLayout
        init {
            // In sort mode the swipe menu is turned off, so dragging cannot also open the delete
            // menu.
            mSwipeML.setSwipeEnable(!isSort)
        }
    }

    inner class NullViewHolder(val mView: View):RecyclerView.ViewHolder(mView)
    inner class DelayViewHolder(val mView: View):RecyclerView.ViewHolder(mView) {
        val mIcon: ImageView = mView.findViewById(R.id.delay_icon) as ImageView
        val mDes: TextView = mView.findViewById(R.id.delay_description) as TextView
        val mDelete: TextView = mView.findViewById(R.id.delay_delete) as TextView
        val mContainer: RelativeLayout = mView.findViewById(R.id.delay_container) as RelativeLayout
        private val mSwipeML: SwipeMenuLayout = mView.findViewById(R.id.swipeML_d) as SwipeMenuLayout

        init {
            mSwipeML.setSwipeEnable(!isSort)
        }
    }

    interface OnListInteractionListener {
        /**
         * Items are passed as Serializable, so SceneAction and SceneDelay values must be
         * Serializable for the calls above to compile.
         */
        fun onListInteraction(item: Serializable, position: Int)
        fun onStartDrags(viewHolder: RecyclerView.ViewHolder)
        fun onDelete(position: Int)
    }

    fun refresh(data: MutableList<Any>?) {
        // The list reference is kept as passed, and notifyDataSetChanged rebinds every visible
        // row.
        this.mValues = data
        notifyDataSetChanged()
    }
}
