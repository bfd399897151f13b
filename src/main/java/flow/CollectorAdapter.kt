package flow

import flowimpl.AbortException
import handlers.Condition
import ops.Transform

/**
 * Kind 0 passes values on while its Condition holds, then aborts the collection with an
 * AbortException that it owns. The other constructor maps each value through a Transform.
 */
class CollectorAdapter(@JvmField val kind: Int, private val function: Any, private val collector: Collector) : Collector {
    constructor(collector: Collector, transform: Transform) : this(1, transform, collector)

    override suspend fun emit(value: Any?) {
        if (kind == 0) {
            if (!(function as Condition).invoke(value)) {
                throw AbortException(this)
            }
            collector.emit(value)
        } else {
            collector.emit((function as Transform).invoke(value))
        }
    }
}
