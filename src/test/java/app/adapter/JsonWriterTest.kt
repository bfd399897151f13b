/*
 * Checks ObjectAdapter as a JSON writer over a StringWriter. It covers compact and indented
 * objects, a nested map written through v, the lenient switch that lets NaN and Infinity through,
 * the error on a second name without a value, and nesting deeper than 32 scopes.
 */
package app.adapter

import io.sentry.SentryOptions
import java.io.StringWriter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class JsonWriterTest {
    private val out = StringWriter()
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty writer.
     */
    private val w = ObjectAdapter(out, 10)

    @Test
    fun writesACompactObject() {
        w.b().H("a").h(1).H("b").q("x\"y").H("c").l(1.5).H("d").A(null).H("e").I(true).e()
        assertEquals("""{"a":1,"b":"x\"y","c":1.5,"d":null,"e":true}""", out.toString())
    }

    @Test
    fun anIndentMakesPrettyOutput() {
        w.Q("  ")
        w.b().H("a").h(1).H("b").I(false).e()
        // One indent precedes each name and none precedes the closing brace, and each colon is
        // followed by a space.
        assertEquals("{\n  \"a\": 1,\n  \"b\": false\n}", out.toString())
        assertEquals("  ", w.C())
        w.Q("")
        // An empty indent reads back as null.
        assertNull(w.C())
    }

    @Test
    fun vWritesANestedMapThroughTheSerializer() {
        // An adapter of the logger kind with no inner logger serves as a silent logger.
        w.v(ObjectAdapter(0, SentryOptions(), null), mapOf("a" to mapOf("b" to 2, "c" to "x"), "d" to false))
        assertEquals("""{"a":{"b":2,"c":"x"},"d":false}""", out.toString())
    }

    @Test
    fun nonFiniteNumbersNeedLenientMode() {
        assertThrows(IllegalArgumentException::class.java) { ObjectAdapter(StringWriter(), 10).l(Double.NaN) }
        assertThrows(IllegalArgumentException::class.java) { ObjectAdapter(StringWriter(), 10).j(Double.NaN) }
        w.c(true)
        w.b().H("a").l(Double.NaN).H("b").j(Double.POSITIVE_INFINITY).e()
        assertEquals("""{"a":NaN,"b":Infinity}""", out.toString())
    }

    @Test
    fun aSecondNameWithoutAValueThrows() {
        w.b().H("a")
        assertThrows(IllegalStateException::class.java) { w.H("b") }
    }

    @Test
    fun theScopeStackGrowsPastThirtyTwo() {
        w.b()
        // One document scope, the outer object and 40 inner objects make 42 open scopes, which is
        // more than 32.
        repeat(40) { w.H("k").b() }
        repeat(41) { w.e() }
        assertEquals("{" + "\"k\":{".repeat(40) + "}".repeat(41), out.toString())
    }
}
