/*
 * Renders door access records, one per row. Each row shows a success or failure icon from
 * openStatus, an entry type and card number from openType, a location name, and a timestamp
 * formatted for the device locale. The list comes from the constructor or from refresh, and
 * refresh redraws every row.
 */
package com.torrilor.icommunity.kotlin.ui.access

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.AccessRecordRet
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import java.util.Locale

class AccessRecordAdapter(context: Context?, data: List<AccessRecordRet>?) : RecyclerView.Adapter<AccessRecordAdapter.ItemView>() {
    private val mInflater: LayoutInflater
    private var mData: List<AccessRecordRet>?
    private var mContext: Context?

    init {
        // This empty list is overwritten two lines later by data, so a null argument still leaves
        // mData null.
        mData = emptyList()
        mInflater = LayoutInflater.from(context)
        mData = data
        mContext = context
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var type: TextView
        var date: TextView
        var number: TextView
        var location: TextView
        var icon: ImageView

        init {
            type = itemView.findViewById(R.id.access_record_type)
            date = itemView.findViewById(R.id.access_record_date)
            number = itemView.findViewById(R.id.access_record_number)
            location = itemView.findViewById(R.id.access_record_location)
            icon = itemView.findViewById(R.id.access_record_icon)
        }

        override fun perform(view: View) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.access_record_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val record = if (mData != null) mData!![position] else null
        // Only openStatus 1 shows the yes icon. Any other value, or a null record, shows the no
        // icon.
        val resourceId = if (record?.openStatus == 1) R.drawable.ic_access_yes else R.drawable.ic_access_no
        holder.icon.setImageResource(resourceId)
        // openType 2 is shown as a QR code with a blank number. Any other type, and a null record,
        // is shown as an access card with "No. " before accModeNo, for example "No. 12".
        if (record?.openType == 2) {
            holder.type.text = mContext?.getString(R.string.qr_code)
            holder.number.text = ""
        } else {
            holder.type.text = mContext?.getString(R.string.access_card)
            holder.number.text = "No. ${record?.accModeNo}"
        }
        val devName = record?.devName
        // Only a devName that is non-null but empty is replaced by a name derived from devId. A
        // null devName stays null and leaves the location blank.
        holder.location.text = if (record != null && devName != null && devName.length == 0) mContext?.run { CommonUtils.accessParse(this, record.devId) } else devName
        // Chinese locales get a year-month-day layout with Chinese unit characters. Other locales
        // get the time first, then day/month/year; both layouts include seconds.
        val pattern = if ("zh" == Locale.getDefault().language) "yyyy年M月d日 HH:mm:ss" else "HH:mm:ss dd/MM/yyyy"
        // openTime is treated as seconds and converted to milliseconds, so 1700 becomes 1700000. A
        // null record or openTime leaves the date text null.
        holder.date.text = record?.openTime?.times(1000L)?.let { DateUtils.getCurrentTime(it, pattern) }
    }

    override fun getItemCount(): Int {
        return if (mData != null) mData!!.size else 0
    }

    fun refresh(data: List<AccessRecordRet>?) {
        mData = data
        notifyDataSetChanged()
    }
}
