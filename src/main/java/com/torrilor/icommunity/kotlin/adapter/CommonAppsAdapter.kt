/*
 * Shows the chosen apps as rows with an icon and a name, and replacing `data` redraws every row. A
 * row whose bean option is REMOVE shows a remove button that deletes the row from `data` and
 * reports it to the remove listener. When `isInEditing` is set, a touch-down on any row hands its
 * holder to the drag listener. When it is not set, a click starts the bean's action intent. The
 * context used for that start is taken in `onCreateViewHolder`.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.utils.AppBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

/**
 * The chosen (common) apps of the app centre: at most maxCount, at least one. In edit mode each
 * row has a remove button and a touch on the row starts a drag through the DragOverListener.
 */
class CommonAppsAdapter : RecyclerView.Adapter<AppsHolder>() {

    /**
     * Set only in `onCreateViewHolder`, so it stays null until the first row is created; the click
     * handler uses a safe call for that reason.
     */
    private var context: Context? = null
    private var onRemoveBtnClickListener: OnRemoveBtnClickListener? = null
    private var dragOverListener: DragOverListener? = null
    var isInEditing = false
    /** Two rows of four on the home grid, one cell of them kept for "more". */
    val maxCount = 7

    /**
     * Only assignment redraws the list; changes made inside the list, such as the removal below,
     * send their own notification.
     */
    var data = mutableListOf<AppBean>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setOnRemoveBtnClickListener(listener: OnRemoveBtnClickListener?) {
        onRemoveBtnClickListener = listener
    }

    fun setDragOverListener(listener: DragOverListener?) {
        dragOverListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppsHolder {
        context = parent.context
        return AppsHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_home_apps, parent, false))
    }

    override fun getItemCount(): Int = data.size

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: AppsHolder, position: Int) {
        val bean = data[holder.adapterPosition]
        holder.binding.ivAppIcon.setImageResource(bean.iconRes)
        holder.binding.tvAppName.text = bean.name
        holder.funcUrl = bean.uid
        if (bean.option == AppBean.Companion.Option.REMOVE) {
            holder.binding.ivOption.visibility = View.VISIBLE
            holder.binding.ivOption.setImageResource(R.drawable.ic_edit_remove)
            holder.binding.ivOption.setOnClickListener {
                // The position is read at click time, not bind time, because earlier removals or
                // drags may have shifted this row; it is -1 once the holder no longer shows an
                // item.
                val index = holder.adapterPosition
                if (index < 0) return@setOnClickListener
                // The last app stays: the listener gets null and shows the limit
                if (data.size <= 1) {
                    onRemoveBtnClickListener?.onClick(it, null)
                    return@setOnClickListener
                }
                // The row is removed from the shared list before the notify, so the adapter's
                // count already matches. Example: with data [a, b, c], tapping b's button gives
                // index 1, leaves [a, c], and passes b to the listener.
                val removed = data.removeAt(index)
                notifyItemRemoved(index)
                onRemoveBtnClickListener?.onClick(it, removed)
            }
        } else {
            holder.binding.ivOption.visibility = View.GONE
            holder.binding.ivOption.setOnClickListener(null)
        }
        holder.binding.root.setOnTouchListener { _, event ->
            if (isInEditing && event.action == MotionEvent.ACTION_DOWN) {
                dragOverListener?.startDragItem(holder)
            }
            // Returning false leaves the touch unconsumed, so the click listener below still gets
            // the tap.
            false
        }
        holder.binding.root.setOnClickListener {
            // The click is ignored while editing and whenever `CommonUtils.isSingleClick()`
            // returns false.
            if (CommonUtils.isSingleClick() && !isInEditing) {
                try {
                    context?.startActivity(bean.action)
                } catch (e: Exception) {
                    // A failed start is only logged, so a bad action does not crash the list.
                    LogCatUtil.log_exception(e)
                }
            }
        }
    }
}
