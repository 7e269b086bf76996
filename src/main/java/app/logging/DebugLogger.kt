package app.logging

// All logging calls are intentionally no-ops.
object DebugLogger {

    /**
     * Callers still build their message strings even though nothing is written.
     */
    @JvmStatic
    fun logDebug(tag: String?, message: String?) {
    }

    @JvmStatic
    fun logInfo(tag: String?, message: String?) {
    }

    @JvmStatic
    fun logWarning(tag: String?, message: String?) {
    }

    @JvmStatic
    fun logError(tag: String?, message: String?) {
    }

    /** debug, log and error hand on to logDebug, logInfo and logError. */
    @JvmStatic fun debug(tag: String?, message: String?) = logDebug(tag, message)
    @JvmStatic fun log(tag: String?, message: String?) = logInfo(tag, message)
    @JvmStatic fun error(tag: String?, message: String?) = logError(tag, message)
}
