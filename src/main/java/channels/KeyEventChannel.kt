package channels

/** The channel that key events are sent on. */
class KeyEventChannel(@JvmField val channel: MessageChannel)
