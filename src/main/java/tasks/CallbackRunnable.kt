/*
 * Passes the stored typeface, null included, to onTypefaceRetrieved when run; kind is not read
 * here.
 */
package tasks

import android.graphics.Typeface
import io.sentry.android.replay.util.a_2

/** Hands the typeface to the callback. */
class CallbackRunnable(@JvmField val kind: Int, private val callback: a_2, private val typeface: Typeface?) : Runnable {
    override fun run() {
        callback.onTypefaceRetrieved(typeface)
    }
}
