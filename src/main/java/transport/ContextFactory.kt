package transport

import android.content.Context

/** Creates transport contexts from an application context and a clock. */
class ContextFactory(@JvmField val context: Context, @JvmField val clock: ClockSource)
