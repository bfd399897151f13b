package serialization

import io.sentry.ILogger
import io.sentry.ObjectWriter
import io.sentry.SentryLevel

/**
 * Writes a value through an ObjectWriter: null, strings, booleans, numbers and maps, whose keys
 * become names and whose values nest down to [maxDepth]. What it cannot write it logs and writes
 * as null. The flag is not used.
 */
class ObjectSerializer(private val maxDepth: Int, flag: Boolean) {
    fun serialize(writer: ObjectWriter, logger: ILogger, value: Any?) {
        serialize(writer, logger, value, 0)
    }

    private fun serialize(writer: ObjectWriter, logger: ILogger, value: Any?, depth: Int) {
        when {
            value == null -> writer.q(null)
            depth > maxDepth -> {
                logger.s(SentryLevel.ERROR, "Max depth exceeded. Writing null instead.")
                writer.q(null)
            }
            value is String -> writer.q(value)
            value is Boolean -> writer.I(value)
            value is Number -> writer.j(value)
            value is Map<*, *> -> {
                writer.b()
                for ((key, item) in value) {
                    writer.H(key.toString())
                    serialize(writer, logger, item, depth + 1)
                }
                writer.e()
            }
            else -> {
                logger.s(SentryLevel.WARNING, "Cannot serialize %s. Writing null instead.", value.javaClass.name)
                writer.q(null)
            }
        }
    }
}
