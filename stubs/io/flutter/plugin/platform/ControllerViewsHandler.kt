// Stand-in for the Flutter engine's platform-views channel handler of one controller (T): the
// engine is a host that is not rebuilt here, so it keeps the views it was asked to create by id
// and acts on them.
package io.flutter.plugin.platform

import channels.CreationRequest
import channels.ResizeCallback
import channels.ResizeRequest
import channels.TouchEvent
import channels.ViewsHandler

class ControllerViewsHandler(@JvmField val T: Any) : ViewsHandler {
    /** A created view and what was done to it. */
    class PlatformView(@JvmField val viewType: String?, @JvmField val textureId: Long?) {
        @JvmField var left = 0.0
        @JvmField var top = 0.0
        @JvmField var direction = 0
        @JvmField var width = 0.0
        @JvmField var height = 0.0
        @JvmField var focused = true
        @JvmField var touches = 0
    }

    @JvmField
    val views = HashMap<Int, PlatformView>()

    private var nextTextureId = 0L

    override fun createView(request: CreationRequest) {
        views[request.viewId] = PlatformView(request.viewType, null)
    }

    override fun createTextureView(request: CreationRequest): Long {
        val textureId = nextTextureId++
        views[request.viewId] = PlatformView(request.viewType, textureId)
        return textureId
    }

    override fun createLayerView(request: CreationRequest) {
        createView(request)
    }

    override fun offset(viewId: Int, top: Double, left: Double) {
        val view = view(viewId)
        view.top = top
        view.left = left
    }

    override fun setDirection(viewId: Int, direction: Int) {
        view(viewId).direction = direction
    }

    override fun resize(request: ResizeRequest, callback: ResizeCallback) {
        val view = view(request.viewId)
        view.width = request.newLogicalWidth
        view.height = request.newLogicalHeight
        callback.run(view.width, view.height)
    }

    override fun dispose(viewId: Int) {
        views.remove(viewId) ?: throw IllegalStateException("No platform view with id $viewId")
    }

    override fun onTouch(touch: TouchEvent) {
        view(touch.viewId).touches++
    }

    override fun clearFocus(viewId: Int) {
        view(viewId).focused = false
    }

    override fun synchronizeHierarchy(enabled: Boolean) {
        (T as? i_2)?.i0 = enabled
    }

    private fun view(viewId: Int): PlatformView {
        return views[viewId] ?: throw IllegalStateException("No platform view with id $viewId")
    }
}
