// Stand-in for the obfuscated runnable that hands a scanner event to the adapter's event sink.
package io.sentry.android.replay

import app.adapter.ObjectAdapter
import messaging.EventOutput

class p_2(@JvmField val kind: Int, private val adapter: ObjectAdapter, private val map: Map<*, *>?) : Runnable {
    /** Sends the map to the sink, when one is listening. */
    override fun run() {
        (adapter.primary as EventOutput?)?.success(map)
    }
}
