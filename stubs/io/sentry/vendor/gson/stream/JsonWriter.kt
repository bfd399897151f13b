// Stand-in for the JsonWriter that Sentry vendors: the scope stack, separators and string escaping
// under ObjectAdapter's JSON writer. Objects are its only containers.
package io.sentry.vendor.gson.stream

import java.io.Writer

class JsonWriter(@JvmField val out: Writer) {
    /** Scopes, innermost last: 3 empty object, 4 name written, 5 nonempty object, 6 empty document, 7 nonempty document. */
    @JvmField
    var stack = IntArray(32)

    @JvmField
    var stackSize = 0

    /** Null for compact output. */
    @JvmField
    var indent: String? = null

    @JvmField
    var separator = ":"

    @JvmField
    var lenient = false

    @JvmField
    var deferredName: String? = null

    init {
        stack[stackSize++] = 6
    }

    /** Writes the pending name, if any, with the comma before it. */
    fun writeDeferredName() {
        val name = deferredName ?: return
        val context = stack[stackSize - 1]
        if (context == 5) {
            out.write(','.code)
        } else if (context != 3) {
            throw IllegalStateException("Nesting problem.")
        }
        newline()
        stack[stackSize - 1] = 4
        string(name)
        deferredName = null
    }

    /** Readies the scope for a value: the name separator, or the one top-level value. */
    fun beforeValue() {
        when (stack[stackSize - 1]) {
            7 -> {
                if (!lenient) {
                    throw IllegalStateException("JSON must have only one top-level value.")
                }
            }
            6 -> stack[stackSize - 1] = 7
            4 -> {
                out.append(separator)
                stack[stackSize - 1] = 5
            }
            else -> throw IllegalStateException("Nesting problem.")
        }
    }

    /** Closes the innermost scope, which must be [empty] or [nonempty], with [bracket]. */
    fun close(empty: Int, nonempty: Int, bracket: Char): JsonWriter {
        val context = stack[stackSize - 1]
        if (context != nonempty && context != empty) {
            throw IllegalStateException("Nesting problem.")
        }
        if (deferredName != null) {
            throw IllegalStateException("Dangling name: $deferredName")
        }
        stackSize--
        if (context == nonempty) {
            newline()
        }
        out.write(bracket.code)
        return this
    }

    fun nullValue(): JsonWriter {
        writeDeferredName()
        beforeValue()
        out.write("null")
        return this
    }

    /** Writes the string quoted, with quotes, backslashes and control characters escaped. */
    fun string(value: String) {
        out.write('"'.code)
        for (c in value) {
            when {
                c == '"' -> out.write("\\\"")
                c == '\\' -> out.write("\\\\")
                c == '\n' -> out.write("\\n")
                c == '\r' -> out.write("\\r")
                c == '\t' -> out.write("\\t")
                c < ' ' || c == '\u2028' || c == '\u2029' -> out.write(String.format("\\u%04x", c.code))
                else -> out.write(c.code)
            }
        }
        out.write('"'.code)
    }

    private fun newline() {
        val indent = indent ?: return
        out.write('\n'.code)
        for (i in 1 until stackSize) {
            out.write(indent)
        }
    }
}
