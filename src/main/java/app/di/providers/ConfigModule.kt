/*
 * Binds DispatcherProvider to its default implementation, creating a new one on each injection.
 */
package app.di.providers

import app.dispatchers.DefaultDispatcherProvider
import app.dispatchers.DispatcherProvider
import dagger.Provides

object ConfigModule {

    @JvmField
    val instance: ConfigModule = this

    @Provides
    fun provideAnalyticsService(): DispatcherProvider {
        return DefaultDispatcherProvider()
    }
}
