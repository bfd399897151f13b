/*
 * Serves as one adapter class whose behaviour depends on the kind code fixed at construction, with
 * primary and secondary holding the two collaborators that kind needs. Each secondary constructor
 * stores a fixed kind and fills the two slots. The overridden methods then cast those slots to the
 * types their kind expects and forward the call. A method called on an adapter of a different kind
 * fails with a ClassCastException at the first cast. Several kinds keep mutable state in the slots
 * between calls: a cached backend map, cached bytes, an event sink, a feature-flag map under a
 * lock, and a JSON writer whose scope stack must be opened and closed in matching order.
 */
package app.adapter

import channels.CreationRequest
import channels.EventStream
import channels.InputTarget
import channels.KeyEventChannel
import channels.KeyReply
import channels.MessageChannel
import channels.ResizeCallback
import channels.ResizeRequest
import channels.TouchEvent
import channels.ViewsHandler

import flowops.GuardedCollector
import flowops.HotSource

import support.CallbackState
import support.ContextHolder

import timing.Durations

import android.app.Notification
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.content.res.AssetManager
import android.os.BaseBundle
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.LongSparseArray
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager

import callbacks.FailureRunnable

import com.google.android.datatransport.cct.CctBackendFactory
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery

import executors.MainExecutor

import fonts.TypefaceResult

import io.flutter.embedding.engine.FlutterJNI
import io.flutter.plugin.platform.h_2
import io.flutter.plugin.platform.i_2
import io.flutter.view.n_2
import io.sentry.ILogger
import io.sentry.ObjectWriter
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.replay.capture.e_2
import io.sentry.featureflags.IFeatureFlagBuffer
import io.sentry.internal.debugmeta.IDebugMetaLoader
import io.sentry.protocol.FeatureFlags
import io.sentry.time.Stopwatch
import io.sentry.util.AutoClosableReentrantLock
import io.sentry.vendor.gson.stream.JsonWriter

import java.io.BufferedInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.Writer
import java.lang.reflect.InvocationTargetException
import java.net.MalformedURLException
import java.net.URI
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.PriorityQueue
import java.util.Properties
import java.util.concurrent.Callable

import kotlin.coroutines.coroutineContext
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref.BooleanRef

import flow.Collector
import flow.CollectorAdapter
import flow.Flows
import flow.Source
import flow.ThrowingCollector

import flowimpl.AbortException
import flowimpl.CheckedCollector

import handlers.CompletionAction
import handlers.Condition
import handlers.StartAction

import inject.InstanceProvider

import jobs.Cancellation

import keyboard.KeyResponder

import keys.CharacterCombiner

import messaging.EventOutput
import messaging.Messenger
import messaging.StreamListener

import notifications.NotificationBuilder
import notifications.NotificationManagerWrapper
import notifications.NotifyTask
import notifications.SideChannelManager

import ops.CatchAction
import ops.Transform

import registry.ViewFactoryRegistry

import results.MessageCallback

import serialization.ObjectSerializer

import tasks.CallbackRunnable

import transport.ClockSource
import transport.ContextFactory

import views.InputViewCompat

/*
description: Polymorphic class. Mostly holds two generic objects and just passes down the calls.
 */
class ObjectAdapter(
    @JvmField val kind: Int,
    @JvmField var primary: Any?,
    @JvmField var secondary: Any?
) :

    io.flutter.plugin.platform.g,

    ViewsHandler,

    ILogger,

    ObjectWriter,

    IDebugMetaLoader,

    IFeatureFlagBuffer,

    Source,

    StreamListener,

    InstanceProvider,

    KeyResponder {
    /**
     * Looks up the requested type in the registry reached through secondary's nested fields. A
     * type with no registered factory is rejected with an IllegalStateException that names it.
     */
    override fun createView(request: CreationRequest) {
        val registry: ViewFactoryRegistry = ((secondary as h_2).f0.T as h_2).S
        val viewType = request.viewType as String
        if (registry.factories[viewType] == null) {
            throw IllegalStateException("Trying to create a platform view of unregistered type: $viewType")
        }
        (secondary as h_2).f0.createView(request)
    }

    /**
     * Kind 28 keeps the channel in primary and a new CharacterCombiner in secondary. The same
     * combiner instance then serves every key event this adapter handles, so any state it keeps
     * carries from one event to the next.
     */
    constructor(channel: KeyEventChannel) : this(28, channel, CharacterCombiner())

    /**
     * Only actions 0 and 1 are sent over the channel. For those actions the state is not completed
     * here; it is handed to the reply callback instead.
     */
    override fun handleEvent(event: KeyEvent, state: CallbackState) {
        val action = event.action
        // Action 0 gives pressed = 0, which is reported as "keydown". Action 1 gives pressed = 1,
        // which is reported as "keyup".
        val pressed = if (action == KeyEvent.ACTION_DOWN) 0 else 1
        if ((action == KeyEvent.ACTION_DOWN) || (action == KeyEvent.ACTION_UP)) {
            // The combiner is fed the code point under the current meta state, and its result
            // fills the "character" field.
            val character = (secondary as CharacterCombiner).combine(event.unicodeChar)
            val keyChannel = primary as KeyEventChannel
            val callback = io.sentry.cache.a_2(14, state)
            val channel: MessageChannel = keyChannel.channel

            val map = HashMap<String, Any?>()

            map["type"] = if (pressed != 0) "keyup" else "keydown"

            map["keymap"] = "android"
            map["flags"] = event.flags
            // getUnicodeChar(0) gives the code point with no meta state applied, while codePoint
            // uses the event's own meta state. For a shifted letter the two values can differ.
            map["plainCodePoint"] = event.getUnicodeChar(0)
            map["codePoint"] = event.unicodeChar
            map["keyCode"] = event.keyCode
            map["scanCode"] = event.scanCode
            map["metaState"] = event.metaState
            map["character"] = character.toString()
            map["source"] = event.source
            map["deviceId"] = event.deviceId
            map["repeatCount"] = event.repeatCount

            // The map is sent on the key channel. The KeyReply wraps the callback built from the
            // state, so the answer arrives asynchronously.
            channel.send(map, KeyReply(0, callback))
        } else {
            // Every other action is answered false at once, and nothing is sent on the channel.
            state.complete(false)
        }
    }

    companion object {
        @JvmField
        var instance: ObjectAdapter? = null
    }

    /**
     * Kind 26 keeps the context in primary and leaves secondary null. getBackendFactory treats
     * that null as "map not yet built".
     */
    constructor(context: Context) : this(26, context, null)

    /**
     * The sink stays in primary only between listen and cancel. After onCancel it is null again.
     */
    override fun onListen(arguments: Any?, sink: EventOutput) {
        primary = sink
    }

    override fun onCancel() {
        primary = null
    }

    /**
     * Kind 23 creates the event stream and registers this adapter as its handler, so onListen and
     * onCancel are driven by that stream.
     */
    constructor(messenger: Messenger) : this(23, null, null) {
        val events = EventStream(messenger, "dev.steenbakker.mobile_scanner/scanner/event")
        this.secondary = events
        events.setHandler(this)
    }

    /**
     * Kind 29 gets a LongSparseArray and a PriorityQueue. Every other kind gets an empty flag slot
     * and its own AutoClosableReentrantLock, which is the layout that K, clear and getFeatureFlags
     * expect.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            29 -> {
                primary = LongSparseArray<Any>()
                secondary = PriorityQueue<Any>()
            }
            else -> {
                primary = null
                secondary = AutoClosableReentrantLock()
            }
        }
    }

    /**
     * The flag is ignored, and both slots start null.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * Kind 8 keeps the callable in secondary. readBytes later loads the result into primary.
     */
    constructor(callable: Callable<*>) : this(8, null, callable)

    /**
     * Kind 7 keeps the map in secondary and the parsed URL in primary.
     */
    constructor(url: String, map: HashMap<*, *>?) : this(7, null, map) {
        io.sentry.util.a_2.u("url is required", url)

        try {
            this.primary = URI.create(url).toURL()
        } catch (e: MalformedURLException) {
            // Only MalformedURLException from toURL is wrapped. An IllegalArgumentException thrown
            // by URI.create for bad syntax propagates unchanged.
            throw IllegalArgumentException("Failed to compose the Sentry's server URL.", e)
        }
    }

    /**
     * The application context is stored when one is available, and the given context otherwise.
     * This keeps the adapter from holding a shorter-lived context when an application context
     * exists.
     */
    constructor(context: Context, logger: ILogger?) : this(10, null, logger) {
        this.primary = context.applicationContext ?: context
    }

    /**
     * Kind 0 builds the notification builder once in the constructor. updateNotification is then
     * called with notify false, so the builder is configured but nothing is posted yet.
     */
    constructor(context: Context, options: NotificationOptions) : this(0, context, null) {

        val builder = NotificationBuilder(context, "geolocator_channel_01")
        builder.priority = Notification.PRIORITY_HIGH
        secondary = builder

        updateNotification(options, false)
    }

    /**
     * Kind 20 pairs an upstream source with a function, and collect uses the pair under kind 20.
     */
    constructor(source: Source, function: Function2<*, *, *>) : this(20, source, function)

    /**
     * Kind 11 keeps the capture in secondary and a Stopwatch built from the capture's ticker in
     * primary. remainingMillis reads both.
     */
    constructor(capture: e_2) : this(11, null, capture) {
        this.primary = Stopwatch(capture.c)
    }

    /**
     * The first call builds a map from the discovery service's metadata and caches it in
     * secondary. Every call then resolves the argument through that map to a class name and
     * instantiates that class reflectively.
     */
    fun getBackendFactory(s: String?): CctBackendFactory? {
        if (this.secondary == null) {
            val context = this.primary as Context
            var bundle: BaseBundle?
            try {
                val packageManager: PackageManager? = context.packageManager
                if (packageManager == null) {
                    Log.w("BackendRegistry", "Context has no PackageManager.")
                    bundle = null
                } else {
                    val component = ComponentName(context, TransportBackendDiscovery::class.java)
                    val serviceInfo: ServiceInfo? = packageManager.getServiceInfo(component, PackageManager.GET_META_DATA)
                    if (serviceInfo != null) {
                        bundle = serviceInfo.metaData
                    } else {
                        Log.w("BackendRegistry", "TransportBackendDiscovery has no service info.")
                        bundle = null
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.w("BackendRegistry", "Application info not found.")
                bundle = null
            }
            val map: MutableMap<String?, String?>
            if (bundle == null) {
                Log.w("BackendRegistry", "Could not retrieve metadata, returning empty list of transport backends.")
                // The empty map is cached as well. Missing metadata is therefore logged only once,
                // and later calls return null without looking again.
                map = Collections.emptyMap()
            } else {
                val backends: MutableMap<String?, String?> = HashMap()
                val keys: Iterator<String?> = bundle.keySet().iterator()
                while (keys.hasNext()) {
                    val key: String? = keys.next()
                    val value = bundle.get(key)
                    // Only entries whose value is a String and whose key starts with "backend:"
                    // contribute to the map.
                    if (value is String && key!!.startsWith("backend:")) {
                        val names = value.split(",").toTypedArray()
                        val count = names.size
                        for (index in 0..<count) {
                            // The lambda strips every character at or below space, as String.trim
                            // does. Blank entries such as the space between ", ," are skipped.
                            val name = names[index].trim { it <= ' ' }
                            if (!name.isEmpty()) {
                                // For example, key "backend:pkg.Factory" with value "cct, gcp"
                                // maps both "cct" and "gcp" to "pkg.Factory". A name listed under
                                // two keys keeps whichever key the bundle yields last.
                                backends[name] = key.substring("backend:".length)
                            }
                        }
                    }
                }
                map = backends
            }
            this.secondary = map
        }
        // An unknown name, or a null argument, finds no entry and returns null.
        val className = (this.secondary as Map<*, *>).get(s) as String?
        if (className == null) {
            return null
        } else {
            try {
                // The class must have a no-argument constructor. A class that is not a
                // CctBackendFactory makes asSubclass throw a ClassCastException, and that
                // exception is not caught below.
                return Class.forName(className).asSubclass(
                    CctBackendFactory::class.java
                ).getDeclaredConstructor().newInstance()
            } catch (e: ClassNotFoundException) {
                // Each reflective failure is logged with the class name and turned into a null
                // result.
                Log.w("BackendRegistry", "Class $className is not found.", e)
                return null
            } catch (e: IllegalAccessException) {
                Log.w("BackendRegistry", "Could not instantiate $className.", e)
                return null
            } catch (e: InstantiationException) {
                Log.w("BackendRegistry", "Could not instantiate $className.", e)
                return null
            } catch (e: NoSuchMethodException) {
                Log.w("BackendRegistry", "Could not instantiate $className", e)
                return null
            } catch (e: InvocationTargetException) {
                Log.w("BackendRegistry", "Could not instantiate $className", e)
                return null
            }
        }
    }

    /** Returns the cached bytes, loading them once from the callable; empty when nothing is available. */
    fun readBytes(): ByteArray {
        // When the callable returns null, primary stays null, so the next call invokes the
        // callable again. Exceptions thrown by call() propagate to the caller.
        if (primary == null) {
            val callable = secondary as Callable<*>?
            if (callable != null) {
                primary = callable.call() as ByteArray?
            }
        }
        val bytes = primary as ByteArray?
        if (bytes != null) {
            return bytes
        }
        // The method never returns null; when no bytes are available it returns an empty array.
        return ByteArray(0)
    }

    /**
     * Converts the capture's i to milliseconds and subtracts the stopwatch reading. Nothing limits
     * the result at zero, so it can be negative.
     */
    fun remainingMillis(): Long {
        val total = Durations.toMillis((secondary as e_2).i)
        val stopwatch = primary as Stopwatch
        return total - stopwatch.a()
    }

    /**
     * Writes a JSON null through the writer and returns this, so calls can be chained.
     */
    fun nullValue(): ObjectWriter {
        (primary as JsonWriter).nullValue()
        return this
    }

    /**
     * The state's pending flag and result are cleared before the callback runs, so onMessage
     * already sees the state settled.
     */
    fun deliver(message: String?) {
        val state = primary as CallbackState
        state.pending = false
        state.result = null
        (secondary as MessageCallback).onMessage(message)
    }

    /**
     * A result code of 0 posts the typeface to the callback. Any other code posts a
     * FailureRunnable that carries the code. Both paths run on the executor, never inline.
     */
    fun onTypefaceResult(result: TypefaceResult) {
        val executor = secondary as MainExecutor
        val callback = primary as io.sentry.android.replay.util.a_2
        val resultCode = result.resultCode
        if (resultCode == 0) {
            val typeface = result.typeface
            executor.execute(CallbackRunnable(17, callback, typeface))
            return
        }
        executor.execute(FailureRunnable(callback, resultCode))
    }

    /**
     * A new main-looper Handler is made on each call, so the runnable always runs on the main
     * thread, whichever thread calls this method.
     */
    fun postOnMain(map: Map<*, *>?) {
        Handler(Looper.getMainLooper()).post(io.sentry.android.replay.p_2(8, this, map))
    }

    /**
     * Rewrites the stored builder from the options on every call. When notify is true it also
     * posts or relays the built notification under one fixed id, so repeated calls replace the
     * same notification instead of adding new ones.
     */
    fun updateNotification(options: NotificationOptions, notify: Boolean) {
        val icon: IconResource = options.iconResource
        val name = icon.name
        val defType = icon.defType
        val context = primary as Context
        // getIdentifier returns 0 when no resource matches the name and type in this package.
        var identifier = context.resources.getIdentifier(name, defType, context.packageName)
        if (identifier == 0) {
            identifier = context.resources.getIdentifier("ic_launcher", "mipmap", context.packageName)
        }
        val builder = secondary as NotificationBuilder
        builder.title = NotificationBuilder.limitLength(options.title)
        builder.notification.icon = identifier
        builder.text = NotificationBuilder.limitLength(options.text)
        val launchIntent: Intent? = context.packageManager
            .getLaunchIntentForPackage(context.packageName)
        val activity: PendingIntent?
        if (launchIntent != null) {
            // Clearing the package lets the launch intent resolve like an ordinary launcher intent
            // rather than being limited to one package.
            launchIntent.setPackage(null)
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            activity = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            activity = null
        }
        builder.contentIntent = activity
        val notification: Notification = builder.notification
        if (options.ongoing) {
            // FLAG_ONGOING_EVENT is set when ongoing and cleared otherwise, so a later call with
            // different options undoes an earlier setting.
            notification.flags = notification.flags or Notification.FLAG_ONGOING_EVENT
        } else {
            notification.flags = notification.flags and Notification.FLAG_ONGOING_EVENT.inv()
        }
        val color = options.color
        // A null color leaves whatever color an earlier call set on the shared builder.
        if (color != null) {
            builder.color = color
        }
        if (notify) {
            val managerWrapper = NotificationManagerWrapper(context)
            val built = (secondary as NotificationBuilder).build()
            val extras: BaseBundle? = built.extras
            // When the built notification asks for the side channel, the post is queued to the
            // shared SideChannelManager, and the direct notification with the same id is
            // cancelled.
            if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                val task = NotifyTask(context.packageName, 75415, built)
                // The manager is shared in a static field, so it is created lazily under the
                // wrapper's lock and at most once across all adapters.
                synchronized(NotificationManagerWrapper.lock) {
                    if (NotificationManagerWrapper.sideChannel == null) {
                        NotificationManagerWrapper.sideChannel = SideChannelManager(context.applicationContext)
                    }
                    NotificationManagerWrapper.sideChannel.handler.obtainMessage(0, task).sendToTarget()
                }
                managerWrapper.manager.cancel(null, 75415)
                return
            }
            managerWrapper.manager.notify(null, 75415, built)
        }
    }

    /**
     * Kind 1 keeps the input method manager in primary and the view in secondary. On API 33 and
     * above the view is configured first, and then this adapter becomes the target's listener.
     */
    constructor(view: View, imm: InputMethodManager, target: InputTarget) : this(1, imm, view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            InputViewCompat.configure(view)
        }

        target.listener = this
    }

    /**
     * Kind 6 wraps the Writer in a JsonWriter and keeps an ObjectSerializer for v to use.
     */
    constructor(writer: Writer, maxDepth: Int) : this(6, null, null) {
        primary = JsonWriter(writer)
        secondary = ObjectSerializer(maxDepth, false)
    }

    override fun A(value: Boolean?): ObjectWriter {
        val writer = primary as JsonWriter
        if (value == null) {
            writer.nullValue()
            return this
        } else {
            // Every value writer first emits any pending name from H, then lets beforeValue insert
            // the separators, and only then writes the value.
            writer.writeDeferredName()
            writer.beforeValue()
            writer.out.write(if (value) "true" else "false")
            return this
        }
    }

    /**
     * Returns the indent that Q stored, which is null in compact mode.
     */
    override fun C(): String? {
        return (primary as JsonWriter).indent
    }

    override fun createTextureView(request: CreationRequest): Long {
        return (primary as i_2).m0.createTextureView(request)
    }

    /**
     * Every logging method forwards only when a secondary logger exists and y accepts the level.
     * Messages below the threshold are dropped silently.
     */
    override fun F(level: SentryLevel, throwable: Throwable?, message: String?, vararg args: Any?) {
        val logger = secondary as ILogger?
        if (logger != null && y(level)) {
            logger.F(level, throwable, message, *args)
        }
    }

    override fun createLayerView(request: CreationRequest) {
        (primary as i_2).m0.createLayerView(request)
    }

    /**
     * Stores the name until the next value is written. A null name, a name already pending, or a
     * writer with an empty scope stack is rejected before anything is stored.
     */
    override fun H(s: String?): ObjectWriter {
        val writer = primary as JsonWriter
        if (s == null) {
            throw NullPointerException("name == null")
        } else if (writer.deferredName != null) {
            throw IllegalStateException()
        } else if (writer.stackSize == 0) {
            throw IllegalStateException("JsonWriter is closed.")
        } else {
            writer.deferredName = s
            return this
        }
    }

    /**
     * The same as A for a non-null flag, with no null branch.
     */
    override fun I(z: Boolean): ObjectWriter {
        val writer = primary as JsonWriter
        writer.writeDeferredName()
        writer.beforeValue()
        writer.out.write(if (z) "true" else "false")
        return this
    }

    override fun J(level: SentryLevel, message: String?, throwable: Throwable?) {
        val logger = secondary as ILogger?
        if (logger != null && y(level)) {
            logger.J(level, message, throwable)
        }
    }

    /**
     * Null keys or null values are ignored. The map is created lazily under the lock, and clear
     * may have reset it to null.
     */
    override fun K(flag: String?, result: Boolean?) {
        if (flag != null) {
            if (result != null) {
                val lock = secondary as AutoClosableReentrantLock
                lock.a()
                try {
                    if (primary == null) {
                        primary = LinkedHashMap<String, Boolean>(10)
                    }

                    // At most 10 flags are kept. With 10 already stored, a new key is dropped but
                    // an existing key is still overwritten. LinkedHashMap keeps that key in its
                    // original position.
                    if ((primary as LinkedHashMap<String, Boolean>).size < 10 || (primary as LinkedHashMap<String, Boolean>).containsKey(flag)) {
                        (primary as LinkedHashMap<String, Boolean>)[flag] = result
                    }

                } catch (throwable: Throwable) {
                    // The lock's a() call is paired with close() on every exit. A failure while
                    // closing is attached to the original throwable as a suppressed exception.
                    try {
                        lock.close()
                    } catch (suppressed: Throwable) {
                        throwable.addSuppressed(suppressed)
                    }
                    throw throwable
                }
                lock.close()
            }
        }
    }

    override fun L(level: SentryLevel, message: String?, arg1: Any?, arg2: Any?) {
        val logger = secondary as ILogger?
        if (logger != null && y(level)) {
            logger.L(level, message, arg1, arg2)
        }
    }

    /**
     * Each platform-view call first passes the view id to secondary's t and then forwards the
     * request to primary's m0.
     */
    override fun clearFocus(viewId: Int) {
        (secondary as h_2).t(viewId)

        (primary as i_2).m0.clearFocus(viewId)
    }

    /** Collects according to [kind], each value standing for one flow operator. */
    override suspend fun collect(collector: Collector) {
        // Kind 17 collects upstream and then runs the completion action with a null cause. If
        // upstream throws, the action runs with that error through a throwing collector, and the
        // error is rethrown.
        when (kind) {
            17 -> {
                val action = secondary as CompletionAction
                try {
                    (primary as upstream.UpstreamSource).collect(collector)
                } catch (e: Throwable) {
                    Flows.runCompletion(ThrowingCollector(e), action, e)
                    throw e
                }
                // The action emits through a CheckedCollector bound to the current coroutine
                // context, and that collector is always released, even when the action throws.
                val checked = CheckedCollector(collector, coroutineContext)
                try {
                    action.invoke(checked, null)
                } finally {
                    checked.release()
                }
            }

            // Kind 18 lets the start action emit first through a checked collector, and only then
            // collects the source into the same downstream collector.
            18 -> {
                val checked = CheckedCollector(collector, coroutineContext)

                try {
                    (primary as StartAction).invoke(checked)
                } finally {
                    checked.release()
                }

                val source = secondary as Source
                source.collect(collector)
            }

            // Kind 19 collects the source, catching its failure. Only when an exception comes back
            // does the handler get the collector and the exception.
            19 -> {
                val source = primary as ObjectAdapter
                val e = Flows.collectCatching(source, collector)
                if (e != null) {
                    val handler = secondary as CatchAction
                    handler.invoke(collector, e)
                }
            }

            // Kind 20 wraps the collector with a fresh BooleanRef and the stored function. That
            // flag is new for each collect call, so each collection starts from false.
            20 -> {
                val ref = BooleanRef()
                val source = primary as Source

                source.collect(GuardedCollector(ref, collector, secondary as Function2<*, *, *>))
            }

            // Kind 21 collects through an adapter that applies the condition. An AbortException
            // raised by this adapter ends collection normally after the coroutine is checked to
            // still be active.
            21 -> {
                val source = primary as ObjectAdapter
                val condition = secondary as Condition
                val adapter = CollectorAdapter(0, condition, collector)

                try {
                    source.collect(adapter)
                } catch (abort: AbortException) {
                    // An abort owned by another adapter belongs to an enclosing collection, so it
                    // is rethrown rather than swallowed here.
                    if (abort.owner !== adapter) {
                        throw abort
                    }
                    Cancellation.checkActive(coroutineContext)
                }
            }

            else -> {
                // Any other kind, including 20's siblings not listed above, maps each upstream
                // value through the Transform.
                val source = primary as HotSource
                val transform = secondary as Transform
                source.collect(CollectorAdapter(collector, transform))
            }
        }
    }

    override fun O(message: String?, level: SentryLevel) {
        val logger = secondary as ILogger?
        if (logger != null) {
            if (y(level)) {
                logger.O(message, level)
            }
        }
    }

    /**
     * Returns false when secondary has no FlutterJNI; otherwise the answer comes from that
     * FlutterJNI.
     */
    override fun P(): Boolean {
        val flutterJNI: FlutterJNI? = (secondary as h_2).V
        return if (flutterJNI == null) {
            false
        } else {
            flutterJNI.IsSurfaceControlEnabled()
        }
    }

    /**
     * A non-empty string turns on pretty output with that indent and ": " as the separator. Null
     * or an empty string turns on compact output with ":" as the separator.
     */
    override fun Q(s: String?) {
        val writer = primary as JsonWriter
        if (s != null) {
            if (s.length != 0) {
                writer.indent = s
                writer.separator = ": "
                return
            }
        }

        writer.indent = null
        writer.separator = ":"
    }

    /**
     * Stores the same value into the fields of both delegates.
     */
    override fun a(bridge: n_2?) {
        (primary as i_2).Z.a = bridge
        (secondary as h_2).X.a = bridge
    }

    /**
     * Opens a JSON object. Any pending name is written first, then the scope value 3 is pushed,
     * and that value is what e later passes to close.
     */
    override fun b(): ObjectWriter {
        val writer = primary as JsonWriter
        writer.writeDeferredName()
        writer.beforeValue()
        val size: Int = writer.stackSize
        var stack: IntArray = writer.stack
        // The stack doubles only when full. For example, a full 32-slot stack is copied into 64
        // slots before the push.
        if (size == stack.size) {
            writer.stack = stack.copyOf(size * 2)
            stack = writer.stack
        }

        stack[writer.stackSize++] = 3
        writer.out.write(123)
        return this
    }

    /**
     * Lenient mode lets j and l write NaN and the infinities instead of throwing.
     */
    override fun c(z: Boolean) {
        (primary as JsonWriter).lenient = z
    }

    /**
     * Drops every flag under the lock. The next K call then creates a new map.
     */
    override fun clear() {
        val lock = secondary as AutoClosableReentrantLock
        lock.a()
        try {
            primary = null
        } catch (throwable: Throwable) {
            try {
                lock.close()
            } catch (suppressed: Throwable) {
                throwable.addSuppressed(suppressed)
            }
            throw throwable
        }
        lock.close()
    }

    /**
     * The copy is a new kind-13 buffer with its own lock and no flags. Flags stored in this buffer
     * are not carried over.
     */
    override fun clone(): IFeatureFlagBuffer {
        return ObjectAdapter(13)
    }

    /**
     * Sets the flag on the object reached through primary's m0.
     */
    override fun synchronizeHierarchy(enabled: Boolean) {
        ((primary as i_2).m0.T as i_2).i0 = enabled
    }

    /**
     * Closes the object that b opened, writing '}'.
     */
    override fun e(): ObjectWriter {
        (primary as JsonWriter).close(3, 5, '}')
        return this
    }

    override fun offset(viewId: Int, top: Double, left: Double) {
        (secondary as h_2).t(viewId)
        (primary as i_2).m0.offset(viewId, top, left)
    }

    override fun setDirection(viewId: Int, direction: Int) {
        (secondary as h_2).t(viewId)
        (primary as i_2).m0.setDirection(viewId, direction)
    }

    /**
     * Builds a new ContextFactory on each call from the holder's context and the clock obtained
     * from secondary.
     */
    override fun get(): Any? {
        val context = (primary as ContextHolder).context
        val clock = (secondary as io.sentry.android.replay.util.a_2).get()
        return ContextFactory(context, clock as ClockSource)
    }

    /**
     * Returns null when no flag was ever stored or all flags were cleared. Otherwise it returns a
     * snapshot in insertion order, taken while the lock is held.
     */
    override fun getFeatureFlags(): FeatureFlags? {
        val lock = secondary as AutoClosableReentrantLock
        lock.a()
        try {
            val map = primary as LinkedHashMap<*, *>?
            if (map == null || map.isEmpty()) {
                lock.close()
                return null
            }

            val flags = ArrayList<io.sentry.protocol.g>(map.size)
            val entries: Iterator<*> = map.entries.iterator()

            while (entries.hasNext()) {
                val entry = entries.next() as MutableMap.MutableEntry<*, *>
                flags.add(io.sentry.protocol.g(entry.key as String, entry.value as Boolean))
            }

            val result = FeatureFlags(flags)
            lock.close()
            return result

        } catch (throwable: Throwable) {
            try {
                lock.close()
            } catch (suppressed: Throwable) {
                throwable.addSuppressed(suppressed)
            }
            throw throwable
        }
    }

    /**
     * Writes the long as its decimal text.
     */
    override fun h(l: Long): ObjectWriter {
        val writer = primary as JsonWriter
        writer.writeDeferredName()
        writer.beforeValue()
        writer.out.write(l.toString())
        return this
    }

    /**
     * Passes the id to secondary's t first and then returns primary's answer for that id.
     */
    override fun i(viewId: Int): Boolean {
        (this.secondary as h_2).t(viewId)

        return (primary as i_2).i(viewId)
    }

    /**
     * A null Number becomes JSON null. Other numbers are written in their toString form, so a
     * boxed Double.NaN gives "NaN" and is rejected unless the writer is lenient.
     */
    override fun j(number: Number?): ObjectWriter {
        val writer = primary as JsonWriter
        if (number == null) {
            writer.nullValue()
            return this
        } else {
            writer.writeDeferredName()
            val s = number.toString()
            if (!writer.lenient && (s == "-Infinity" || s == "Infinity" || s == "NaN")) {
                throw IllegalArgumentException("Numeric values must be finite, but was $number")
            } else {
                writer.beforeValue()
                writer.out.append(s)
                return this
            }
        }
    }

    override fun resize(request: ResizeRequest, callback: ResizeCallback) {
        (secondary as h_2).t(request.viewId)

        (primary as i_2).m0.resize(request, callback)
    }

    /**
     * Non-finite doubles are rejected unless the writer is lenient. Finite values are written
     * using Double.toString, so 1.0 appears as 1.0.
     */
    override fun l(d: Double): ObjectWriter {
        val writer = primary as JsonWriter
        writer.writeDeferredName()
        if (!writer.lenient && (d.isNaN() || d.isInfinite())) {
            throw IllegalArgumentException("Numeric values must be finite, but was $d")
        } else {
            writer.beforeValue()
            writer.out.append(d.toString())
            return this
        }
    }

    /**
     * Reads the properties file from the app's assets and returns it as a one-element list. Any
     * failure is logged and returns null.
     */
    override fun n(): MutableList<Properties>? {
        val logger = this.secondary as ILogger
        val assets: AssetManager = (this.primary as Context).assets

        try {
            // use closes the stream even when load throws, so the return inside the block still
            // releases it.
            BufferedInputStream(assets.open("sentry-debug-meta.properties")).use { stream ->
                val properties = Properties()
                properties.load(stream)
                return Collections.singletonList(properties)
            }
        } catch (fnfe: FileNotFoundException) {
            // A missing file is logged only at INFO level.
            logger.u(SentryLevel.INFO, "%s file was not found.", "sentry-debug-meta.properties")
        } catch (ioe: IOException) {
            logger.J(SentryLevel.ERROR, "Error getting Proguard UUIDs.", ioe)
        } catch (e: RuntimeException) {
            logger.F(SentryLevel.ERROR, e, "%s file is malformed.", "sentry-debug-meta.properties")
        }
        return null
    }

    /**
     * Writes a raw newline in a value position, after any pending name and separator.
     */
    override fun o(): ObjectWriter {
        val writer = primary as JsonWriter
        writer.writeDeferredName()
        writer.beforeValue()
        writer.out.append("\n")
        return this
    }

    /**
     * A null string becomes JSON null. Otherwise the writer's string method writes the value.
     */
    override fun q(s: String?): ObjectWriter {
        val writer = primary as JsonWriter
        return if (s == null) {
            writer.nullValue()
            this
        } else {
            writer.writeDeferredName()
            writer.beforeValue()
            writer.string(s)
            this
        }
    }

    override fun s(level: SentryLevel, message: String?, vararg args: Any?) {
        val logger = secondary as ILogger?
        if (logger != null) {
            if (y(level)) {
                logger.s(level, message, *args)
            }
        }
    }

    /**
     * Unlike the view calls, this forwards straight to primary's t after secondary's t, without
     * going through m0.
     */
    override fun t(viewId: Int) {
        (secondary as h_2).t(viewId)
        (primary as i_2).t(viewId)
    }

    override fun u(level: SentryLevel, message: String?, arg: Any?) {
        val logger = secondary as ILogger?
        if (logger != null) {
            if (y(level)) {
                logger.u(level, message, arg)
            }
        }
    }

    /**
     * Hands this adapter to the serializer as the writer, so the serializer drives the value
     * methods above.
     */
    override fun v(logger: ILogger, value: Any?): ObjectWriter {
        (secondary as ObjectSerializer).serialize(this, logger, value)
        return this
    }

    override fun dispose(viewId: Int) {
        (secondary as h_2).t(viewId)
        (primary as i_2).m0.dispose(viewId)
    }

    override fun onTouch(touch: TouchEvent) {
        (secondary as h_2).t(touch.viewId)
        (primary as i_2).m0.onTouch(touch)
    }

    /**
     * A level passes only when debug is on and its ordinal is at least the diagnostic level's
     * ordinal. For example, with diagnostic level WARNING, ERROR passes and INFO does not. A null
     * level never passes.
     */
    override fun y(level: SentryLevel?): Boolean {
        val options = primary as SentryOptions
        val diagnosticLevel = options.diagnosticLevel
        return if (level == null) {
            false
        } else {
            options.isDebug && level.ordinal >= diagnosticLevel.ordinal
        }
    }

    /**
     * Calls primary's z before secondary's z.
     */
    override fun z() {
        (primary as i_2).z()

        (secondary as h_2).z()
    }
}
