package messaging

/** The sink of an event stream. */
interface EventOutput {
    fun success(event: Any?)
}
