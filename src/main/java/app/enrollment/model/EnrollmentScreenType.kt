/*
 * Enrollment screen kinds, stored by name when a ConfirmationScreenModel is parcelled.
 */
package app.enrollment.model

enum class EnrollmentScreenType {
    CP_ENROLLMENT_SUCCESS
}
