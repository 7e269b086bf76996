/*
 * Names statement periods, each with its own action value.
 */
package app.rewards.model

enum class StatementPeriod(val actionValue: Int) {
    SinceLastStatement(0),
    LastThirtyDays(1),
    Last60Days(2),
    CurrentCalendarYear(3),
}
