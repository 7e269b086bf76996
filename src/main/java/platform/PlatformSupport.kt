package platform

import random.RandomBase
import random.ThreadLocalRandomImpl

/**
 * The generator implementations this platform provides.
 */
object PlatformSupport {

    @JvmField
    val implementations = Implementations()

    class Implementations {
        /** A generator drawing from a per-thread java.util.Random. */
        fun defaultRandom(): RandomBase = ThreadLocalRandomImpl()
    }
}
