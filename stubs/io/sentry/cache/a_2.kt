// Stand-in for the obfuscated Sentry/Flutter callback that completes a key event's state with the
// framework's "handled" answer.
package io.sentry.cache

import support.CallbackState

class a_2(@JvmField val kind: Int, private val state: CallbackState) {
    /** Completes the state with the handled flag. */
    fun onResponse(handled: Boolean) {
        state.complete(handled)
    }
}
