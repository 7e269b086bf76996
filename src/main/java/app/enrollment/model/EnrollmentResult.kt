/*
 * Outcome of an enrollment attempt: either an error or success.
 */
package app.enrollment.model

enum class EnrollmentResult {
    ERROR, ENROLLMENT_SUCCESS
}
