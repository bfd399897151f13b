/*
 * Builds flow operators as ObjectAdapter instances over small sources and checks what a collector
 * receives and what failure comes out. run collects with runBlocking and returns the values
 * together with the thrown failure, so each test compares both in one pair.
 */
package app.adapter

import flow.Collector
import flow.Source
import flowops.HotSource
import handlers.CompletionAction
import handlers.Condition
import handlers.StartAction
import kotlinx.coroutines.runBlocking
import ops.CatchAction
import ops.Transform
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import upstream.UpstreamSource
import kotlin.jvm.functions.Function2

class FlowOperatorsTest {
    /**
     * One shared instance, so assertSame shows the failure passes through unwrapped.
     */
    private val boom = IllegalStateException("boom")

    private fun transform(f: (Any?) -> Any?) = object : Transform { override suspend fun invoke(value: Any?) = f(value) }
    private fun cond(f: (Any?) -> Boolean) = object : Condition { override suspend fun invoke(value: Any?) = f(value) }

    /** A kind-99 map adapter with an identity transform over a source that runs [block]. */
    private fun hot(block: suspend (Collector) -> Unit) =
        ObjectAdapter(99, object : HotSource { override suspend fun collect(collector: Collector) = block(collector) }, transform { it })

    /**
     * Emits the values in order through the identity map; with none, collection ends at once.
     */
    private fun of(vararg v: Any?) = hot { c -> v.forEach { c.emit(it) } }

    /** Collects [source] and returns the values, or the failure it threw. */
    private fun run(source: Source, sink: suspend (Any?) -> Unit = {}): Pair<List<Any?>, Throwable?> = runBlocking {
        val out = ArrayList<Any?>()
        // sink runs before the value is stored, so a throwing sink keeps that value out;
        // runCatching also catches cancellations, so an abort escaping an operator would show here
        // as the failure.
        val err = runCatching { source.collect(object : Collector { override suspend fun emit(value: Any?) { sink(value); out += value } }) }
        out to err.exceptionOrNull()
    }

    private fun upstream(f: suspend (Collector) -> Unit) = object : UpstreamSource { override suspend fun collect(collector: Collector) = f(collector) }
    private fun completion(f: suspend (Collector, Throwable?) -> Unit) =
        object : CompletionAction { override suspend fun invoke(collector: Collector, cause: Throwable?) = f(collector, cause) }

    @Test
    fun onCompletionRunsAfterTheSourceWithNoCauseAndMayEmit() {
        var cause: Throwable? = boom
        val done = completion { c, e -> cause = e; c.emit(3) }
        // 1 and 2 come from the source, then the action gets a null cause and emits 3.
        assertEquals(listOf(1, 2, 3) to null, run(ObjectAdapter(17, upstream { it.emit(1); it.emit(2) }, done)))
        assertNull(cause)
    }

    @Test
    fun onCompletionGetsTheSourceFailureCannotEmitAndTheFailureIsRethrown() {
        var cause: Throwable? = null
        var emitError: Throwable? = null
        // Emitting after a failure is expected to throw that same failure, captured here so the
        // action still finishes.
        val done = completion { c, e -> cause = e; emitError = runCatching { c.emit(2) }.exceptionOrNull() }
        val (out, err) = run(ObjectAdapter(17, upstream { it.emit(1); throw boom }, done))
        assertEquals(listOf(1), out)
        assertSame(boom, err)
        assertSame(boom, cause)
        assertSame(boom, emitError)
    }

    private fun start(f: suspend (Collector) -> Unit) = object : StartAction { override suspend fun invoke(collector: Collector) = f(collector) }

    @Test
    fun onStartValuesComeBeforeTheSource() {
        assertEquals(listOf("a", 1, 2) to null, run(ObjectAdapter(18, start { it.emit("a") }, of(1, 2))))
    }

    @Test
    fun aReleasedCollectorRefusesEmits() {
        var leaked: Collector? = null
        // The start action keeps its collector; the source emits nothing, so collection ends
        // straight after.
        run(ObjectAdapter(18, start { leaked = it }, of()))
        val err = runBlocking { runCatching { leaked!!.emit(1) }.exceptionOrNull() }
        assertEquals(IllegalStateException::class.java, err?.javaClass)
    }

    private fun catcher(seen: MutableList<Throwable>) = object : CatchAction {
        override suspend fun invoke(collector: Collector, e: Throwable) { seen += e; collector.emit("fallback") }
    }

    @Test
    fun catchHandsTheSourceFailureToTheHandlerWhichMayEmit() {
        val seen = ArrayList<Throwable>()
        // The handler gets boom and emits the fallback after 1, and collection then ends with no
        // failure.
        assertEquals(listOf(1, "fallback") to null, run(ObjectAdapter(19, hot { it.emit(1); throw boom }, catcher(seen))))
        assertEquals(listOf(boom), seen)
    }

    @Test
    fun catchDoesNotCatchADownstreamFailure() {
        val seen = ArrayList<Throwable>()
        // The sink throws on the first value, a downstream failure: it comes out unchanged, the
        // handler never sees it, and out stays empty.
        val (_, err) = run(ObjectAdapter(19, of(1), catcher(seen))) { throw boom }
        assertSame(boom, err)
        assertEquals(emptyList<Throwable>(), seen)
    }

    @Test
    fun dropWhileDropsUntilTheFirstFailureAndRestartsOnEachCollect() {
        val small: suspend (Any?) -> Boolean = { (it as Int) < 3 }
        // With x < 3: 1 is dropped, 5 fails the predicate and opens the gate, then 2 passes though
        // below 3, and 6 passes.
        val drop = ObjectAdapter(of(1, 5, 2, 6), small as Function2<*, *, *>)
        assertEquals(listOf(5, 2, 6) to null, run(drop))
        // Same list again, so the gate starts closed on each collect; a shared one would let 1
        // through.
        assertEquals(listOf(5, 2, 6) to null, run(drop))
    }

    @Test
    fun takeWhilePassesWhileTheConditionHoldsAndEndsNormally() {
        // 3 fails the condition, so collection stops there, the final 1 is never seen, and no
        // failure comes out.
        assertEquals(listOf(1, 2) to null, run(ObjectAdapter(21, of(1, 2, 3, 1), cond { (it as Int) < 3 })))
    }

    @Test
    fun nestedTakeWhileEndsOnlyItsOwnCollection() {
        // CollectorAdapter's AbortException carries the collector that threw it, so the tests
        // expect each takeWhile to end only its own collection and let another's abort pass
        // upward.
        val inner = ObjectAdapter(21, of(1, 2, 3, 4), cond { (it as Int) < 3 })
        // The inner one ends at 3; the outer one goes on and gets 9.
        assertEquals(listOf(1, 2, 9) to null, run(ObjectAdapter(21, hot { inner.collect(it); it.emit(9) }, cond { it != 5 })))
        // The outer one ends at 2 inside the inner collection, so 9 is never emitted.
        assertEquals(listOf(1) to null, run(ObjectAdapter(21, hot { inner.collect(it); it.emit(9) }, cond { it != 2 })))
    }

    @Test
    fun mapPutsEachValueThroughTheTransform() {
        val source = object : HotSource { override suspend fun collect(collector: Collector) { collector.emit(1); collector.emit(2) } }
        assertEquals(listOf(10, 20) to null, run(ObjectAdapter(99, source, transform { (it as Int) * 10 })))
    }
}
