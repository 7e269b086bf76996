package app.support.listener

/**
 * Told what was tapped in a support list (CardItemAdapter's rows): a row of a given item type, a
 * link inside an FAQ answer, or the FAQ entry.
 */
interface SupportListener {

    fun onSupportItemClick(position: Int, itemType: Int)

    fun onLinkClick(url: String, linkText: String)

    fun onFaqClick()
}
