/*
 * Schedules a one-shot exact alarm on the elapsed-realtime clock that broadcasts an Intent for the
 * configured action. It re-arms the alarm after each delivery until cancelAlarm is called. Callers
 * chain initialize, setAction and setDelay before start, because scheduling reads the context,
 * alarm manager, action and delay stored there. A dynamically registered receiver catches each
 * broadcast, notifies the listener and calls resetAlarm, which swaps in a fresh receiver and
 * PendingIntent and sets the next alarm delayMillis from now.
 */
package app.alarm

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.SystemClock

/**
 * Wrapper around AlarmManager to schedule an exact alarm.
 * The alarm is re-scheduled after it fires until the caller cancels it.
 */
class ExactAlarmScheduler {
    private var context: Context? = null
    private var alarmManager: AlarmManager? = null

    private var action: String? = null
    private var delayMillis: Long = 0
    private var listener: AlarmListener? = null

    private var pendingIntent: PendingIntent? = null
    private var receiver: BroadcastReceiver? = null

    /**
     * The listener is read when the broadcast arrives, so setListener or clearListener affects the
     * next delivery; resetAlarm runs after the listener on every delivery.
     */
    private fun createReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                listener?.onAlarm()
                resetAlarm()
            }
        }
    }

    /**
     * Registers the new receiver before building the PendingIntent; RECEIVER_NOT_EXPORTED keeps
     * other apps from sending to it.
     */
    private fun createPendingIntent(intent: Intent): PendingIntent {
        receiver = createReceiver()
        context?.registerReceiver(
            receiver,
            IntentFilter(action),
            Context.RECEIVER_NOT_EXPORTED
        )

        return PendingIntent.getBroadcast(
            context,
            ALARM_REQUEST_CODE,
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * The FLAG_NO_CREATE lookup runs before createPendingIntent, because building the
     * PendingIntent first would make a matching one always appear to exist and nothing would ever
     * be set.
     */
    private fun scheduleAlarm() {
        val intent = Intent(action)

        // Only schedule when no alarm with the same intent is pending yet
        val isAlarmAlreadyExist = PendingIntent.getBroadcast(
            context,
            ALARM_REQUEST_CODE,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_NO_CREATE
        ) != null
        receiver?.let { context?.unregisterReceiver(it) }
        pendingIntent = createPendingIntent(intent)

        pendingIntent?.let { alarmIntent ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android S and later nothing is set when exact alarms are not permitted, so
                // start returns with no armed alarm.
                if (alarmManager?.canScheduleExactAlarms() == true && !isAlarmAlreadyExist) {
                    // Example: delayMillis 60000 at elapsedRealtime 1,000,000 ms fires at
                    // 1,060,000 ms.
                    alarmManager?.setExact(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + delayMillis,
                        alarmIntent
                    )
                }
            } else {
                if (!isAlarmAlreadyExist) {
                    alarmManager?.setExact(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + delayMillis,
                        alarmIntent
                    )
                }
            }
        }
    }

    /**
     * Unlike scheduleAlarm, this skips the existence check and sets the next alarm, provided exact
     * alarms are permitted on Android S and later.
     */
    private fun resetAlarm() {
        val intent = Intent(action)
        context?.unregisterReceiver(receiver)
        pendingIntent = createPendingIntent(intent)

        pendingIntent?.also { alarmIntent ->
            alarmManager?.cancel(alarmIntent)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (alarmManager?.canScheduleExactAlarms() == true) {
                    alarmManager?.setExact(
                        AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + delayMillis,
                        alarmIntent
                    )
                }
            } else {
                alarmManager?.setExact(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + delayMillis,
                    alarmIntent
                )
            }
        }
    }

    @Synchronized
    fun setListener(listener: AlarmListener?) {
        this.listener = listener
    }

    /**
     * Cancels both the alarm and the PendingIntent; receiver is nulled so a repeated call does not
     * unregister again.
     */
    fun cancelAlarm() {
        pendingIntent?.let {
            alarmManager?.cancel(it)
            it.cancel()
        }
        receiver?.let {
            context?.unregisterReceiver(it)
            receiver = null
        }
    }

    @Synchronized
    fun clearListener() {
        listener = null
    }

    fun start(): ExactAlarmScheduler {
        scheduleAlarm()
        return this
    }

    fun setAction(id: String): ExactAlarmScheduler {
        action = id
        return this
    }

    fun setDelay(delay: Long): ExactAlarmScheduler {
        delayMillis = delay
        return this
    }

    /**
     * If the cast to AlarmManager fails, alarmManager stays null and every later scheduling call
     * is skipped.
     */
    fun initialize(context: Context): ExactAlarmScheduler {
        this.context = context
        alarmManager =
            context?.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        return this
    }

    companion object {
        private const val ALARM_REQUEST_CODE = 101
    }
}
