package app.viewmodel

import androidx.lifecycle.m0_2
import androidx.lifecycle.p0_2

class ViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>
) : p0_2.b_2 {
    @Suppress("UNCHECKED_CAST")
    override fun <T : m0_2> create(
        modelClass: Class<T>,
        extras: CreationExtras
    ): T {
        var viewModel: T? = null

        // No break: if several initializers share a class, the last match wins.
        initializers.forEach { viewModelInitializer ->
            if (viewModelInitializer.clazz == modelClass) {
                viewModel = viewModelInitializer.initializer(extras) as? T
            }
        }

        // Throws IllegalArgumentException when no initializer matches modelClass.
        require(viewModel != null) {
            "No initializer set for given class ${modelClass.name}"
        }

        return viewModel as T
    }
}
