// Stand-in for the Flutter engine's accessibility events delegate of a platform-views
// controller: it holds the controller's accessibility bridge.
package io.flutter.plugin.platform

import io.flutter.view.n_2

class AccessibilityEventsDelegate {
    @JvmField
    var a: n_2? = null
}
