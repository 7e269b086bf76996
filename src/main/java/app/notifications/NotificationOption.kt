/*
 * Three notification states that a caller chooses between by option.
 */
package app.notifications

enum class NotificationOption {
    NOTIFICATION_ON,
    ATTORNEY_OFF,
    USER_NOTIFICATION_OFF
}
