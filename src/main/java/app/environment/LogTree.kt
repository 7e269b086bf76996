package app.environment

import app.log.Timber

/**
 * The app's log tree, planted by ApiModule when logging is enabled.
 */
class LogTree : Timber.DebugTree()
