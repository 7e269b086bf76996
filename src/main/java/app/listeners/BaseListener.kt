package app.listeners

/**
 * Common supertype of the list listeners of this package; declares no members.
 */
interface BaseListener
