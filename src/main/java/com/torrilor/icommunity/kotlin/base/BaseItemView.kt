/*
 * RecyclerView holder that is its own click listener and hands clicks to perform(). Views carrying
 * a tag are passed straight through, and untagged ones only when CommonUtils.isSingleClick()
 * returns true.
 */
package com.torrilor.icommunity.kotlin.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torrilor.icommunity.kotlin.utils.CommonUtils

/**
 * Item View基类
 */
abstract class BaseItemView(itemView: View?) : RecyclerView.ViewHolder(itemView!!), View.OnClickListener  {

    override fun onClick(view: View) {
        if (view.tag != null) {
            perform(view)
        } else {
            if (CommonUtils.isSingleClick())
                perform(view)
        }
    }

    abstract fun perform(v: View)
}
