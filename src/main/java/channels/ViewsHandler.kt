package channels

/** Handles the platform-view requests that the engine sends. */
interface ViewsHandler {
    fun createView(request: CreationRequest)

    /** Creates a view drawn into a texture and returns the texture's id. */
    fun createTextureView(request: CreationRequest): Long

    fun createLayerView(request: CreationRequest)

    fun offset(viewId: Int, top: Double, left: Double)

    fun setDirection(viewId: Int, direction: Int)

    fun resize(request: ResizeRequest, callback: ResizeCallback)

    fun dispose(viewId: Int)

    fun onTouch(touch: TouchEvent)

    fun clearFocus(viewId: Int)

    fun synchronizeHierarchy(enabled: Boolean)
}
