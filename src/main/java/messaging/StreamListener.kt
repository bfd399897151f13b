package messaging

/** Handles the listen and cancel messages of an event stream. */
interface StreamListener {
    fun onListen(arguments: Any?, sink: EventOutput)

    fun onCancel()
}
