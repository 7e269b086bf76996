/*
 * Callback interface that hands an implementer a true or false loading state.
 */
package app.loading

interface LoadingListener {

    fun onLoadingChanged(isLoading: Boolean)

}
