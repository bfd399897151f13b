package channels

/** The target of text input, told which object listens to it. */
class InputTarget {
    @JvmField
    var listener: Any? = null
}
