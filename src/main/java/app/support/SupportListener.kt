package app.support

/**
 * Told what was tapped in the support and help list (SupportAdapter's rows): a row, a link inside
 * an FAQ answer, or the FAQ entry. Opening the FAQ has nothing to do by default.
 */
interface SupportListener {

    fun onItemClicked(groupIndex: Int, index: Int)

    fun openFaqLink(url: String, linkText: String)

    fun openFaqScreen() {}
}
