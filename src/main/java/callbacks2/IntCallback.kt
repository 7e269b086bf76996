package callbacks2

/**
 * Callback with two separate methods, each receiving a single Int value.
 */
interface IntCallback {
    fun onFirstValue(value: Int)
    fun onSecondValue(value: Int)
}
