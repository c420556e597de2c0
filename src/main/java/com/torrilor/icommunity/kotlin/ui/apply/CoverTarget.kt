/*
 * Glide target that sets a loaded drawable as the picker card's background and swaps the camera
 * icon for the delete icon.
 */
package com.torrilor.icommunity.kotlin.ui.apply

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition

class CoverTarget(
    private val camera: ImageView?,
    private val picker: CardView?,
    private val delete: ImageView?,
    view: CardView
) : CustomViewTarget<CardView, Drawable>(view) {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // INVISIBLE rather than GONE keeps the camera icon's space in the layout.
        camera?.visibility = View.INVISIBLE
        picker?.run {
            background = resource
        }
        delete?.visibility = View.VISIBLE
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        // Glide calls this when the request is cleared, so the placeholder replaces the drawable
        // and the card stops holding it.
        picker?.run {
            background = placeholder
        }
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        picker?.run {
            background = errorDrawable
        }
    }
}
