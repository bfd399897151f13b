package channels

import messaging.Messenger

/** Sends messages on one named channel of a messenger. */
class MessageChannel(private val messenger: Messenger, @JvmField val name: String) {
    /** Sends the message; the messenger's answer goes to [reply]. */
    fun send(message: Any?, reply: KeyReply?) {
        messenger.send(name, message, if (reply == null) null else reply::reply)
    }
}
