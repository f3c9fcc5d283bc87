/*
 * Static helpers that each forward one call to a JDK type, letting callers build futures, stamped
 * locks and unchecked I/O exceptions or read a ClassValue.
 */
package okio

import java.io.IOException
import java.io.UncheckedIOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.StampedLock

object `NioSystemFileSystem$$ExternalSyntheticApiModelOutline0` {
    @JvmStatic
    fun newUncheckedIOException(iOException: IOException): UncheckedIOException {
        return UncheckedIOException(iOException)
    }

    @JvmStatic
    fun getCached(c: ClassValue<*>, type: Class<*>): Any? {
        // ClassValue computes the value for this class on first request, then returns the cached
        // result for later calls.
        return c.get(type)
    }

    @JvmStatic
    fun newCompletableFuture(): CompletableFuture<Any?> {
        return CompletableFuture()
    }

    @JvmStatic
    fun readLock(stampedLock: StampedLock): Lock {
        // Read and write views of one StampedLock share its state, and neither supports
        // newCondition.
        return stampedLock.asReadLock()
    }

    @JvmStatic
    fun newStampedLock(): StampedLock {
        return StampedLock()
    }

    // Does nothing.
    @JvmStatic
    fun noOp() {
    }

    @JvmStatic
    fun writeLock(stampedLock: StampedLock): Lock {
        return stampedLock.asWriteLock()
    }
}
