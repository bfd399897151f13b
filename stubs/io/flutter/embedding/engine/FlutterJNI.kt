// Stand-in for the Flutter engine's FlutterJNI: the engine is a host that is not rebuilt here, so
// it only answers whether surface control is enabled, as it was set.
package io.flutter.embedding.engine

class FlutterJNI(private val surfaceControlEnabled: Boolean) {
    fun IsSurfaceControlEnabled(): Boolean {
        return surfaceControlEnabled
    }
}
