package random

/**
 * Bit helpers of the random generators in this package.
 */

/** The top [bitCount] bits of [value], or 0 when [bitCount] is 0. */
internal fun takeUpperBits(value: Int, bitCount: Int): Int =
    value.ushr(32 - bitCount) and (-bitCount).shr(31)

/** Rejects an empty range [from, until). */
internal fun checkRangeBounds(from: Int, until: Int) =
    require(until > from) { "Random range is empty: [$from, $until)." }

/** The base-2 logarithm of a positive power of two (the index of its highest set bit). */
internal fun log2Of(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)

/** One java.util.Random per thread. */
internal class ImplStorage : ThreadLocal<java.util.Random>() {
    override fun initialValue(): java.util.Random = java.util.Random()
}
