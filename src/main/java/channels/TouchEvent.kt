package channels

/** A touch on a platform view. */
class TouchEvent(@JvmField val viewId: Int)
