package upstream

import flow.Collector

/** The flow upstream of an operator. */
interface UpstreamSource {
    suspend fun collect(collector: Collector)
}
