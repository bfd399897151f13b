package channels

import messaging.EventOutput
import messaging.Messenger
import messaging.StreamListener

/**
 * An event stream on one named channel. The host sends a map with "method" ("listen" or "cancel")
 * and "arguments"; while listening, the listener's events go back on the same channel.
 */
class EventStream(private val messenger: Messenger, @JvmField val name: String) {
    /** Registers the listener on the messenger, or unregisters with null. */
    fun setHandler(listener: StreamListener?) {
        if (listener == null) {
            messenger.setMessageHandler(name, null)
            return
        }
        val sink = object : EventOutput {
            override fun success(event: Any?) {
                messenger.send(name, event, null)
            }
        }
        messenger.setMessageHandler(name) { message, reply ->
            val call = message as? Map<*, *>
            when (call?.get("method")) {
                "listen" -> listener.onListen(call["arguments"], sink)
                "cancel" -> listener.onCancel()
            }
            reply(null)
        }
    }
}
