/*
 * Pairs a lifecycle owner with the SavedStateRegistry it exposes for saved state.
 */
package app.savedstate

import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

interface SavedStateRegistryOwner : LifecycleOwner {
  val savedStateRegistry: SavedStateRegistry
}
