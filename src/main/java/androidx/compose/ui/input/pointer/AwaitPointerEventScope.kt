package androidx.compose.ui.input.pointer

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.platform.ViewConfiguration
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

/**
 * An interface allowing pointer input blocks to wait and react suspendingly to
 * incoming [PointerEvents][PointerEvent].
 */
interface AwaitPointerEventScope : Density {
    /**
     * Provides the current view configuration used for tuning gesture thresholds like touch slop.
     */
    val viewConfiguration: ViewConfiguration

    /**
     * Waits for the next [pass] [PointerEvent] and returns it.
     *
     * To read the current [PointerEvent] without waiting, use [currentEvent].
     *
     * @param pass The pass type to await
     *
     * @return the pointer event that the awaiter was waiting for.
     */
    suspend fun awaitPointerEvent(
        pass: PointerEventPass = PointerEventPass.Main
    ): PointerEvent

    /**
     * The current pointer event being processed.
     */
    val currentEvent: PointerEvent

    /**
     * The full size of the bounding box of the pointer input area.
     */
    val size: IntSize

    /**
     * The extra space that touch events occur outside of the widget.
     */
    val extendedTouchPadding: Size
        get() = Size.Zero

    /**
     * Runs [block] with a time limit of [timeMillis].
     *
     * @param timeMillis The amount of time the [block] of code must execute within
     * @param block The code to execute with a defined timeout.
     *
     * @return Returns the value that [block] executes and returns.
     */
    suspend fun <T> withTimeout(timeMillis: Long, block: suspend AwaitPointerEventScope.() -> T): T =
        block()

    /**
     * Runs [block] with a time limit of [timeMillis], returning `null` if the limit is reached.
     *
     * @param timeMillis The amount of time the [block] of code must execute within
     * @param block The code to execute with a defined timeout.
     *
     * @return Returns the value that [block] executes and returns or `null` if timeout has
     * been reached.
     */
    suspend fun <T> withTimeoutOrNull(
        timeMillis: Long,
        block: suspend AwaitPointerEventScope.() -> T
    ): T? = block()
}
