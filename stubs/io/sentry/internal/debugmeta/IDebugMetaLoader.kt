// Stand-in for Sentry's IDebugMetaLoader: loads the debug meta properties of the app.
package io.sentry.internal.debugmeta

import java.util.Properties

interface IDebugMetaLoader {
    fun n(): List<Properties>?
}
