package app.compat

import ar.PlatformImplementations

/**
 * Uses [Throwable.addSuppressed] when the SDK level is unknown or at least 19,
 * otherwise falls back to the base implementation.
 */
internal open class SuppressedExceptionStrategy : PlatformImplementations() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // For example, SDK_INT 18 goes to super.addSuppressed, while 19 or an unknown level uses
        // addSuppressed.
        if (SdkVersionHolder.isApiAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    private object SdkVersionHolder {
        fun isApiAtLeast(apiVersion: Int): Boolean {
            val sdkInt = sdkInt
            return sdkInt == null || sdkInt >= apiVersion
        }

        /**
         * Read once by reflection, so a missing Build class or a non-positive SDK_INT gives null
         * (unknown).
         */
        private val sdkInt: Int? = try {
            val buildClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = buildClass.getField("SDK_INT")
            val sdkIntRaw = sdkIntField[null] as Int
            if (sdkIntRaw > 0) sdkIntRaw else null
        } catch (t: Throwable) {
            null
        }
    }
}
