/*
 * Returns a non-null argument unchanged, or throws NullPointerException whose message is the
 * optional supplier's string result.
 */
package kotlin

import java.util.function.Supplier

object `UByte$$ExternalSyntheticBackport0` {
    @JvmStatic
    fun requireNonNull(obj: Any?, supplier: Supplier<*>?): Any {
        if (obj != null) {
            return obj
        }
        val s = if (supplier != null) (supplier.get() as String?) else null
        throw NullPointerException(s)
    }
}
