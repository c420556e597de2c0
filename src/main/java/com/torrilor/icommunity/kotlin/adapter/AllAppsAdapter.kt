/*
 * Lays out app shortcuts, showing each AppBean's icon, name and an optional add or remove badge.
 * Tapping a row starts the bean's action intent unless isInEditing is set. The add badge is
 * forwarded to the OnAddBtnClickListener, while the remove badge deletes the entry from data
 * itself. Assigning data replaces the whole list and redraws it.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.utils.AppBean
import com.torrilor.icommunity.kotlin.utils.CommonUtils
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

class AllAppsAdapter : RecyclerView.Adapter<AppsHolder>() {

    /**
     * This is taken from the parent in onCreateViewHolder, so it is null until the first holder is
     * created; it is used only to start each app's action.
     */
    private var context: Context? = null
    private var onAddBtnClickListener: OnAddBtnClickListener? = null
    var isInEditing = false

    @Volatile
    var data = mutableListOf<AppBean>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setOnAddBtnClickListener(listener: OnAddBtnClickListener?) {
        onAddBtnClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppsHolder {
        context = parent.context
        return AppsHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_apps, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: AppsHolder, position: Int) {
        // Reads the holder's current adapter position rather than the position argument.
        val bean = data[holder.adapterPosition]
        holder.binding.ivAppIcon.setImageResource(bean.iconRes)
        holder.binding.ivOption.setImageResource(
            when (bean.option) {
                // NONE hides the badge but still returns a drawable, so the when expression yields
                // a resource id in every branch.
                AppBean.Companion.Option.NONE -> {
                    holder.binding.ivOption.visibility = View.GONE
                    R.drawable.mask
                }
                AppBean.Companion.Option.ADD -> {
                    holder.binding.ivOption.visibility = View.VISIBLE
                    holder.binding.ivOption.setOnClickListener {
                        onAddBtnClickListener?.onClick(it, bean)
                    }
                    R.drawable.ic_edit_add
                }
                AppBean.Companion.Option.REMOVE -> {
                    holder.binding.ivOption.visibility = View.VISIBLE
                    holder.binding.ivOption.setOnClickListener {
                        with(data) {
                            // This changes data in place without going through its setter, so only
                            // this one item is reported as removed instead of the whole list being
                            // redrawn.
                            removeAt(holder.adapterPosition)
                            notifyItemRemoved(holder.adapterPosition)
                        }
                    }
                    R.drawable.ic_edit_remove
                }
            }
        )
        holder.binding.ivAppIcon.setImageResource(bean.iconRes)
        holder.binding.tvAppName.text = bean.name
        holder.funcUrl = bean.uid
        holder.binding.root.setOnClickListener {
            // While isInEditing is true, taps on a row do nothing. An exception from
            // startActivity, such as when no activity matches the action, is logged rather than
            // thrown.
            if (CommonUtils.isSingleClick() && !isInEditing) {
                try {
                    context?.startActivity(bean.action)
                } catch (e: Exception) {
                    LogCatUtil.log_exception(e)
                }
            }
        }
    }
}
