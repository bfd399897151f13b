// Stand-in for the Flutter engine's obfuscated platform-views accessibility delegate interface.
package io.flutter.plugin.platform

import io.flutter.view.n_2

interface g {
    /** Attaches the accessibility bridge, or detaches it with null. */
    fun a(bridge: n_2?)

    /** Whether surface control is enabled. */
    fun P(): Boolean

    /** Whether the controller holds the view with this id. */
    fun i(viewId: Int): Boolean

    /** Marks the view with this id as the one asked about. */
    fun t(viewId: Int)

    /** Detaches the accessibility bridge. */
    fun z()
}
