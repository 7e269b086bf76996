/*
 * Supplies fixed month, score, target and color tables to a chart, and builds score-to-color pairs
 * with each hex color parsed into an Android color int. The getters return the backing arrays
 * themselves, so any write through them changes every later read.
 */
package creditscore

import android.graphics.Color

object ChartData {

    private val MONTHS = arrayOf<String>("Jan", "Feb", "Mar", "Apr", "May", "June")
    private val SCORES = arrayOf<Int>(300, 500, 601, 661, 781, 850)
    private val TARGETS = arrayOf<Int>(600, 630, 660, 690, 720, 750)
    private val COLORS = arrayOf("#E14F4F", "#FF9D27", "#FED500", "#9FD74A", "#1BC37B")

    fun getScoreColorPairs(): List<Pair<Int, Int>> {
        val pairs = ArrayList<Pair<Int, Int>>()
        var i = 0
        while (i < Math.min(SCORES.size, COLORS.size)) {
            val p = Pair(SCORES[i], Color.parseColor(COLORS[i]))
            pairs.add(p)
            i++
        }
        // Scores beyond the color table reuse the last green; with six scores and five colors, 850
        // gets it.
        while (i < SCORES.size) {
            val p = Pair(SCORES[i], Color.parseColor("#1BC37B"))
            pairs.add(p)
            i++
        }
        return pairs
    }

    val scores: Array<Int>
        get() = SCORES

    val colors: Array<String>
        get() = COLORS

    val targets: Array<Int>
        get() = TARGETS

    val months: Array<String>
        get() = MONTHS

}
