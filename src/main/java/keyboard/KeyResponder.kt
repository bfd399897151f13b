package keyboard

import android.view.KeyEvent
import support.CallbackState

/** Handles a key event and completes the state with whether it was handled. */
interface KeyResponder {
    fun handleEvent(event: KeyEvent, state: CallbackState)
}
