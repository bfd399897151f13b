package channels

/** A request to create a platform view of a registered type under an id. */
class CreationRequest(@JvmField val viewId: Int, @JvmField val viewType: String?)
