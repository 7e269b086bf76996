package random

import platform.PlatformSupport
import java.io.Serializable

/**
 * Base class for random number generators.
 */
abstract class RandomBase {
    /**
     * Returns a random [Int].
     */
    abstract fun nextInt2(): Int

    /**
     * Returns a random number made of [bitCount] random bits.
     */
    abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns an [Int] random number between the specified [from] (inclusive) and [until] (exclusive).
     */
    open fun nextIntRange(from: Int, until: Int): Int {
        // Ranges are half-open, so from == until has no valid result.
        checkRangeBounds(from, until)

        val n = until - from
        // n is negative only when until - from overflows; Int.MIN_VALUE means a span of exactly
        // 2^31 values.
        if (n > 0 || n == Int.MIN_VALUE) {
            // Power-of-two spans need no rejection: e.g. n = 8 takes 3 random bits, giving 0..7.
            if ((n and -n) == n) {  // n is a power of 2
                val bits = nextBits(log2Of(n))
                return from + bits
            }

            while (true) {
                // Dropping the sign bit leaves a uniform value in 0..Int.MAX_VALUE.
                val bits = nextInt2().ushr(1)
                val value = bits % n
                // This sum overflows negative only when bits falls in the last partial block of n,
                // so those draws are retried to keep the result unbiased.
                if (bits - value + (n - 1) >= 0) {
                    return from + value
                }
            }
        } else {
            // The span exceeds Int range, so at least half of all Int values are accepted; keep
            // drawing until one lands inside.
            while (true) {
                val rnd = nextInt2()
                if (rnd in from until until) {
                    return rnd
                }
            }
        }
    }

    /** Default implementation, delegating to the platform's generator. */
    companion object Default : RandomBase(), Serializable {
        /**
         * Chosen once, when the companion is initialized.
         */
        private val implementation: RandomBase = PlatformSupport.implementations.defaultRandom()

        override fun nextBits(bitCount: Int): Int = implementation.nextBits(bitCount)

        override fun nextInt2(): Int = implementation.nextInt2()

        override fun nextIntRange(from: Int, until: Int): Int = implementation.nextIntRange(from, until)

        private object SerializedDefault : Serializable {
            private const val serialVersionUID = 0L

            // Deserialization resolves to the single Default instance instead of creating a new
            // one.
            private fun readResolve(): Any = Default
        }

        /**
         * Only a stateless marker is written, never the delegate generator.
         */
        private fun writeReplace(): Any = SerializedDefault
    }
}
