package handlers

import flow.Collector

/** Runs when a flow completes, with its failure or null; it may emit further values. */
interface CompletionAction {
    suspend fun invoke(collector: Collector, cause: Throwable?)
}
