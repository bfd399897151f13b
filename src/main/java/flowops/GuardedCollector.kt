package flowops

import flow.Collector
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref.BooleanRef

/**
 * Drops values while the suspend predicate holds. From the first value that fails it,
 * [ref].element is true and every value passes.
 */
class GuardedCollector(
    private val ref: BooleanRef,
    private val collector: Collector,
    private val predicate: Function2<*, *, *>
) : Collector {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        if (!ref.element && (predicate as suspend (Any?) -> Boolean).invoke(value)) {
            return
        }
        ref.element = true
        collector.emit(value)
    }
}
