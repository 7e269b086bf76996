package com.raldevan.mobile.phase3.base.activity

import androidx.navigation.ui.AppBarConfiguration
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a Kotlin lambda to AppBarConfiguration.OnNavigateUpListener (the fallback "navigate up"
 * of the home shell's app bar configuration), keeping the lambda as its function delegate.
 */
class FunctionDelegateAdapter(private val function: () -> Boolean) :
    AppBarConfiguration.OnNavigateUpListener, FunctionAdapter {
    override fun onNavigateUp(): Boolean = function()

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Adapters wrapping the same function are equal, and hashCode uses that delegate too, so
        // equal adapters hash alike.
        return other is AppBarConfiguration.OnNavigateUpListener && other is FunctionAdapter && getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

}
