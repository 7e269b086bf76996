package supportlistener

import app.support.listener.SupportListener

/**
 * A support screen. It hands itself to CardItemAdapter, whose rows report to it as a
 * SupportListener; each screen overrides only the callbacks it acts on (the main support page
 * the link, FAQ and row clicks, the FAQ page the link and row clicks).
 */
interface SupportScreen : SupportListener {

    fun onRetry() {}

    fun onPageSelected(position: Int, itemId: Int) {}

    fun openLink(url: String, linkText: String) {}

    fun onItemClick(position: Int, subPosition: Int) {}

    override fun onLinkClick(url: String, linkText: String) = openLink(url, linkText)

    override fun onFaqClick() = onRetry()

    override fun onSupportItemClick(position: Int, itemType: Int) {
        onPageSelected(position, itemType)
        onItemClick(position, itemType)
    }
}
