package jobs

import kotlinx.coroutines.ensureActive
import kotlin.coroutines.CoroutineContext

object Cancellation {
    /** Throws the cancellation when the context's job is no longer active. */
    @JvmStatic
    fun checkActive(context: CoroutineContext) {
        context.ensureActive()
    }
}
