/*
 * Shows SmartListBean entries as a mixed list. Entries of type 1 or 2 become section headers
 * titled output control or input state, and every other entry becomes a row with title and content
 * text. In a row, an entry tagged "input" shows a green or red status image based on its enable
 * flag, while any other entry shows a switch. Each switch carries its entry in its tag, and one
 * shared change listener reports only user-made changes to OnListInteractionListener.
 * getItemViewType decides between header and row, and onCreateViewHolder turns that choice into a
 * layout.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.SmartListBean

class UDM20ControllerAdapter(private val mContext: Context?, private var mValues: List<SmartListBean>?, private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * One listener instance serves all switches. It recovers the entry from the tag set at bind
     * time, which is why binding stores the item in the tag.
     */
    private val mOnCheckListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
            val item = buttonView.tag as SmartListBean
            // only react to changes made by the user
            if(buttonView.isPressed) {
                mListener?.onListInteraction(item, isChecked)
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types are ItemType ordinals: 0 for headers, 1 for rows.
        return if (viewType == ItemType.ITEM_TYPE_PROMPT.ordinal) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.device_add_prompt, parent, false)
            SubView(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.udm20_item_layout, parent, false)
            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mValues?.get(position)
        if (holder is ViewHolder) {
            holder.name.text = item?.title
            holder.tips.text = item?.content
            // Inside this branch item cannot be null, because the comparison matched a non-null
            // tag, so item!! below holds.
            if(item?.tag == "input") {
                holder.status.visibility = View.VISIBLE
                holder.switchCompat.visibility = View.GONE
                if(item!!.enable) {
                    holder.status.setBackgroundResource(R.drawable.rio24_g)
                } else {
                    holder.status.setBackgroundResource(R.drawable.rio24_r)
                }
            } else {
                holder.status.visibility = View.GONE
                holder.switchCompat.visibility = View.VISIBLE
            }
            // This is set even for input rows, whose switch is hidden. The switch is not pressed
            // during binding, so the shared listener ignores this change and binding never reports
            // an interaction.
            holder.switchCompat.isChecked = item?.enable!!
            holder.switchCompat.tag = item
            holder.switchCompat.setOnCheckedChangeListener(mOnCheckListener)
        } else if (holder is SubView) {
            // The header layout also holds a station section; only its prompt part is shown here.
            holder.stationRl.visibility = View.GONE
            holder.promptRl.visibility = View.VISIBLE
            if (item?.type == 1) {
                holder.title.text = mContext?.getString(R.string.output_control)
            } else if (item?.type == 2) {
                holder.title.text = mContext?.getString(R.string.input_state)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = mValues?.get(position)
        // When a list is present, only the entry's type matters. Type 2 skips this branch and
        // gives ITEM_TYPE_PROMPT (0). Type 5 enters it, fails the inner check and gives
        // ITEM_TYPE_TEXT (1). A null list also gives ITEM_TYPE_TEXT, although getItemCount of 0
        // means it is never asked.
        if (mValues == null || item == null || (item.type != 1 && item.type != 2)) {
            return if (mValues == null || (mValues!![position].type != 1 && mValues!![position].type != 2)) {
                ItemType.ITEM_TYPE_TEXT.ordinal
            } else {
                ItemType.ITEM_TYPE_PROMPT.ordinal
            }
        } else {
            return ItemType.ITEM_TYPE_PROMPT.ordinal
        }
    }

    override fun getItemCount(): Int {
        return mValues?.size ?: 0
    }

    fun refresh(values: List<SmartListBean>?) {
        mValues = values
        notifyDataSetChanged()
    }

    enum class ItemType {
        ITEM_TYPE_PROMPT,
        ITEM_TYPE_TEXT
    }

    /**
     * Row holder. Binding decides whether status or switchCompat is visible.
     */
    inner class ViewHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        var name: TextView = mView.findViewById(R.id.controller_title)
        var tips: TextView = mView.findViewById(R.id.controller_tips)
        var switchCompat: SwitchCompat = mView.findViewById(R.id.controller_switch)
        var status: ImageView = mView.findViewById(R.id.input_status)
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: SmartListBean?, isChecked: Boolean)
    }

    /**
     * Unlike ViewHolder, this is a nested rather than inner class with no access to adapter state;
     * it only caches the header views.
     */
    class SubView : RecyclerView.ViewHolder {
        var title: TextView
        var stationRl: RelativeLayout
        var promptRl: RelativeLayout

        constructor(mView: View) : super(mView) {
            title = mView.findViewById(R.id.device_name)
            stationRl = mView.findViewById(R.id.station_rl)
            promptRl = mView.findViewById(R.id.prompt_rl)
        }
    }
}
