// Stand-in for Sentry's AutoClosableReentrantLock: a reentrant lock that unlocks on close.
package io.sentry.util

import java.util.concurrent.locks.ReentrantLock

class AutoClosableReentrantLock : ReentrantLock(), AutoCloseable {
    /** Locks and returns this lock, to be closed. */
    fun a(): AutoClosableReentrantLock {
        lock()
        return this
    }

    override fun close() {
        unlock()
    }
}
