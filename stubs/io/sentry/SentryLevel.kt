// Stand-in for Sentry's SentryLevel: the levels of a diagnostic line, lowest first.
package io.sentry

enum class SentryLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
    FATAL
}
