package mandatoryupdate

/**
 * Presenter side of the "having trouble updating" screen.
 */
interface MandatoryUpdateContract {
    fun checkMandatoryUpdate()
}
