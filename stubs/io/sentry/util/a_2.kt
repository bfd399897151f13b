// Stand-in for Sentry's obfuscated Objects helper.
package io.sentry.util

object a_2 {
    /** Returns the value, or throws IllegalArgumentException with the message when it is null. */
    @JvmStatic
    fun <T> u(message: String, value: T?): T {
        if (value == null) {
            throw IllegalArgumentException(message)
        }
        return value
    }
}
