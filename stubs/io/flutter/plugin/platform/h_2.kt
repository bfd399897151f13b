// Stand-in for the Flutter engine's obfuscated platform-views controller (the one that builds
// views from its registry's factories): the engine is a host that is not rebuilt here.
package io.flutter.plugin.platform

import io.flutter.embedding.engine.FlutterJNI
import registry.ViewFactoryRegistry

class h_2(@JvmField val S: ViewFactoryRegistry, @JvmField var V: FlutterJNI?) {
    @JvmField
    val f0 = ControllerViewsHandler(this)

    @JvmField
    val X = AccessibilityEventsDelegate()

    /** The id last asked about through t. */
    @JvmField
    var lastViewId: Int? = null

    fun t(viewId: Int) {
        lastViewId = viewId
    }

    /** Detaches the accessibility bridge. */
    fun z() {
        X.a = null
    }
}
