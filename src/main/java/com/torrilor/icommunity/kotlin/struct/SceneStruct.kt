/*
 * Top-level table of eighteen drawable resource ids for scene backgrounds, ordered from
 * scenes_home to scenes_garage.
 */
package com.torrilor.icommunity.kotlin.struct

import com.torrilor.icommunity.R

/**
 * Valid positions run 0 to 17; indexing with any other value, such as -1, throws
 * ArrayIndexOutOfBoundsException.
 */
val SceneBgImage = intArrayOf(
    R.drawable.scenes_home, R.drawable.scenes_leave_home,
    R.drawable.scenes_customize, R.drawable.scenes_morning,
    R.drawable.scenes_sleep, R.drawable.scenes_bath,
    R.drawable.scenes_dinner, R.drawable.scenes_coffee,
    R.drawable.scenes_juice, R.drawable.scenes_game,
    R.drawable.scenes_video, R.drawable.scenes_music,
    R.drawable.scenes_meeting, R.drawable.scenes_office,
    R.drawable.scenes_reading, R.drawable.scenes_together,
    R.drawable.scenes_tv, R.drawable.scenes_garage
)
