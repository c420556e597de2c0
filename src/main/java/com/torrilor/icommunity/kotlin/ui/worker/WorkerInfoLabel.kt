/*
 * Formats a worker's department and task names into one label, joined by a dash.
 */
package com.torrilor.icommunity.kotlin.ui.worker

import com.torrilor.icommunity.kotlin.struct.UserConf

private object WorkerInfoLabel : (UserConf.WorkerInfo) -> CharSequence {
    override fun invoke(bean: UserConf.WorkerInfo) = "${bean.deptName}-${bean.taskName}"
}
