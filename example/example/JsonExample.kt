package example

import app.adapter.ObjectAdapter
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import java.io.StringWriter

/** Writes a small nested map as pretty JSON through ObjectAdapter's JSON writer, and prints it. */
fun main() {
    val options = SentryOptions()
    options.isDebug = true
    // A diagnostic logger with no inner logger: it drops every line.
    val logger: ILogger = ObjectAdapter(0, options, null)

    val out = StringWriter()
    val writer = ObjectAdapter(out, 10)
    writer.Q("  ")
    writer.v(logger, mapOf("name" to "adapter", "version" to 1, "stable" to true, "limits" to mapOf("depth" to 10, "ratio" to 0.5)))
    println(out)
}
