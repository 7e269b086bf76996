/*
 * Enumerates load stages: in progress, loaded, failed and complete.
 */
package app.loadstate

enum class LoadState {
    LOADING,
    LOADED,
    ERROR,
    COMPLETE
}
