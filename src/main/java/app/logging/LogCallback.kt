package app.logging

/**
 * Receiver of the SDK logger's output, handed to BranchLogger.setLogCallback.
 */
interface LogCallback
