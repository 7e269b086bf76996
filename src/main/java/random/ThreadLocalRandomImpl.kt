/*
 * A PlatformRandom whose generator is fetched from storage on every access.
 */
package random

internal class ThreadLocalRandomImpl : PlatformRandom() {
    private val storage: ImplStorage = ImplStorage()

    override val random: java.util.Random
        get() = storage.get()
}
