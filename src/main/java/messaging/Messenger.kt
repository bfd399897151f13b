package messaging

/** Carries messages on named channels; the host (the Flutter engine) implements it. */
interface Messenger {
    /** Sends the message on the channel; the host's answer, if any, goes to [reply]. */
    fun send(channel: String, message: Any?, reply: ((Any?) -> Unit)?)

    /**
     * Sets the handler of the channel, or clears it with null. The handler gets each message that
     * arrives on the channel and a callback for its answer.
     */
    fun setMessageHandler(channel: String, handler: ((Any?, (Any?) -> Unit) -> Unit)?)
}
