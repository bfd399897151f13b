// Stand-in for the Flutter engine's obfuscated platform-views controller (the one that draws
// views into textures): the engine is a host that is not rebuilt here.
package io.flutter.plugin.platform

class i_2 {
    @JvmField
    val m0 = ControllerViewsHandler(this)

    @JvmField
    val Z = AccessibilityEventsDelegate()

    /** Whether the view hierarchy is kept in sync. */
    @JvmField
    var i0 = false

    /** The id last asked about through t. */
    @JvmField
    var lastViewId: Int? = null

    /** Whether this controller holds the view with this id. */
    fun i(viewId: Int): Boolean {
        return m0.views.containsKey(viewId)
    }

    fun t(viewId: Int) {
        lastViewId = viewId
    }

    /** Detaches the accessibility bridge. */
    fun z() {
        Z.a = null
    }
}
