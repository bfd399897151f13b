package callbacks

import io.sentry.android.replay.util.a_2

/** Hands a font request's failure code to the callback. */
class FailureRunnable(private val callback: a_2, private val code: Int) : Runnable {
    override fun run() {
        callback.onTypefaceRequestFailed(code)
    }
}
