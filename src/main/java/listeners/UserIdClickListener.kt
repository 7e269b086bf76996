package listeners

/**
 * Told which user id row (a masked phone number or e-mail address) was tapped.
 */
interface UserIdClickListener {
    fun onUserIdClicked(position: Int)
}
