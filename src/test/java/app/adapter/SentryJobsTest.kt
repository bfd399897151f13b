/*
 * Checks ObjectAdapter in several roles, each picked by the constructor it is built with. The
 * roles are a logger filtered by SentryOptions, a feature flag buffer that holds ten flags, a
 * caching byte loader, a server URL parser, the time left in a replay segment, and a provider of
 * new ContextFactory objects. The tests share no state, and each builds its own adapter.
 */
package app.adapter

import android.content.ContextWrapper
import android.graphics.Typeface
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.SentryLevel.ERROR
import io.sentry.SentryLevel.INFO
import io.sentry.SentryOptions
import io.sentry.android.replay.capture.e_2
import io.sentry.android.replay.util.a_2
import io.sentry.time.MonotonicTicker
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.Callable
import kotlin.time.Duration.Companion.seconds
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import support.ContextHolder
import transport.ClockSource
import transport.ContextFactory

class SentryJobsTest {
    /** Records the name and level of every line it gets. */
    private class Recorder : ILogger {
        val lines = ArrayList<String>()
        override fun O(message: String?, level: SentryLevel) { lines += "O $level" }
        override fun s(level: SentryLevel, message: String?, vararg args: Any?) { lines += "s $level" }
        override fun u(level: SentryLevel, message: String?, arg: Any?) { lines += "u $level" }
        override fun F(level: SentryLevel, throwable: Throwable?, message: String?, vararg args: Any?) { lines += "F $level" }
        override fun J(level: SentryLevel, message: String?, throwable: Throwable?) { lines += "J $level" }
        override fun L(level: SentryLevel, message: String?, arg1: Any?, arg2: Any?) { lines += "L $level" }
        /**
         * Always true, so any filtering seen comes from the adapter in front of it.
         */
        override fun y(level: SentryLevel?) = true
    }

    /**
     * Calls each of the six logging methods once at the given level.
     */
    private fun logAll(log: ILogger, level: SentryLevel) {
        log.O("m", level); log.s(level, "m"); log.u(level, "m", 1)
        log.F(level, null, "m"); log.J(level, "m", null); log.L(level, "m", 1, 2)
    }

    /**
     * With the level at WARNING, INFO lines fall below it and ERROR lines pass.
     */
    private fun logger(debug: Boolean, inner: Recorder) = ObjectAdapter(
        2, SentryOptions().apply { isDebug = debug; diagnosticLevel = SentryLevel.WARNING }, inner)

    @Test
    fun loggerPassesOnlyLinesAtOrAboveTheDiagnosticLevel() {
        val inner = Recorder()
        val log = logger(true, inner)
        logAll(log, INFO)
        logAll(log, ERROR)
        // Only the six ERROR calls arrive, in the order they were made.
        assertEquals(listOf("O", "s", "u", "F", "J", "L").map { "$it ERROR" }, inner.lines)
        assertFalse(log.y(null))
    }

    @Test
    fun loggerWithDebugOffPassesNothing() {
        val inner = Recorder()
        logAll(logger(false, inner), ERROR)
        // With debug off, even ERROR lines are dropped.
        assertTrue(inner.lines.isEmpty())
    }

    @Test
    fun featureFlagsKeepTenInInsertionOrder() {
        val flags = ObjectAdapter(13)
        // Fills the buffer with ten flags, f9 first.
        for (i in 9 downTo 0) flags.K("f$i", true)
        // An eleventh name is not kept once ten are held.
        flags.K("new", true)
        // An existing name is updated in place and keeps its position.
        flags.K("f3", false)
        val kept = flags.getFeatureFlags()!!.values
        assertEquals((9 downTo 0).map { "f$it" }, kept.map { it.flag })
        // Every result stays true except f3, which was overwritten with false.
        assertEquals((9 downTo 0).map { it != 3 }, kept.map { it.result })
    }

    @Test
    fun featureFlagsIgnoreNullsAndClearAndCloneStartEmpty() {
        val flags = ObjectAdapter(13)
        flags.K(null, true)
        flags.K("a", null)
        // A null name or a null result stores nothing, so there are no flags to return.
        assertNull(flags.getFeatureFlags())
        flags.K("a", true)
        // The clone starts empty even though a is stored.
        assertNull(flags.clone().getFeatureFlags())
        flags.clear()
        assertNull(flags.getFeatureFlags())
    }

    @Test
    fun bytesAreLoadedOnceAndNullIsRetried() {
        var calls = 0
        val cached = ObjectAdapter(Callable { calls++; byteArrayOf(1, 2) })
        cached.readBytes()
        assertArrayEquals(byteArrayOf(1, 2), cached.readBytes())
        // The second read is served from the cache, so the loader ran once.
        assertEquals(1, calls)

        val empty = ObjectAdapter(Callable { calls++; null })
        assertEquals(0, empty.readBytes().size)
        empty.readBytes()
        // A null load gives an empty array and is not cached, so both reads call the loader and
        // calls goes from 1 to 3.
        assertEquals(3, calls)
    }

    @Test
    fun serverUrlIsParsedAndAnUnknownSchemeIsWrapped() {
        val url = ObjectAdapter("https://key@host.example/1", hashMapOf<String, String>()).primary as URL
        assertEquals("https://key@host.example/1", url.toString())

        val e = assertThrows(IllegalArgumentException::class.java) { ObjectAdapter("foo://host/1", null) }
        assertEquals("Failed to compose the Sentry's server URL.", e.message)
        // java.net.URL rejects the unknown scheme, and the adapter wraps that error with its own
        // message.
        assertTrue(e.cause is MalformedURLException)
    }

    @Test
    fun remainingMillisIsTheDurationLessTheTimePassed() {
        var now = 7_000_000L
        val time = ObjectAdapter(e_2(object : MonotonicTicker { override fun nanos() = now }, 5.seconds))
        now += 2_000_000_000
        // Time counts from the ticker reading at construction, 7_000_000 ns, so 2 s later 5000 -
        // 2000 = 3000 ms remain.
        assertEquals(3000, time.remainingMillis())
        now += 4_000_000_000
        // After 6 s in all, the result is 5000 - 6000 = -1000, so it is not clamped at zero.
        assertEquals(-1000, time.remainingMillis())
    }

    @Test
    fun providerBuildsANewContextFactoryOnEachCall() {
        val context = ContextWrapper(null)
        val clock = object : ClockSource {}
        // The typeface callbacks are left empty; only get, which supplies the clock, is used.
        val provider = ObjectAdapter(0, ContextHolder(context), object : a_2() {
            override fun get() = clock
            override fun onTypefaceRetrieved(typeface: Typeface?) {}
            override fun onTypefaceRequestFailed(reason: Int) {}
        })
        val first = provider.get() as ContextFactory
        assertNotSame(first, provider.get())
        assertSame(context, first.context)
        // Each factory takes the context from the ContextHolder and the clock from the callback's
        // get.
        assertSame(clock, first.clock)
    }
}
