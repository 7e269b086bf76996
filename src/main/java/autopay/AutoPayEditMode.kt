/*
 * Two auto-pay edit modes, setting up versus changing settings.
 */
package autopay

enum class AutoPayEditMode {
    SET_UP,

    CHANGE_SETTINGS
}
