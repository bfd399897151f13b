package channels

/** A request to resize a platform view. */
class ResizeRequest(@JvmField val viewId: Int, @JvmField val newLogicalWidth: Double, @JvmField val newLogicalHeight: Double)
