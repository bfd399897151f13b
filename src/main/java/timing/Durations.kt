package timing

import kotlin.time.Duration

object Durations {
    /** The whole milliseconds of the duration. */
    @JvmStatic
    fun toMillis(duration: Duration): Long {
        return duration.inWholeMilliseconds
    }
}
