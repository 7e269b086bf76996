package changepin

/**
 * What the change-PIN web page asks of its screen: finishScreen leaves it, uxAwareWeb shows the
 * error.
 */
data class ChangePinState(
    val finishScreen: Boolean = false,
    val uxAwareWeb: Boolean = false
) {
    fun shouldGoBack(): Boolean = finishScreen

    fun shouldShowError(): Boolean = uxAwareWeb
}
