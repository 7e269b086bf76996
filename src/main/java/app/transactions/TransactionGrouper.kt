/*
 * Sorts transactions with the date comparison reversed and groups them by exact transactionDate.
 * mutableMapOf keeps insertion order, so the map's keys follow the sorted order.
 */
package app.transactions

import com.raldevan.mobile.api.models.cards.Transaction
import app.sort.NaturalOrdering

object TransactionGrouper {
    /**
     * Groups a list of transactions by date, keeping them in descending date order.
     */
    @JvmStatic
    fun groupByDate(transactions: List<Transaction>?): Map<Long, List<Transaction>>? {
        // A null list gives null, while an empty list gives an empty map.
        if (null == transactions) {
            return null
        }
        // Swapping o1 and o2 reverses compareNatural's order. sortedWith is stable, so
        // transactions with the same date keep their input order.
        val sortedTransactions = transactions.sortedWith(Comparator {
            o1,
            o2 ->
            NaturalOrdering.compareNatural(
                o2.transactionDate, o1.transactionDate
            )
        })
        val result =
            mutableMapOf<Long, MutableList<Transaction>>()
        for (transaction in sortedTransactions) {
            // A date's list is created the first time that date appears. Later transactions with
            // the same date are added to that list.
            var dateTransactions = result[transaction.transactionDate]
            if (null == dateTransactions) {
                dateTransactions = mutableListOf()
                result[transaction.transactionDate] = dateTransactions
            }
            dateTransactions.add(transaction)
        }
        return result
    }
}
