// Stand-in for Sentry's ILogger (under its obfuscated member names): the diagnostic logger
// interface that ObjectAdapter forwards to and implements.
package io.sentry

interface ILogger {
    fun O(s: String?, level: SentryLevel)

    fun s(level: SentryLevel, s: String?, vararg os: Any?)

    fun u(level: SentryLevel, s: String?, o1: Any?)

    fun F(level: SentryLevel, e1: Throwable?, s: String?, vararg os: Any?)

    fun J(level: SentryLevel, s: String?, e1: Throwable?)

    fun L(level: SentryLevel, s: String?, o1: Any?, o2: Any?)

    /** Whether a line of this level is logged at all. */
    fun y(level: SentryLevel?): Boolean
}
