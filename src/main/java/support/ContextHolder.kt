package support

import android.content.Context

/** Holds the context that an instance provider builds from. */
class ContextHolder(@JvmField val context: Context)
