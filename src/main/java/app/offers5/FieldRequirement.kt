package app.offers5

/**
 * label holds the string form of each requirement level.
 */
enum class FieldRequirement(val label: String) {
    NOT_SHOWN("Not Shown"),
    OPTIONAL("Optional"),
    REQUIRED("Required")
}
