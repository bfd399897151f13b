// Stand-in for Sentry's ILogger (under its obfuscated member names): the diagnostic logger
// interface that ObjectAdapter forwards to and implements.
package io.sentry

interface ILogger {
    fun O(message: String?, level: SentryLevel)

    fun s(level: SentryLevel, message: String?, vararg args: Any?)

    fun u(level: SentryLevel, message: String?, arg: Any?)

    fun F(level: SentryLevel, throwable: Throwable?, message: String?, vararg args: Any?)

    fun J(level: SentryLevel, message: String?, throwable: Throwable?)

    fun L(level: SentryLevel, message: String?, arg1: Any?, arg2: Any?)

    /** Whether a line of this level is logged at all. */
    fun y(level: SentryLevel?): Boolean
}
