/*
 * Shows visitor pass usage history. Each row holds a localized sentence with the device name in
 * bold and the time of use. Rows are bound from the list given at construction or through refresh.
 */
package com.torrilor.icommunity.kotlin.ui.access

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.VisitorHistoryRet
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.DateUtils
import java.util.Locale

class VisitorHistoryAdapter(context: Context?, data: List<VisitorHistoryRet>?) : RecyclerView.Adapter<VisitorHistoryAdapter.ItemView>() {
    private val mInflater: LayoutInflater
    private var mData: List<VisitorHistoryRet>?
    private var mContext: Context?

    init {
        mData = emptyList()
        mInflater = LayoutInflater.from(context)
        mData = data
        mContext = context
    }

    inner class ItemView(itemView: View) : BaseItemView(itemView) {
        var content: TextView
        var date: TextView

        init {
            content = itemView.findViewById(R.id.history_content)
            date = itemView.findViewById(R.id.history_date)
        }

        override fun perform(view: View) {}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
        val view = mInflater.inflate(R.layout.visitor_history_item_view, parent, false)
        return ItemView(view)
    }

    override fun onBindViewHolder(holder: ItemView, position: Int) {
        val visitorHistoryRet = if (mData != null) mData!![position] else null
        // An empty devName is replaced by a name derived from devId. A null devName passes
        // through, and the string template then inserts the text "null".
        val location = if (visitorHistoryRet?.devName != null && visitorHistoryRet.devName!!.length == 0) mContext?.run { CommonUtils.accessParse(this, visitorHistoryRet.devId) } else visitorHistoryRet?.devName
        // Unlike the access record list, these layouts show only hours and minutes.
        val pattern = if ("zh" == Locale.getDefault().language) "yyyy年M月d日 HH:mm" else "HH:mm dd/MM/yyyy"
        // The sentence language is chosen by locale: Chinese and German have their own text, and
        // every other locale gets English. The location is inserted into HTML, and the strong tag
        // renders it in bold.
        holder.content.text = when (Locale.getDefault().language) {
            "zh" -> Html.fromHtml("已在<strong>$location</strong>设备上使用", Html.FROM_HTML_MODE_LEGACY)
            "de" -> Html.fromHtml("Bereits auf dem Gerät <strong>$location</strong> verwendet", Html.FROM_HTML_MODE_LEGACY)
            else -> Html.fromHtml("Already used on device <strong>$location</strong>", Html.FROM_HTML_MODE_LEGACY)
        }

        // openTime is in seconds and is multiplied by 1000 for the formatter. A null value leaves
        // the date empty.
        holder.date.text = visitorHistoryRet?.openTime?.times(1000L)?.let { DateUtils.getCurrentTime(it, pattern) }
    }

    override fun getItemCount(): Int {
        return if (mData != null) mData!!.size else 0
    }

    /**
     * Replaces the list reference and rebinds every row. Passing null makes the list show no rows.
     */
    fun refresh(data: List<VisitorHistoryRet>?) {
        mData = data
        notifyDataSetChanged()
    }
}
