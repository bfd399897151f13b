package flow

/** A flow that emits its values into a collector. */
interface Source {
    suspend fun collect(collector: Collector)
}
