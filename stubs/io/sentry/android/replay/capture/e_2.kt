// Stand-in for Sentry's obfuscated replay capture: the ticker it measures with and the duration
// of its segment.
package io.sentry.android.replay.capture

import io.sentry.time.MonotonicTicker
import kotlin.time.Duration

class e_2(@JvmField val c: MonotonicTicker, val i: Duration)
