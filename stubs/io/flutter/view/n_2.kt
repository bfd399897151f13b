// Stand-in for the Flutter engine's obfuscated accessibility bridge: the engine is a host that is
// not rebuilt here, so the bridge is only a value that the platform-view controllers hold.
package io.flutter.view

class n_2
