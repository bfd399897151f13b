// Stand-in for Sentry's obfuscated feature flag: one flag and its result.
package io.sentry.protocol

class g(@JvmField val flag: String, @JvmField val result: Boolean)
