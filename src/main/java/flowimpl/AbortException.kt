package flowimpl

import kotlinx.coroutines.CancellationException

/** Ends a collection early; [owner] is the collector that ended it. */
class AbortException(@JvmField val owner: Any) : CancellationException("Flow was aborted, no more elements needed")
