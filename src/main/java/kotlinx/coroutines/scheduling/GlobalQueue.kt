package kotlinx.coroutines.scheduling

import kotlinx.coroutines.internal.LockFreeTaskQueue
import kotlinx.coroutines.internal.LockFreeTaskQueueCore

/**
 * singleConsumer = false because several worker threads may remove tasks from this queue at once.
 */
open class GlobalQueue() : LockFreeTaskQueue<Task>(singleConsumer = false) {
    /**
     * Removes the head task if its mode matches [mode], otherwise returns null
     */
    fun removeFirstWithModeOrNull(mode: TaskMode): Task? = removeFirstOrNullIf { it.mode == mode }
}
