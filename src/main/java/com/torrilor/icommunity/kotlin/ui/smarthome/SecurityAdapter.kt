/*
 * Shows a list of devices as rows with a name, a type icon and online or offline styling, and
 * passes the tapped device to an optional listener. The list lives in mValues. refresh replaces it
 * and redraws every row. Holders look up the clicked position in that same list, so a click
 * resolves against the latest data.
 */
package com.torrilor.icommunity.kotlin.ui.smarthome

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.base.BaseItemView
import com.torrilor.icommunity.kotlin.struct.DeviceListInfo

class SecurityAdapter
	(private var mValues: List<DeviceListInfo.DevicesBean>?, private val mListener: OnListInteractionListener?) : RecyclerView.Adapter<SecurityAdapter.ItemView>() {


	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemView {
		val view = LayoutInflater.from(parent.context)
			.inflate(R.layout.security_item_view, parent, false)
		return ItemView(view)
	}

	override fun onBindViewHolder(holder: ItemView, position: Int) {
		val bean = mValues?.get(position)
		holder.content.text = bean?.name
		// Type 1 picks the call icon. Any other type, or a null bean, gets the monitor icon.
		holder.icon.setBackgroundResource(if (bean?.type == 1) R.drawable.ic_call else R.drawable.ic_monitor)

		// Because of the comparison with true, a null info or online value counts as offline. That
		// row gets the grey line, the grey button and a visible offline badge.
		if (bean?.info?.online == true) {
			holder.line.setBackgroundColor(Color.parseColor("#8BC4CA"))
			holder.action.setBackgroundResource(if (bean.type == 1) R.drawable.btn_call else R.drawable.btn_camera)
			holder.offline.visibility = View.GONE
		} else {
			holder.line.setBackgroundColor(Color.parseColor("#BFBFBF"))
			holder.action.setBackgroundResource(if (bean?.type == 1) R.drawable.btn_call_gray else R.drawable.btn_camera_gray)
			holder.offline.visibility = View.VISIBLE
		}

	}

	override fun getItemCount(): Int {
		// A null list gives zero rows, so onBindViewHolder is never called with it.
		return mValues?.size ?: 0
	}

	fun refresh(data: List<DeviceListInfo.DevicesBean>?) {
		mValues = data
		// Without a diff, every visible row is rebound.
		notifyDataSetChanged()
	}

	inner class ItemView(itemView: View) : BaseItemView(itemView) {
		var content: TextView = itemView.findViewById(R.id.des)
		var offline: ImageView = itemView.findViewById(R.id.offline)
		var action: ImageView = itemView.findViewById(R.id.action)
		var icon: ImageView = itemView.findViewById(R.id.icon)
		var line: View = itemView.findViewById(R.id.line)


		init {
			itemView.setOnClickListener(this)
		}

		override fun perform(view: View) {
			val position = adapterPosition
			// The adapter position is NO_POSITION while the row is removed or a layout is pending,
			// and returning here keeps -1 out of get.
			if (position == RecyclerView.NO_POSITION) return
			mListener?.onListInteraction(mValues?.get(position))
		}
	}

	interface OnListInteractionListener {
		fun onListInteraction(item: DeviceListInfo.DevicesBean?)
	}


}
