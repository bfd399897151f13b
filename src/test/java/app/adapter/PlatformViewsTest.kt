/*
 * Checks that ObjectAdapter, built over an i_2 and an h_2, sends each view request to the right
 * controller's ControllerViewsHandler and sends delegate calls to both controllers. Plain views
 * land in the host's f0, while texture and layer views land in the texture's m0. The on helper
 * checks that each per-view call passed the view id to the host through t.
 */
package app.adapter

import channels.CreationRequest
import channels.ResizeRequest
import channels.TouchEvent
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.platform.h_2
import io.flutter.plugin.platform.i_2
import io.flutter.view.n_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import registry.ViewFactoryRegistry

class PlatformViewsTest {
    private val texture = i_2()
    private val registry = ViewFactoryRegistry().apply { factories["web"] = Any() }
    private val host = h_2(registry, null)
    private val adapter = ObjectAdapter(0, texture, host)

    /** Runs [call] and checks that it told the host controller about [id] first. */
    private fun <T> on(id: Int, call: () -> T): T {
        // Cleared first so that an id left by an earlier call cannot pass the check.
        host.lastViewId = null
        return call().also { assertEquals(id, host.lastViewId) }
    }

    @Test
    fun viewRequestsReachTheControllers() {
        adapter.createView(CreationRequest(1, "web"))
        assertEquals("web", host.f0.views[1]?.viewType)
        // The handler numbers textures from 0, so views 2 and 4 get texture ids 0 and 1.
        assertEquals(listOf(0L, 1L), listOf(2, 4).map { adapter.createTextureView(CreationRequest(it, "web")) })
        adapter.createLayerView(CreationRequest(3, "web"))
        assertEquals(setOf(2, 3, 4), texture.m0.views.keys)

        val view = texture.m0.views.getValue(3)
        on(3) { adapter.offset(3, 1.5, 2.5) }
        on(3) { adapter.setDirection(3, 1) }
        var told: Pair<Double, Double>? = null
        on(3) { adapter.resize(ResizeRequest(3, 10.0, 20.0)) { w, h -> told = w to h } }
        on(3) { adapter.onTouch(TouchEvent(3)) }
        on(3) { adapter.clearFocus(3) }
        // offset takes top before left, so 1.5 lands in top and 2.5 in left.
        assertEquals(listOf(1.5, 2.5, 10.0, 20.0), listOf(view.top, view.left, view.width, view.height))
        assertEquals(10.0 to 20.0, told)
        assertEquals(1, view.direction)
        assertEquals(1, view.touches)
        assertFalse(view.focused)
        on(4) { adapter.dispose(4) }
        // dispose removed view 4 from the map; disposing an id that is not there throws
        // IllegalStateException.
        assertEquals(setOf(2, 3), texture.m0.views.keys)

        adapter.synchronizeHierarchy(true)
        // Only a handler owned by an i_2 sets i0; the host's handler ignores this call.
        assertTrue(texture.i0)
    }

    @Test
    fun anUnregisteredTypeIsRejectedByName() {
        val e = assertThrows(IllegalStateException::class.java) { adapter.createView(CreationRequest(1, "map")) }
        assertTrue(e.message!!.contains("map"))
        assertTrue(host.f0.views.isEmpty())
    }

    @Test
    fun delegateCallsReachBothControllers() {
        val bridge = n_2()
        adapter.a(bridge)
        assertSame(bridge, texture.Z.a)
        assertSame(bridge, host.X.a)
        adapter.z()
        assertNull(texture.Z.a)
        assertNull(host.X.a)

        assertFalse(adapter.P())
        // With no FlutterJNI on the host the answer is false; after that it follows the flag each
        // FlutterJNI was built with.
        assertEquals(listOf(true, false), listOf(true, false).map { host.V = FlutterJNI(it); adapter.P() })

        adapter.createLayerView(CreationRequest(5, "web"))
        assertTrue(on(5) { adapter.i(5) })
        // m0 holds no view 6, so the answer is false.
        assertFalse(adapter.i(6))

        adapter.t(7)
        assertEquals(listOf(7, 7), listOf(host.lastViewId, texture.lastViewId))
    }
}
