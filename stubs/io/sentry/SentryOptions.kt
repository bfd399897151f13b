// Stand-in for Sentry's SentryOptions: only the two settings that decide which diagnostic lines
// the logger lets through.
package io.sentry

class SentryOptions {
    var isDebug: Boolean = false

    var diagnosticLevel: SentryLevel = SentryLevel.DEBUG
}
