package app.cards.overview

/**
 * The account overview header as the overview list's presenter sees it (navigation.AccountsView
 * .onAccountSelected): the collapsing header view, OverviewCollapsingView2.
 */
typealias OverviewItem = OverviewCollapsingView2
