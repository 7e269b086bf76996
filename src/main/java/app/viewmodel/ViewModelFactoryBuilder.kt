package app.viewmodel

import androidx.lifecycle.m0_2
import androidx.lifecycle.p0_2
import kotlin.reflect.KClass

class ViewModelFactoryBuilder {
    private val initializers = mutableListOf<ViewModelInitializer<*>>()

    /**
     * Add an initializer for the view model class [clazz]
     *
     * @param clazz the view model class
     * @param initializer A lambda that will construct your view model
     */
    fun <T : m0_2> addInitializer(
        clazz: KClass<T>,
        initializer: (CreationExtras) -> T
    ) {
        // Duplicates are kept; the factory uses the last one added.
        initializers.add(ViewModelInitializer(clazz.java, initializer))
    }

    fun build(): p0_2.b_2 {
        // Copies the list, so initializers added after build do not reach this factory.
        return ViewModelFactory(*initializers.toTypedArray())
    }
}
