// Stand-in for the monotonic time source of Sentry's replay capture.
package io.sentry.time

interface MonotonicTicker {
    /** The current time in nanoseconds, from an arbitrary origin. */
    fun nanos(): Long
}
