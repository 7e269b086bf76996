package app.offers5

/**
 * value holds the string form of each requirement level.
 */
enum class FieldRequirement(val value: String) {
    NOT_SHOWN("Not Shown"),
    OPTIONAL("Optional"),
    REQUIRED("Required")
}
