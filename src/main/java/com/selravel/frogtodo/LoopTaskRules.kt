package com.selravel.frogtodo

/** When completing a to-do creates the next instance of its series. */
object LoopTaskRules {
    /** Completing (not un-completing) a repeating task (repeatMode other than 0). */
    fun shouldCreateNext(repeatMode: Int, complete: Boolean): Boolean = complete && repeatMode != 0
}
