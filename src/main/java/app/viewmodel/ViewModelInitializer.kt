package app.viewmodel

import androidx.lifecycle.m0_2

/**
 * The factory matches clazz to the requested class by equality, not subtype.
 */
class ViewModelInitializer<T : m0_2>(
    val clazz: Class<T>,
    val initializer: (CreationExtras) -> T
)
