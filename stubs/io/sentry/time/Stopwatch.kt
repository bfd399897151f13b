// Stand-in for the stopwatch of Sentry's replay capture: time passed since it was made.
package io.sentry.time

import java.util.concurrent.TimeUnit

class Stopwatch(private val ticker: MonotonicTicker) {
    private val start = ticker.nanos()

    /** Milliseconds since this stopwatch was made. */
    fun a(): Long {
        return TimeUnit.NANOSECONDS.toMillis(ticker.nanos() - start)
    }
}
