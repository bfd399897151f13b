package flow

/** Takes the values of a flow. */
interface Collector {
    suspend fun emit(value: Any?)
}
