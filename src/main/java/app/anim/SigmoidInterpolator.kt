package app.anim

import android.view.animation.BaseInterpolator

/**
 * Sigmoid easing curve:
 *
 *   1 / (1 + (x / (1 - x))^-3)   for x <= 0.5
 *   1 / (1 + (x / (1 - x))^-2)   for x >  0.5
 */
class SigmoidInterpolator : BaseInterpolator() {

    // Keeps the denominator non-zero at x = 1.
    private val epsilon = 0.000001
    private val lowExponent = 3
    private val highExponent = 2
    private val threshold = 0.5f

    override fun getInterpolation(input: Float): Float {
        val result = if (input <= threshold) Math.pow(
            (input / (1 - input + epsilon)),
            (lowExponent * -1).toDouble()
        )
        else Math.pow(
            (input / (1 - input + epsilon)),
            (highExponent * -1).toDouble()
        )
        // Both branches give 0.5 at x = 0.5, because the ratio there is 1. At x = 0 the power is
        // infinite, so the result is 0; at x = 1 it is about 1e-12, so the result is about 1.
        return (1 / (1 + result)).toFloat()
    }
}
