package flow

/** Refuses every value by throwing the failure it was made with. */
class ThrowingCollector(@JvmField val e: Throwable) : Collector {
    override suspend fun emit(value: Any?) {
        throw e
    }
}
