package results

/** Gets a delivered message. */
interface MessageCallback {
    fun onMessage(message: String?)
}
