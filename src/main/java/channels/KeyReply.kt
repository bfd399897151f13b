package channels

import io.sentry.cache.a_2

/** Takes the host's answer to a key event and hands its "handled" flag to the callback. */
class KeyReply(@JvmField val kind: Int, private val callback: a_2) {
    /** A missing flag, or an answer that is not a map, counts as not handled. */
    fun reply(answer: Any?) {
        callback.onResponse((answer as? Map<*, *>)?.get("handled") as? Boolean ?: false)
    }
}
