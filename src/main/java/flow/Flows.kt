package flow

import handlers.CompletionAction

object Flows {
    /** Runs the completion action with the collector and the cause. */
    suspend fun runCompletion(collector: Collector, action: CompletionAction, cause: Throwable?) {
        action.invoke(collector, cause)
    }

    /**
     * Collects the source and returns its own failure, or null when it completes. A failure
     * thrown by the downstream collector is rethrown, not returned.
     */
    suspend fun collectCatching(source: Source, collector: Collector): Throwable? {
        var downstream: Throwable? = null
        try {
            source.collect(object : Collector {
                override suspend fun emit(value: Any?) {
                    try {
                        collector.emit(value)
                    } catch (e: Throwable) {
                        downstream = e
                        throw e
                    }
                }
            })
        } catch (e: Throwable) {
            if (e === downstream) {
                throw e
            }
            return e
        }
        return null
    }
}
