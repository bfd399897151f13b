// Stand-in for Sentry's obfuscated callback base: the caller supplies it, with the clock it gives
// and what it does with a font request's typeface or failure.
package io.sentry.android.replay.util

import android.graphics.Typeface

abstract class a_2 {
    /** Gives the clock. */
    abstract fun get(): Any?

    abstract fun onTypefaceRetrieved(typeface: Typeface?)

    abstract fun onTypefaceRequestFailed(reason: Int)
}
