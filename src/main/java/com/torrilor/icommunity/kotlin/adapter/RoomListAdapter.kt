/*
 * Lists room entries in two layouts picked per item: an item with type 1 is drawn as the current
 * room and gets no click handling. Any other item is drawn as a choosable room. getItemViewType
 * returns an ItemType ordinal, and onCreateViewHolder reads that ordinal back to pick the layout
 * and holder. Each bind fills the compound name from preferences, an address from
 * CommonUtils.getAddressDes and a formatted area string. Taps on choosable rows pass a
 * CommonUtils.isSingleClick() check and then hand the row's bean to the listener.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.RoomNumber
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.PreferenceUtils

/* 房间号列表 */
class RoomListAdapter(
    private val mContext: Context?,
    private var mValues: List<RoomNumber.RoomNumberBean>?,
    private val mListener: OnListInteractionListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the bean stored as the tapped row's tag.
     */
    interface OnListInteractionListener {
        fun onListInteraction(item: RoomNumber.RoomNumberBean)
    }

    /**
     * One listener is shared by all choosable rows; it acts only when CommonUtils.isSingleClick()
     * returns true and reads the bean from the view tag set in onBindViewHolder.
     */
    private val mOnClickListener: View.OnClickListener = View.OnClickListener { v ->
        if (CommonUtils.isSingleClick()) {
            val item = v.tag as RoomNumber.RoomNumberBean
            mListener?.onListInteraction(item)
        }
    }

    /**
     * Only the ordinals are used as view-type ints; both getItemViewType and onCreateViewHolder
     * read them, so the two always agree.
     */
    enum class ItemType {
        ITEM_TYPE_CURRENT,
        ITEM_TYPE_CHOOSE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        val holder: RecyclerView.ViewHolder
        if (viewType == ItemType.ITEM_TYPE_CURRENT.ordinal) { //当前绑定的房间号
            view = LayoutInflater.from(parent.context).inflate(R.layout.room_current, parent, false)
            holder = CurrentView(view)

        } else { //待选择的房间号
            view = LayoutInflater.from(parent.context).inflate(R.layout.room_choose, parent, false)
            holder = ChooseView(view)
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mValues?.get(position)

        // The preferences are looked up on each bind; with a null context the community and area
        // texts come out null.
        val mPref = mContext?.let { PreferenceUtils.getInstance(it) }

        val compoundName = mPref?.getStringParam("key_compound_name")
        // The first argument joins the description fields with commas, and the second joins the
        // raw codes with nothing between them; for example, building 1, unit 2 and room 301 give
        // "12301".
        val address = CommonUtils.getAddressDes(
            "${item?.buildingDes}," +
                    "${item?.unitDes}," +
                    "${item?.roomDes}", "${item?.building}${item?.unit}${item?.room}"
        )
        // txt3 is filled with the area label, the houseArea value and the unit "m²".
        val square = mContext?.getString(R.string.txt3, mContext.getString(R.string.room_area), "${item?.houseArea}", "m²")

        if (holder is CurrentView) {
            holder.community.text = compoundName
            holder.number.text = address
            holder.area.text = square

        } else if (holder is ChooseView) {
            holder.community.text = compoundName
            holder.number.text = address
            holder.area.text = square

            // The tag is the bean the shared click listener casts back; current rows get neither
            // the tag nor the listener.
            holder.mView.tag = item
            holder.mView.setOnClickListener(mOnClickListener)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item: RoomNumber.RoomNumberBean? = mValues?.get(position)

        // Only type 1 counts as current; any other value, or a null item, gives a choosable row.
        return if (item?.type == 1) {
            ItemType.ITEM_TYPE_CURRENT.ordinal //当前绑定的房间号
        } else {
            ItemType.ITEM_TYPE_CHOOSE.ordinal //待选择的房间号
        }
    }

    override fun getItemCount(): Int = mValues?.size ?: 0

    inner class ChooseView(val mView: View) : RecyclerView.ViewHolder(mView) {
        lateinit var number: TextView
        lateinit var community: TextView
        lateinit var area: TextView

        init {
            number = mView.findViewById(R.id.room_number_choose)
            community = mView.findViewById(R.id.room_choose_community)
            area = mView.findViewById(R.id.room_area_choose)
        }
    }

    /**
     * A nested class without an outer reference: current rows need nothing from the adapter.
     */
    class CurrentView(mView: View) : RecyclerView.ViewHolder(mView) {
        lateinit var number: TextView
        lateinit var community: TextView
        lateinit var area: TextView

        init {
            community = mView.findViewById(R.id.room_current_community)
            number = mView.findViewById(R.id.room_number_current)
            area = mView.findViewById(R.id.room_area_current)
        }
    }

    /**
     * Replaces the list and rebinds every row, which also re-evaluates each row's view type.
     */
    fun refresh(values: List<RoomNumber.RoomNumberBean>?) {
        mValues = values
        notifyDataSetChanged()
    }
}
