package ops

import flow.Collector

/** Handles a flow's failure; it may emit fallback values. */
interface CatchAction {
    suspend fun invoke(collector: Collector, e: Throwable)
}
