package callbacks2

interface ToggleCallback {
    /**
     * Single-method callback receiving a nullable tag together with a boolean toggle state.
     */
    fun onToggleChanged(toggleTag: String?, toggleState: Boolean)
}
