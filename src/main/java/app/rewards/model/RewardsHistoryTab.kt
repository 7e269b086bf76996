/*
 * Names the tabs of rewards history.
 */
package app.rewards.model

enum class RewardsHistoryTab {
    Earned,
    Redeemed,
    Forfeited,
    Expired,
    FaqTerms,
    FrequentlyAskedQuestions
}
