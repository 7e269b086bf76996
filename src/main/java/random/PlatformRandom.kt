/*
 * Adapts a java.util.Random supplied by subclasses to RandomBase's bit and int methods.
 */
package random

internal abstract class PlatformRandom : RandomBase() {
    internal abstract val random: java.util.Random

    override fun nextBits(bitCount: Int): Int = takeUpperBits(random.nextInt(), bitCount)

    override fun nextInt2(): Int = random.nextInt()
}
