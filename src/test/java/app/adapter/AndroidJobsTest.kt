/*
 * Robolectric tests that build ObjectAdapter through its different constructors and check what
 * reaches the platform and the callbacks: backend lookup, channel events, the foreground
 * notification, asset files, typeface results and message delivery. Small classes below record
 * what they receive in lists, and work posted to the main looper runs only when idle() drains it.
 */
package app.adapter

import android.app.Notification
import android.app.NotificationManager
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import channels.InputTarget
import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery
import executors.MainExecutor
import fonts.TypefaceResult
import io.sentry.ILogger
import io.sentry.SentryLevel
import io.sentry.android.replay.util.a_2
import messaging.Messenger
import notifications.NotificationBuilder
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import results.MessageCallback
import support.CallbackState
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

private typealias Handler = (Any?, (Any?) -> Unit) -> Unit

@RunWith(RobolectricTestRunner::class)
class AndroidJobsTest {
    @get:Rule val tmp = TemporaryFolder()
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The tests expect work posted to the main looper to wait until this runs, so they can assert
     * before and after.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Records each send as a channel and message pair and drops the reply callback, so no answer
     * ever comes back.
     */
    private class Host : Messenger {
        val sent = ArrayList<Pair<String, Any?>>()
        val handlers = HashMap<String, Handler?>()
        override fun send(channel: String, message: Any?, reply: ((Any?) -> Unit)?) { sent.add(channel to message) }
        override fun setMessageHandler(channel: String, handler: Handler?) { handlers[channel] = handler }
        // Delivers a method call with null arguments and an ignored answer; the !! throws when no
        // handler is registered on that channel.
        fun call(channel: String, method: String) = handlers[channel]!!(mapOf("method" to method, "arguments" to null)) {}
    }

    /**
     * Only u records, as the level followed by the message formatted with its one argument; y
     * answers true and the other overrides do nothing.
     */
    private class Logger : ILogger {
        val lines = ArrayList<String>()
        override fun u(level: SentryLevel, message: String?, arg: Any?) { lines.add("$level " + String.format(message!!, arg)) }
        override fun O(message: String?, level: SentryLevel) = Unit
        override fun s(level: SentryLevel, message: String?, vararg args: Any?) = Unit
        override fun F(level: SentryLevel, throwable: Throwable?, message: String?, vararg args: Any?) = Unit
        override fun J(level: SentryLevel, message: String?, throwable: Throwable?) = Unit
        override fun L(level: SentryLevel, message: String?, arg1: Any?, arg2: Any?) = Unit
        override fun y(level: SentryLevel?) = true
    }

    /**
     * Typefaces and failure codes share one list in arrival order, so a test checks both kinds and
     * their order together.
     */
    private class Fonts : a_2() {
        val got = ArrayList<Any?>()
        override fun get(): Any? = null
        override fun onTypefaceRetrieved(typeface: Typeface?) { got.add(typeface) }
        override fun onTypefaceRequestFailed(reason: Int) { got.add(reason) }
    }

    /**
     * Registers the discovery service if absent, then replaces its whole metadata on each call
     * with a single entry whose value lists backend names.
     */
    private fun backends(value: String) {
        shadowOf(context.packageManager).addServiceIfNotPresent(ComponentName(context, TransportBackendDiscovery::class.java))
            .metaData = Bundle().apply { putString("backend:" + CctBackendFactory::class.java.name, value) }
    }

    @Test
    fun backendNamesResolveToFactoriesFromMetadataReadOnce() {
        // The names are split by a comma and a space, yet "gcp" is expected to resolve.
        backends("cct, gcp")
        val adapter = ObjectAdapter(context)
        assertTrue(adapter.getBackendFactory("gcp") is CctBackendFactory)
        assertNull(adapter.getBackendFactory("other"))
        // The metadata changes after the first lookup, but "gcp" still resolves: the adapter is
        // expected to keep its first read.
        backends("cct")
        assertTrue(adapter.getBackendFactory("gcp") is CctBackendFactory)
    }

    @Test
    fun missingBackendMetadataGivesNull() {
        assertNull(ObjectAdapter(context).getBackendFactory("gcp"))
    }

    @Test
    fun scannerEventsReachTheHostOnlyWhileListening() {
        val host = Host()
        val channel = "dev.steenbakker.mobile_scanner/scanner/event"
        val adapter = ObjectAdapter(host)
        val event = mapOf("name" to "barcode")
        host.call(channel, "listen")
        adapter.postOnMain(event)
        // postOnMain only queues the send, so nothing reaches the host until the looper runs.
        assertTrue(host.sent.isEmpty())
        idle()
        assertEquals(listOf(channel to event), host.sent)

        // After cancel, a posted event is dropped and the count stays at one.
        host.call(channel, "cancel")
        adapter.postOnMain(event)
        idle()
        assertEquals(1, host.sent.size)
    }

    @Test
    fun notificationIsPostedThenReplaced() {
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        val icon = IconResource("ic_launcher", "mipmap")
        val options = NotificationOptions("Title", "text", icon, true, Color.RED)
        val adapter = ObjectAdapter(context, options)
        adapter.updateNotification(options, true)
        var n = manager.allNotifications.single()
        assertSame(n, manager.getNotification(75415))
        assertEquals("Title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("text", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals(Color.RED, n.color)
        assertNotEquals(0, n.flags and Notification.FLAG_ONGOING_EVENT)

        // 6000 characters is over 5120, and the builder's title is expected to hold exactly 5120,
        // the cut limitLength makes.
        adapter.updateNotification(NotificationOptions("t".repeat(6000), "b", icon, false, Color.BLUE), true)
        // single() shows the second post replaced the first instead of adding one.
        n = manager.allNotifications.single()
        // The platform cuts the posted title to 1024; the adapter's own cut shows in its builder.
        assertEquals(5120, (adapter.secondary as NotificationBuilder).title!!.length)
        assertEquals(Color.BLUE, n.color)
        // ongoing false must clear the flag that the first post set.
        assertEquals(0, n.flags and Notification.FLAG_ONGOING_EVENT)
    }

    @Test
    fun aMissingIconFallsBackToTheLauncherIcon() {
        // The host app's resources hold one icon, mipmap/ic_launcher.
        val res = context.resources
        // getIdentifier gives this id only for mipmap ic_launcher, and 0, the not-found answer,
        // for anything else.
        val resources = object : Resources(res.assets, res.displayMetrics, res.configuration) {
            override fun getIdentifier(name: String, defType: String?, defPackage: String?) =
                if (name == "ic_launcher" && defType == "mipmap") 0x7f0d0000 else 0
        }
        // The adapter reaches these resources through the wrapped context, so the missing drawable
        // resolves to 0.
        val host = object : ContextWrapper(context) { override fun getResources() = resources }
        val options = NotificationOptions("Title", "text", IconResource("missing", "drawable"), false, null)
        val adapter = ObjectAdapter(host, options)
        assertEquals(0x7f0d0000, (adapter.secondary as NotificationBuilder).notification.icon)
    }

    @Test
    fun debugMetaIsReadFromAssetsAndAMissingFileIsLogged() {
        val logger = Logger()
        val adapter = ObjectAdapter(context, logger)
        assertNull(adapter.n())
        assertEquals(listOf("INFO sentry-debug-meta.properties file was not found."), logger.lines)

        // The zip is added as an asset path after the adapter was made, so the second read must
        // look the file up again rather than reuse the first miss.
        val zip = File(tmp.root, "assets.zip")
        ZipOutputStream(zip.outputStream()).use {
            it.putNextEntry(ZipEntry("assets/sentry-debug-meta.properties"))
            it.write("io.sentry.ProguardUuids=abc\n".toByteArray())
        }
        context.assets.addAssetPath(zip.absolutePath)
        assertEquals("abc", adapter.n()!!.single().getProperty("io.sentry.ProguardUuids"))
    }

    @Test
    fun typefaceResultsReachTheCallbackOnTheMainLooper() {
        val fonts = Fonts()
        // MainExecutor posts each task, so the callback gets nothing until idle() runs.
        val adapter = ObjectAdapter(5, fonts, MainExecutor())
        adapter.onTypefaceResult(TypefaceResult(0, Typeface.DEFAULT))
        assertTrue(fonts.got.isEmpty())
        idle()
        assertEquals(listOf<Any?>(Typeface.DEFAULT), fonts.got)

        // A nonzero code without a typeface arrives as the failure code 3, after the default
        // typeface.
        adapter.onTypefaceResult(TypefaceResult(3, null))
        idle()
        assertEquals(listOf<Any?>(Typeface.DEFAULT, 3), fonts.got)
    }

    @Test
    fun deliverSettlesTheStateBeforeTheMessage() {
        // result starts true so a reset is visible: at delivery, pending is expected false and
        // result null.
        val state = CallbackState().apply { result = true }
        val seen = ArrayList<Any?>()
        ObjectAdapter(4, state, object : MessageCallback {
            override fun onMessage(message: String?) { seen.addAll(listOf(message, state.pending, state.result)) }
        }).deliver("x")
        assertEquals(listOf("x", false, null), seen)
    }

    @Test
    fun inputTargetGetsTheAdapterAndHandwritingIsOff() {
        // Handwriting starts on, so the assertion shows the constructor turned it off.
        val view = View(context).apply { isAutoHandwritingEnabled = true }
        val target = InputTarget()
        val adapter = ObjectAdapter(view, context.getSystemService(InputMethodManager::class.java)!!, target)
        assertFalse(view.isAutoHandwritingEnabled)
        assertSame(adapter, target.listener)
    }
}
