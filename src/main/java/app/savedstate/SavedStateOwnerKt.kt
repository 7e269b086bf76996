/*
 * Stores a saved-state owner on a view under the view_savedState tag.
 */
package app.savedstate

import android.view.View
import com.raldevan.mobile.R

fun View.setSavedStateOwner(owner: SavedStateRegistryOwner){
    setTag(R.id.view_savedState, owner)
}
