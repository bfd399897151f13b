/*
 * Checks how ObjectAdapter over a KeyEventChannel sends key events on flutter/keyevent and
 * completes each CallbackState with the answer. The Host answers every send at once through the
 * reply, so a state is already complete when handleEvent returns. The tests cover key down, key
 * up, an action that is neither, and a dead key followed by a letter.
 */
package app.adapter

import android.view.KeyCharacterMap
import android.view.KeyEvent
import channels.KeyEventChannel
import channels.MessageChannel
import messaging.Messenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.CallbackState

@RunWith(RobolectricTestRunner::class)
class KeyEventTest {
    /** A host that records what is sent and answers with [answer]. */
    private class Host(val answer: Any?) : Messenger {
        val sent = ArrayList<Pair<String, Any?>>()

        override fun send(channel: String, message: Any?, reply: ((Any?) -> Unit)?) {
            sent.add(channel to message)
            reply?.invoke(answer)
        }

        /**
         * No handler is needed, because these tests only send.
         */
        override fun setMessageHandler(channel: String, handler: ((Any?, (Any?) -> Unit) -> Unit)?) {}
    }

    private fun adapter(host: Host) = ObjectAdapter(KeyEventChannel(MessageChannel(host, "flutter/keyevent")))

    @Test
    fun keyDownIsSentAndTheAnswerCompletesTheState() {
        val host = Host(mapOf("handled" to true))
        val state = CallbackState()
        adapter(host).handleEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A), state)

        val (channel, message) = host.sent.single()
        val map = message as Map<*, *>
        assertEquals("flutter/keyevent", channel)
        assertEquals("keydown", map["type"])
        assertEquals("android", map["keymap"])
        assertEquals(KeyEvent.KEYCODE_A, map["keyCode"])
        assertEquals('a'.code, map["codePoint"])
        assertEquals("a", map["character"])
        assertFalse(state.pending)
        assertEquals(true, state.result)
    }

    @Test
    fun keyUpIsSentAndAnAnswerWithoutTheFlagIsNotHandled() {
        // An answer that is not a map carries no handled flag, so the state gets false.
        val host = Host("not a map")
        val state = CallbackState()
        adapter(host).handleEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A), state)

        assertEquals("keyup", (host.sent.single().second as Map<*, *>)["type"])
        assertEquals(false, state.result)
    }

    @Test
    fun otherActionsAreAnsweredFalseAndNothingIsSent() {
        val host = Host(mapOf("handled" to true))
        val state = CallbackState()
        // ACTION_MULTIPLE is neither down nor up.
        adapter(host).handleEvent(KeyEvent(KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A), state)

        assertTrue(host.sent.isEmpty())
        // The state is completed with false even though nothing was sent.
        assertFalse(state.pending)
        assertEquals(false, state.result)
    }

    @Test
    fun aDeadKeyCombinesWithTheNextLetter() {
        // The answers are not checked here, so the host answers null.
        val host = Host(null)
        val adapter = adapter(host)
        // The grave accent (U+02CB) as a dead key, then the letter e.
        adapter.handleEvent(event(KeyCharacterMap.COMBINING_ACCENT or 0x2CB), CallbackState())
        adapter.handleEvent(event('e'.code), CallbackState())

        // Only the last message is checked: the letter after the accent carries the combined
        // character.
        assertEquals("è", (host.sent.last().second as Map<*, *>)["character"])
    }

    /**
     * Overriding getUnicodeChar sets the code point directly, whatever the key map would give for
     * KEYCODE_E.
     */
    private fun event(codePoint: Int) = object : KeyEvent(ACTION_DOWN, KEYCODE_E) {
        override fun getUnicodeChar() = codePoint
    }
}
