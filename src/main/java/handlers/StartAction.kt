package handlers

import flow.Collector

/** Runs before a flow starts; it may emit values first. */
interface StartAction {
    suspend fun invoke(collector: Collector)
}
