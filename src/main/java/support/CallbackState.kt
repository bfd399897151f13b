package support

/** The pending answer to one event: pending until completed with the result. */
class CallbackState {
    @JvmField
    var pending = true

    @JvmField
    var result: Boolean? = null

    fun complete(value: Boolean) {
        result = value
        pending = false
    }
}
