package keys

import android.view.KeyCharacterMap

/** Combines a dead key (a combining accent) with the code point that follows it. */
class CharacterCombiner {
    private var pendingAccent = 0

    /**
     * A dead key is kept until the next code point, and gives its accent alone. A code point after
     * a dead key comes back combined with it, or as itself when the two do not combine.
     */
    fun combine(codePoint: Int): Char {
        if (codePoint and KeyCharacterMap.COMBINING_ACCENT != 0) {
            val accent = codePoint and KeyCharacterMap.COMBINING_ACCENT_MASK
            pendingAccent = if (pendingAccent != 0) KeyCharacterMap.getDeadChar(pendingAccent, accent) else accent
            return accent.toChar()
        }
        if (pendingAccent != 0) {
            val combined = KeyCharacterMap.getDeadChar(pendingAccent, codePoint)
            pendingAccent = 0
            if (combined > 0) {
                return combined.toChar()
            }
        }
        return codePoint.toChar()
    }
}
