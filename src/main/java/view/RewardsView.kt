/*
 * Screen contract for loading, error, empty and content states, click handlers, keyboard hiding
 * and messages.
 */
package view

interface RewardsView {

    fun showLoading2()
    fun hideLoading4()

    fun showError()
    fun showEmpty()
    fun showContent()

    fun onRetryClick()
    fun onCardClick()
    fun onFilterClick()

    fun showProgress()

    fun hideKeyboard()
    fun onSubmitClick()
    fun showMessage(text: String)
    fun onBackPressed2()

}
