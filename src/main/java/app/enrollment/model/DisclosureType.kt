/*
 * Enumerates the two disclosure types used in enrollment.
 */
package app.enrollment.model

enum class DisclosureType {
    CP_PROGRAM_AGREEMENT,
    CP_ELECTRONIC_DISCLOSURE
}
