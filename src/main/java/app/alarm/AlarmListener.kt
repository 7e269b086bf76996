package app.alarm

/**
 * Callback interface invoked when an alarm fires.
 */
interface AlarmListener {
    /**
     * Called when the alarm fires.
     */
    fun onAlarm()
}
