// Stand-in for Sentry's ObjectWriter (under its obfuscated member names): the value writer that
// ObjectSerializer drives and ObjectAdapter implements over a JsonWriter.
package io.sentry

interface ObjectWriter {
    /** Writes a boolean, or null. */
    fun A(value: Boolean?): ObjectWriter

    /** The indent of pretty output, null when compact. */
    fun C(): String?

    /** Names the next value of the open object. */
    fun H(s: String?): ObjectWriter

    fun I(z: Boolean): ObjectWriter

    /** Sets the indent. */
    fun Q(s: String?)

    /** Opens an object. */
    fun b(): ObjectWriter

    /** Sets lenient mode. */
    fun c(z: Boolean)

    /** Closes an object. */
    fun e(): ObjectWriter

    fun h(l: Long): ObjectWriter

    fun j(number: Number?): ObjectWriter

    fun l(d: Double): ObjectWriter

    fun o(): ObjectWriter

    /** Writes a string, or null. */
    fun q(s: String?): ObjectWriter

    /** Writes any value through the serializer. */
    fun v(logger: ILogger, value: Any?): ObjectWriter
}
