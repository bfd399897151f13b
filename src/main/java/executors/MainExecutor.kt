package executors

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Runs each task on the main looper, never inline. */
class MainExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
