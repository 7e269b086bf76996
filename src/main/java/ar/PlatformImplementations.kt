package ar

/**
 * How a throwable records another one it suppressed. This base adds it through
 * Throwable.addSuppressed when the runtime has that method and otherwise drops it; subclasses
 * choose by platform level.
 */
internal open class PlatformImplementations {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        try {
            Throwable::class.java.getMethod("addSuppressed", Throwable::class.java).invoke(cause, exception)
        } catch (e: ReflectiveOperationException) {
            // No addSuppressed on this runtime: the exception is not recorded.
        }
    }
}
