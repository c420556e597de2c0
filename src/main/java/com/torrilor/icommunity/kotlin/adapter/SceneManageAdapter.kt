/*
 * Lists Scene items as rows in the shared device row layout, each showing the scene name with a
 * leading icon chosen from SceneBgImage by the scene's image index. All rows share one click
 * listener, which takes the Scene stored in the clicked row's tag and, once
 * CommonUtils.isSingleClick allows it, passes it to the optional listener. refresh replaces the
 * backing list and redraws every row.
 */
package com.torrilor.icommunity.kotlin.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.R
import com.torrilor.icommunity.kotlin.struct.Scene
import com.torrilor.icommunity.kotlin.struct.SceneBgImage as sceneBgImage
import com.torrilor.icommunity.kotlin.utils.CommonUtils

class SceneManageAdapter(private val mContext: Context, private var mValues: MutableList<Scene>?, private val mListener: OnListInteractionListener?):RecyclerView.Adapter<SceneManageAdapter.ViewHolder>() {
    /**
     * One listener instance serves every row, so it cannot know a position and depends on
     * onBindViewHolder having stored that row's Scene in the view tag.
     */
    private val mOnClickListener: View.OnClickListener

    init {
        mOnClickListener = View.OnClickListener { v ->
            if (CommonUtils.isSingleClick()) {
                val item = v.tag as Scene
                mListener?.onListInteraction(item, v.findViewById(android.R.id.content))
            }
        }
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull parent: ViewGroup, viewType: Int): ViewHolder {
        // The generic device row is reused; the ViewHolder hides its value, select and enter parts
        // once, when the holder is created.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.device_item_view, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(@NonNull holder: ViewHolder, position: Int) {
        val data = mValues?.get(position)
        val textView = holder.mTitle
        val res = mContext.resources
        textView.text = data?.info?.name
        val ca = sceneBgImage

        // info.image is used as an index into sceneBgImage, so it must be a valid index, and both
        // data and info must be non-null at this point.
        val drawable = ResourcesCompat.getDrawable(res, ca[data!!.info!!.image], null)
        // setCompoundDrawables does not measure the drawable, so without these bounds the icon
        // would have zero size and not show.
        drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        textView.setCompoundDrawables(drawable, null, null, null)
        textView.compoundDrawablePadding = 24
        textView.gravity = Gravity.CENTER_VERTICAL

        // This tag is what mOnClickListener casts back to Scene.
        holder.mLayout.tag = data
        holder.mLayout.setOnClickListener(mOnClickListener)
    }

    override fun getItemCount(): Int {
        return mValues?.size ?: 0
    }

    inner class ViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val mTitle: TextView = mView.findViewById(R.id.device_name) as TextView
        val mLayout: View = mView.findViewById(R.id.device_content) as View

        init {
            mView.findViewById<View>(R.id.device_value).visibility = View.GONE
            mView.findViewById<View>(R.id.device_select).visibility = View.GONE
            mView.findViewById<View>(R.id.device_enter).visibility = View.GONE
            // The device layout's own background is replaced with plain white for scene rows.
            mView.findViewById<View>(R.id.device_content).setBackgroundColor(ContextCompat.getColor(mContext, R.color.white))
        }

        override fun toString(): String {
            return super.toString() + mTitle.text
        }
    }

    interface OnListInteractionListener {
        fun onListInteraction(item: Scene, view: View)
    }

    fun refresh(data: MutableList<Scene>?) {
        // The adapter keeps the passed reference without copying it, and a null list shows zero
        // rows.
        this.mValues = data
        notifyDataSetChanged()
    }
}
