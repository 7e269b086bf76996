/*
 * Creates a ViewModel by searching the registered initializers for one whose class equals the
 * requested class. It calls that initializer's lambda with the creation extras. If nothing
 * matches, require throws IllegalArgumentException with the class name.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        var viewModel: T? = null

        // The loop keeps going after a match, so when two initializers share a class, the later
        // one decides the result.
        initializers.forEach { viewModelInitializer ->
            if (viewModelInitializer.clazz == modelClass) {
                // The as? cast gives null if the lambda's result is not a T, and that null then
                // fails the require below.
                viewModel = viewModelInitializer.initializer(extras) as? T
            }
        }

        require(viewModel != null) {
            "No initializer set for given class ${modelClass.name}"
        }

        return viewModel as T
    }
}
