package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass

class ViewModelFactoryBuilder {
    private val initializers = mutableListOf<ViewModelInitializer<*>>()

    /**
     * Add an initializer for the view model class [clazz]
     *
     * @param clazz the view model class
     * @param initializer A lambda that will construct your view model
     */
    fun <T : ViewModel> addInitializer(
        clazz: KClass<T>,
        initializer: (CreationExtras) -> T
    ) {
        // Duplicates are kept; the factory uses the last one added.
        initializers.add(ViewModelInitializer(clazz.java, initializer))
    }

    fun build(): ViewModelProvider.Factory {
        // Copies the list, so initializers added after build do not reach this factory.
        return ViewModelFactory(*initializers.toTypedArray())
    }
}
