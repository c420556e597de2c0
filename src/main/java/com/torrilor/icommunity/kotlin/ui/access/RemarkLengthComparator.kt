/*
 * A missing remark counts as length zero, so devices without remarks move to the end, and equal
 * lengths always compare as 1.
 */
package com.torrilor.icommunity.kotlin.ui.access

import com.torrilor.icommunity.kotlin.struct.AccessDeviceInfo

// Orders device infos with longer remarks first.
internal object RemarkLengthComparator : (AccessDeviceInfo, AccessDeviceInfo) -> Int {
    override fun invoke(o1: AccessDeviceInfo, o2: AccessDeviceInfo): Int =
        if ((o1.remark?.length ?: 0) > (o2.remark?.length ?: 0)) -1 else 1
}
