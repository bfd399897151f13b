package channels

/** Told the size a platform view took. */
fun interface ResizeCallback {
    fun run(width: Double, height: Double)
}
