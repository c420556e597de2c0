package com.torrilor.icommunity.kotlin.provider

import android.database.MatrixCursor

/**
 * The cursor IntercomProvider answers with: no rows; the intercom settings travel in its extras.
 */
class IntercomCursor : MatrixCursor(arrayOf("_id"))
