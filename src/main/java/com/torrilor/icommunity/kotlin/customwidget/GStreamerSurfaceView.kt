package com.torrilor.icommunity.kotlin.customwidget

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.View
import com.torrilor.icommunity.kotlin.utils.LogCatUtil

class GStreamerSurfaceView : SurfaceView {
    private var mMediaWidth : Int = 0
    private var mMediaHeight : Int = 0
    private var mOriginalWidth : Int = 0
    private var mOriginalHeight : Int = 0

    fun setMediaSize(width : Int, height : Int)
    {
        // Non-positive values are ignored, so one dimension can be updated while the other keeps
        // its last value.
        if (width > 0)
            mMediaWidth = width
        if (height > 0)
            mMediaHeight = height
        // Layout is only requested once both dimensions are known, since onMeasure needs both to
        // derive the width.
        if (mMediaWidth > 0 && mMediaHeight > 0) {
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int)
    {
        if (mMediaWidth > 0 && mMediaHeight > 0) {
            // Original height is kept and width follows the media ratio, e.g. 1080 tall with
            // 1280x720 media gives 1080*1280/720 = 1920. Original sizes are captured before both
            // media dimensions are known, or on the first measure pass if media size arrives first.
            if (mOriginalHeight == 0) {
                mOriginalWidth = View.MeasureSpec.getSize(widthMeasureSpec)
                mOriginalHeight = View.MeasureSpec.getSize(heightMeasureSpec)
            }
            val newWidth : Int = mOriginalHeight*mMediaWidth/mMediaHeight // width from the original height and the media aspect ratio
            LogCatUtil.log_i("GStreamer", "last onMeasure called with " + newWidth + " height " + mOriginalHeight)
            setMeasuredDimension(newWidth, mOriginalHeight)
        } else {
            mOriginalWidth = View.MeasureSpec.getSize(widthMeasureSpec)
            mOriginalHeight = View.MeasureSpec.getSize(heightMeasureSpec)
            LogCatUtil.log_i("GStreamer", "Original width=====" + mOriginalWidth + " height=====" + mOriginalHeight)
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }


    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context) : super(context)

}
