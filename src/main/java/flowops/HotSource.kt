package flowops

import flow.Collector

/** A flow whose values are mapped by an operator. */
interface HotSource {
    suspend fun collect(collector: Collector)
}
