package com.torrilor.icommunity.kotlin.ui.benefit

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * 积分记录列表的分隔线。
 * <p> Divider line between the rows of the points record list.
 */
class Divider(context: Context) : DividerItemDecoration(context, VERTICAL)
