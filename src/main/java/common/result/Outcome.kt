/*
 * Pairs a value with a failure flag, and the factories set that flag.
 */
package common.result

class Outcome<T>(
    val isFailure: Boolean,
    val value: T
) {

    companion object {
        fun <T> success(o: T): Outcome<T> = Outcome(false, o)
        fun <T> failure(o: T): Outcome<T> = Outcome(true, o)
    }
}
