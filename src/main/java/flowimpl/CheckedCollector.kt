package flowimpl

import flow.Collector
import jobs.Cancellation
import kotlin.coroutines.CoroutineContext

/** Forwards values while its coroutine is active, and refuses them once released. */
class CheckedCollector(private val collector: Collector, private val context: CoroutineContext) : Collector {
    private var released = false

    override suspend fun emit(value: Any?) {
        if (released) {
            throw IllegalStateException("Emission after the collector was released is not allowed")
        }
        Cancellation.checkActive(context)
        collector.emit(value)
    }

    fun release() {
        released = true
    }
}
