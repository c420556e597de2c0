/*
 * Lets a row ask its owner to start dragging the given holder.
 */
package com.torrilor.icommunity.kotlin.adapter

import androidx.recyclerview.widget.RecyclerView

interface DragOverListener {
    fun startDragItem(holder: RecyclerView.ViewHolder)
}
