/*
 * Loads one card's credit score and turns it into LiveData for a screen: a line chart, a trend
 * status, an animated score, a last-updated label and a list of summary and reason rows.
 * handleArguments is the entry point, and callCreditScoreApi first publishes a placeholder chart
 * and rows, then fetches on the IO dispatcher and passes the parsed body to applyResponse on the
 * main thread. extractScoreHistory fills the label and score fields, which buildLineChart,
 * buildPointList and buildScoreStatus then read in that order. Rows go into the single items list
 * already handed to itemsState, and each rebuild ends with getSubmitting().value = true.
 */
package com.raldevan.mobile.phase3.ui.creditscore.viemodels

import android.animation.ValueAnimator
import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raldevan.base.remote.repository.CredOneRepository
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.CardDetailRequest
import com.raldevan.mobile.api.models.cards.CreditScoreResponse
import com.raldevan.mobile.api.models.offer.ScoreHistory
import com.raldevan.mobile.phase2.offers.model.TinyCard
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.utils.toJsonRequestBody
import app.logging.DebugLogger
import app.creditscore.items.CreditScoreDescription
import app.creditscore.items.CreditScoreHeader
import app.creditscore.items.CreditScoreSummary
import app.creditscore.items.CreditScoreTerms
import app.anim.SigmoidInterpolator
import common.result.ListItem
import creditscore.ChartData
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.LineChartData
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.ValueShape
import androidx.core.content.ContextCompat
import retrofit2.Response
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min

class CreditScoreViewModel(
    private val repository: CredOneRepository, application: Application
) : BaseAndroidViewModel(application) {

    /**
     * getApplication() is generic, so the declared type picks VelleVel as the cast target.
     */
    private val application: VelleVel = getApplication()
    /**
     * One score string per history entry, in response order, written by extractScoreHistory and
     * read by buildPointList.
     */
    private var scoreLabels: List<String> = emptyList()
    /**
     * Formatted dates of at most the last six history entries; they are the keys of the summary
     * map.
     */
    private var dateLabels: List<String> = emptyList()
    /**
     * X-axis labels; buildLineChart trims them to the last six, and buildPlaceholderChart
     * overwrites them.
     */
    private var monthLabels: List<String> = emptyList()
    /**
     * Stays null until extractScoreHistory runs; buildScoreStatus reports an unknown status while
     * it is null.
     */
    private var creditScores: MutableList<Int>? = null
    private var yAxisValues: List<Int> = emptyList()

    private val progressState by lazy { MutableLiveData<Boolean>() }
    private val scoreRangesState by lazy { MutableLiveData<List<Pair<Int, Int>>>() }
    /**
     * Icon resource id, message and a flag that is true for a rise or no change and false for a
     * drop; (-1, "", false) means unknown.
     */
    private val scoreStatusState by lazy { MutableLiveData<Triple<Int, String, Boolean>>() }
    private val chartDataState by lazy { MutableLiveData<LineChartData>() }

    private val creditScoreState by lazy { MutableLiveData<Boolean>() }
    private val itemsState by lazy { MutableLiveData<List<ListItem>>() }

    private val scrollPositionState by lazy { MutableLiveData<Int>() }
    private val loadingState by lazy { MutableLiveData<Boolean>() }
    private val chartVisibleState by lazy { MutableLiveData<Boolean>() }
    private val bannerState by lazy { MutableLiveData<Boolean>() }
    private val noReasonsState by lazy { MutableLiveData<Boolean>() }
    /**
     * A View visibility constant paired with the label text, or null when hidden.
     */
    private val lastUpdatedState by lazy { MutableLiveData<Pair<Int, String?>>() }
    /**
     * The animator, its start value and the final score.
     */
    private val animationState by lazy { MutableLiveData<Triple<ValueAnimator, Int, Int>>() }

    /**
     * Maps each of the last six dates to its score string.
     */
    private val summaryState by lazy { MutableLiveData<Map<String, String>>() }
    /**
     * Shared row list; placeholders, real rows and the error footer are all added to this same
     * instance.
     */
    private val items = ArrayList<ListItem>()

    fun getLoading(): LiveData<Boolean> = loadingState
    fun getNoReasons(): LiveData<Boolean> = noReasonsState
    fun getItemsLiveData(): LiveData<List<ListItem>> = itemsState
    fun getBanner(): LiveData<Boolean> = bannerState
    fun getProgress(): LiveData<Boolean> = progressState
    fun getChartVisible(): LiveData<Boolean> = chartVisibleState
    fun getScrollPosition(): LiveData<Int> = scrollPositionState
    fun getLastUpdated(): LiveData<Pair<Int, String?>> = lastUpdatedState
    fun getScoreRanges(): LiveData<List<Pair<Int, Int>>> = scoreRangesState
    fun getScoreStatus(): LiveData<Triple<Int, String, Boolean>> = scoreStatusState
    fun getAnimation(): LiveData<Triple<ValueAnimator, Int, Int>> = animationState
    fun getChartData(): LiveData<LineChartData> = chartDataState
    fun getCreditScoreVisible(): LiveData<Boolean> = creditScoreState
    fun getSummaryLiveData(): LiveData<Map<String, String>> = summaryState
    fun getResponseLiveData(): MutableLiveData<Response<*>> = response
    fun getErrorLiveData5(): MutableLiveData<String> = message

    /**
     * Reacts only to code 31, the code callCreditScoreApi passes to apiExceptionHandler, so
     * failures there reduce the list to the footer before the base handler runs.
     */
    override fun onError(throwable: Throwable, apiCode: Int) {
        if (apiCode == 31) {
            resetItems()
            handleError(throwable)
        }
    }

    /**
     * Applies a parsed response: label, chart, status, animation, then rows.
     */
    private fun applyResponse(scoreResponse: CreditScoreResponse) {
        when {
            (scoreResponse.mostRecentScoreDate > 0L) && (DateUtil.formatLongDateWithOrdinal(application, scoreResponse.mostRecentScoreDate) != null) -> {
                lastUpdatedState.value = Pair(View.VISIBLE, String.format(
                        "%s %s", application.getString(R.string.last_updated), DateUtil.formatMonthDayOrdinal(application, scoreResponse.mostRecentScoreDate)
                    ))
            }
            else -> lastUpdatedState.value = Pair(View.GONE, null)
        }

        // buildLineChart must run before buildScoreStatus because it fills creditScores; with no
        // history both keep their earlier values.
        scoreResponse.scoreHistoryList?.let {
            chartDataState.value = buildLineChart(it, true)
            scoreStatusState.value = buildScoreStatus()
        }

        animateScore(scoreResponse)
        creditScoreState.value = true
        // Drops the placeholder rows so the real rows replace them instead of following them.
        items.clear()
        buildItems(scoreResponse)

    }

    private fun animateScore(response: CreditScoreResponse) {
        val score: Int = getScoreValue(response)
        animationState.value = Triple(createScoreAnimator(score), ChartData.scores.first(), score)
    }

    /**
     * Summary header and rows always come first; the reason header appears only when reasons
     * exist, otherwise noReasonsState is set; the terms footer is always last.
     */
    private fun buildItems(scoreResponse: CreditScoreResponse) {
        addHeader(getStringById(R.string.credit_report_summary), items)
        addSummary(scoreResponse, items)

        when (scoreResponse.reasons.size) {
            0 -> noReasonsState.value = true
            else -> {
                addHeader(getStringById(R.string.cr_reason), items)
                addReasons(scoreResponse, items)
            }
        }

        addFooter(items)
        getSubmitting().value = true
    }

    /**
     * Duration grows linearly with the score's distance above the lowest chart score, reaching
     * 1500 ms at the highest; for example, with scores from 300 to 900, a score of 600 gives 1500
     * * 300 / 600 = 750 ms.
     */
    private fun calcAnimationDuration(curScore: Int): Long {
        val lowest = ChartData.scores.first()
        val highest = ChartData.scores.last()
        // Scores below the lowest value skip the animation with 0 ms.
        return if (curScore < lowest) 0
        else {
            val ratio = curScore - lowest
            val maxD: Long = 1500
            val range: Int = highest - lowest
            // Multiplying before dividing keeps precision in integer arithmetic.
            maxD * ratio / range.toLong()
        }
    }

    /**
     * With isRealData it plots the history; otherwise values stays empty, so only axes from
     * ChartData appear. Any exception is logged and the partly built chart is still returned.
     */
    private fun buildLineChart(creditScoreHistoryList: List<ScoreHistory>?, isRealData: Boolean): LineChartData {
        val lines = ArrayList<Line>()
        val chartData = LineChartData(lines)

        try {
            var values: MutableList<PointValue> = ArrayList()
            val axisXValues: MutableList<AxisValue> = ArrayList()
            val axisYValues: MutableList<AxisValue> = ArrayList()

            when {
                isRealData -> {
                    extractScoreHistory(creditScoreHistoryList)
                    values = buildPointList()
                }
                else -> {
                    monthLabels = ChartData.months.toList()
                    yAxisValues = ChartData.scores.toList()
                }
            }

            // Example: nine month labels become subList(3, 9), and limit is 6.
            val limit = when {
                monthLabels.size > 6 -> {
                    val month6 = 6
                    val last = monthLabels.size
                    val startIndex = last - month6
                    monthLabels = monthLabels.subList(startIndex, monthLabels.size)
                    month6
                }
                else -> monthLabels.size
            }

            // Show only the last 6 months on the x axis

            for (idx in 0 until limit) {
                val amt: Float = idx.toFloat()
                // The x position is the index, matching the x that buildPointList gives each
                // point, so point i sits above label i.
                val axisX: AxisValue = AxisValue(amt).setLabel(monthLabels[idx])
                axisXValues.add(axisX)
            }

            val yAxisValuesSize = yAxisValues.size
            for (idx in 0 until yAxisValuesSize) {
                val amt: Float = idx.toFloat()
                // Y axis entries take the score itself as value, so ticks land at score heights,
                // not at indexes.
                val axisY: AxisValue = AxisValue(amt).setValue(
                    yAxisValues[idx].toFloat()
                )
                axisYValues.add(axisY)
            }

            val fontManager = FontManager.getInstance()
            val line = Line()


            line.setPointColor(ContextCompat.getColor(application, R.color.line_graph_point_color))
            line.setColor(ContextCompat.getColor(application, R.color.line_graph_line_color))
            line.setShape(ValueShape.CIRCLE)
            line.setValues(values)
            line.setHasPoints(true)
            line.setCubic(true)
            line.setHasLines(true)
            // Together with buildPointList, which labels only the latest point, labels show on
            // selection.
            line.setHasLabelsOnlyForSelected(true)
            lines.add(line)



            val axisX = Axis().apply {
                setTextColor(ContextCompat.getColor(application, R.color.line_graph_axis_text_color))
                setValues(axisXValues)
            }

            val axisY = Axis().apply {
                setTextColor(ContextCompat.getColor(application, R.color.line_graph_axis_text_color))
                setValues(axisYValues)
            }


            // Typefaces are applied only when FontManager returns an instance.
            fontManager?.let {
                axisX.setTypeface(it.getCachedTypeface(application, "fonts/OpenSans-Regular.ttf"))
                axisY.setTypeface(it.getCachedTypeface(application, "fonts/OpenSans-Regular.ttf"))
            }

            chartData.setValueLabelBackgroundEnabled(false)
            chartData.axisXBottom = axisX
            chartData.axisYLeft = axisY
        } catch (e: Exception) {
            DebugLogger.logInfo("CreditScoreViewModel", e.message)
        }

        return chartData
    }

    /**
     * Builds the chart shown while loading: one line through ChartData.targets at x = index, six
     * month labels and the score axis. It also overwrites the shared monthLabels and yAxisValues.
     */
    private fun buildPlaceholderChart(): LineChartData {
        val lines: MutableList<Line> = ArrayList()
        val data = LineChartData(lines)
        data.setValueLabelBackgroundAuto(true)
        try {
            val values: MutableList<PointValue> = ArrayList()
            val axisXValues: MutableList<AxisValue> = ArrayList()
            val axisYValues: MutableList<AxisValue> = ArrayList()

            for (i in ChartData.targets.indices) {
                val point = PointValue(
                    i.toFloat(), ChartData.targets[i].toFloat()
                )
                values.add(point)
            }

            monthLabels = ChartData.months.toList()
            // Needs at least six entries in ChartData.months; fewer would throw, and the catch
            // below would return the chart with no axes.
            for (idx in 0 until 6) {
                val amt: Float = idx.toFloat()
                val xAxis = AxisValue(amt).setLabel(monthLabels[idx])
                axisXValues.add(xAxis)
            }

            yAxisValues = ChartData.scores.toList()
            for (idx in yAxisValues.indices) {
                val amt: Float = idx.toFloat()
                val yAxis =  AxisValue(amt).setValue(yAxisValues[idx].toFloat())
                axisYValues.add(yAxis)
            }

            val fontManager = FontManager.getInstance()
            // This line keeps the library's default styling, unlike the styled real line.
            val line = Line().apply {
                setValues(values)
            }

            lines.add(line)

            val axisX = Axis().apply {
                setTextColor(ContextCompat.getColor(application, R.color.line_graph_axis_text_color))
                setValues(axisXValues)
            }
            if (fontManager != null) {
                axisX.setTypeface(fontManager.getCachedTypeface(application, "fonts/OpenSans-Regular.ttf"))
            }

            val axisY = Axis().apply {
                setTextColor(ContextCompat.getColor(application, R.color.line_graph_axis_text_color))
                setValues(axisYValues)
            }
            if (fontManager != null) {
                axisY.setTypeface(fontManager.getCachedTypeface(application, "fonts/OpenSans-Regular.ttf"))
            }

            data.setValueLabelBackgroundEnabled(false)
            data.axisXBottom = axisX
            data.axisYLeft = axisY
        } catch (e: Exception) {
            DebugLogger.logInfo("CreditScoreViewModel", e.message)
        }

        return data
    }

    /**
     * Turns the last six scoreLabels into points at x = 0..5, parsing each with parseFloatSafe;
     * empty labels give an empty list. Example: eight labels use entries 2..7, and only x = 5 is
     * labelled.
     */
    private fun buildPointList(): MutableList<PointValue> {
        val values: MutableList<PointValue> = ArrayList()
        var labels = scoreLabels

        when (CommonUtils.isListEmpty(labels)) {
            true -> {}
            false -> {
                val limit: Int = when {
                    labels.size > 6 -> {
                        labels = labels.subList(labels.size-6, labels.size)
                        6
                    }
                    else -> labels.size
                }

                for (i in 0 until limit) {
                    val point = PointValue(
                        i.toFloat(), AppUtils.parseFloatSafe(labels.get(i))).apply {
                            // The final (latest) point carries its score as label.
                            if (i == limit - 1) setLabel(labels[i])
                    }

                    values.add(point)
                }
            }
        }

        return values
    }

    private fun addHeader(title: String, items: ArrayList<ListItem>) {
        val header = CreditScoreHeader().apply {
            this.title = title
        }

        items.add(header)
    }

    private fun addFooter(items: ArrayList<ListItem>) {
        items.add(CreditScoreTerms())
    }

    /**
     * Rows follow positions in the key array, and the title array is read by the same position, so
     * both arrays must share order. The row count is the size of response.summary; a key missing
     * from it yields a row with no title or value.
     */
    private fun addSummary(response: CreditScoreResponse, items: ArrayList<ListItem>) {
        val stringArray : Array<String> = application.resources.getStringArray(R.array.credit_score_report_keys)
        for (position in 0 until response.summary.size) {
            val summary = CreditScoreSummary().apply {
                if (response.summary.containsKey(stringArray[position])) {
                    this.title = application.resources.getStringArray(R.array.credit_score_report)[position]
                    // Only the last key is shown as money; every other value is shown as an
                    // integer.
                    if (position == stringArray.size - 1) {
                        // Zero, whether received as "0.0" or "0", is written as the dollar sign
                        // plus "0.00" instead of going through the pattern.
                        if (response.summary[stringArray[position]]?.toString() == "0.0" || response.summary[stringArray[position]]?.toString() == "0") {
                            this.value = getStringById(R.string.dollar_sign) + "0.00"
                        } else {
                            // Other amounts use a pattern with thousands grouping and two
                            // decimals.
                            this.value = getStringById(R.string.dollar_sign) + AppUtils.formatWithPattern(
                                        response.summary[stringArray[position]]?.toString(),
                                        "###,###.00"
                                    )
                        }
                    } else {
                        this.value = response.summary[stringArray[position]]?.toInt().toString()
                    }
                }
            }

            items.add(summary)
        }
    }

    /**
     * One description row per reason, in response order.
     */
    private fun addReasons(response: CreditScoreResponse, items: ArrayList<ListItem>) {
        for (idx in 0 until response.reasons.size) {
            val reason = CreditScoreDescription().apply {
                title = response.reasons[idx].title
                value = response.reasons[idx].description
            }

            items.add(reason)
        }
    }

    /**
     * Walks the history in order and builds parallel score, month and date lists, then publishes
     * the date-to-score map. A null list leaves every list empty and creditScores as an empty,
     * non-null list.
     */
    private fun extractScoreHistory(creditScoreHistoryList: List<ScoreHistory>?) {
        val scoreListNew: MutableList<String> = ArrayList()
        val monthListNew: MutableList<String> = ArrayList()
        val dateListNew: MutableList<String> = ArrayList()
        creditScores = ArrayList<Int>()

        yAxisValues = ChartData.scores.toList()

        if (creditScoreHistoryList != null) {
            for (history in creditScoreHistoryList) {
                scoreListNew.add(history.creditScore.toString())
                monthListNew.add(DateUtil.formatMonthNewlineYear(history.creditScoreDate))
                dateListNew.add(DateUtil.formatMonthComma(history.creditScoreDate))
                // Recomputed on every pass, so after the loop it holds the last six dates, or all
                // of them when there are fewer.
                dateLabels = when (dateListNew.isNotEmpty() && dateListNew.size > 5) {
                    true -> dateListNew.takeLast(6)
                    else -> dateListNew.toList()
                }

                creditScores?.add(history.creditScore)
            }
        }

        scoreLabels = scoreListNew.toList()
        monthLabels = monthListNew.toList()

        val valueListNew: List<String> = when(scoreLabels.isNotEmpty() && scoreLabels.size > 5) {
            true -> scoreListNew.takeLast(6)
            else -> scoreListNew.toList()
        }

        // zip pairs dates and scores by position; if two entries format to the same date, toMap
        // keeps the later score.
        val map: Map<String, String> = dateLabels.zip(valueListNew).toMap()

        summaryState.value = map
    }

    private fun getScoreValue(response: CreditScoreResponse?): Int {
        // Falls back to the lowest chart score when no score is available, so the animation then
        // has zero length.
        return response?.score ?: ChartData.scores.first()
    }

    /**
     * Counts from the lowest chart score up to the current score along a sigmoid curve.
     */
    private fun createScoreAnimator(curScore: Int): ValueAnimator {
        return ValueAnimator.ofInt(ChartData.scores.first(), curScore).apply {
            duration = calcAnimationDuration(curScore)
            interpolator = SigmoidInterpolator()
        }
    }

    private fun buildScoreStatus(): Triple<Int, String, Boolean> {
        val local = creditScores
        // A null list, as on the offline path before any history, gives the unknown status.
        return when (local != null) {
            true -> resolveStatus(local)
            else -> buildUnknownStatus()
        }
    }

    /**
     * Compares only the first two history entries: first greater means a rise, first smaller a
     * drop, equal means no change. Example: [720, 700] gives a rise of 20; one entry gives
     * unknown.
     */
    private fun resolveStatus(values: List<Int>): Triple<Int, String, Boolean> {
        return if (values.size < 2) {
            buildUnknownStatus()
        } else when {
            values[0] > values[1] -> buildGoodStatus(values)
            values[0] < values[1] -> buildBadStatus(values)
            else -> buildNoChangeStatus()
        }
    }

    /**
     * Example: both (700, 720) and (720, 700) give 20.
     */
    private fun difference(a: Int, b: Int): Int {
        /*
        Calculates the difference between two values.
        The result is never negative.
        */
        return max(a, b) - min(a, b)
    }

    private fun buildUnknownStatus(): Triple<Int, String, Boolean> {
        return Triple(-1, "", false)
    }

    /**
     * Without a "tiny card" parcelable only the score ranges are published. Type 2 hides the chart
     * and skips the request; any other type shows it and loads data.
     */
    fun handleArguments(bundle: Bundle?) {
        if (bundle?.getParcelable<TinyCard>("tiny card") != null) {
            val selectedCard = bundle.getParcelable<TinyCard>("tiny card")
            if (bundle.getBoolean("IS_TO_SHOW_BANNER", false)) {
                bannerState.value = true
            }
            if (selectedCard != null && 2 == selectedCard.creditScoreType) {
                chartVisibleState.value = false
            } else {
                // Publishes the same list object that placeholders and results are added to
                // afterwards.
                itemsState.value = items
                chartVisibleState.value = true
                callCreditScoreApi(selectedCard)
            }
        }
        scoreRangesState.value = ChartData.getScoreColorPairs()
    }

    /**
     * With no network or no card id it shows an axis-only chart and a status built from whatever
     * creditScores holds.
     */
    private fun callCreditScoreApi(selectedCard: TinyCard?) {
        val cardId = selectedCard?.cardId
        if (!checkNetworkOrShowDialog { progressState.postValue(true) } || cardId == null) {
            chartDataState.value = buildLineChart(null, false)
            scoreStatusState.value = buildScoreStatus()
        } else {
            buildPlaceholderItems()
            val request = CardDetailRequest().apply {
                setCardId(cardId)
            }
            // The exception handler is tagged 31, so a failed request reaches onError with that
            // code.
            viewModelScope.launch(Dispatchers.IO + apiExceptionHandler(31)) {
                val body = request.toJsonRequestBody()
                val response = repository.getCreditScore(body)

                // LiveData.value must be set on the main thread. Loading is cleared first; a
                // missing body or one that is not a JSON object leaves the placeholders in place.
                withContext(Dispatchers.Main) {
                    loadingState.value = false
                    response.body()?.also {
                        if (it.isJsonObject) {
                            val scoreResponse = Gson().fromJson(it, CreditScoreResponse::class.java)
                            scoreResponse?.also { safeResponse -> applyResponse(safeResponse) }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the list with a summary header, six summary placeholders, a reason header, four reason
     * placeholders and the footer. applyResponse clears them later.
     */
    private fun buildPlaceholderItems() {
        loadingState.value = true
        chartDataState.value = buildPlaceholderChart()
        creditScoreState.value = true

        addHeader(getStringById(R.string.credit_report_summary), items)

        val summaryRows = 6
        for (count in 0 until summaryRows) {
            val placeholder = PlaceholderSummaryItem()
            items.add(placeholder)
        }

        addHeader(getStringById(R.string.cr_reason), items)

        val reasonRows = 4
        for (count in 0 until reasonRows) {
            val placeholder: ListItem = PlaceholderReasonItem()
            items.add(placeholder)
        }

        addFooter(items)
        getSubmitting().value = true
    }

    /**
     * A gap of exactly 1 uses the single-point string. Example: 701 against 700 gives that string
     * with 1; a gap of 15 uses the general one.
     */
    private fun buildGoodStatus(values: List<Int>): Triple<Int, String, Boolean> {
        val delta = difference(
            values[0],
            values[1]
        )

        return when (delta) {
            1 -> Triple(
                R.raw.ic_credit_score_status_good,
                application.getString(R.string.credit_score_good_point, delta),
                true
            )
            else -> Triple(
                R.raw.ic_credit_score_status_good,
                application.getString(R.string.credit_score_good, delta),
                true
            )
        }
    }

    private fun buildNoChangeStatus(): Triple<Int, String, Boolean> {
        return Triple(
            R.raw.ic_credit_score_status_no_change,
            getStringById(R.string.credit_score_no_change),
            true
        )
    }

    /**
     * Same wording rule as for a rise, but with the drop icon and the flag false.
     */
    private fun buildBadStatus(values: List<Int>): Triple<Int, String, Boolean> {
        val delta = difference(
            values[0],
            values[1]
        )
        return when (delta) {
            1 -> Triple(
                R.drawable.ic_bad_credit_score_status,
                application.getString(R.string.credit_score_bad_point, delta),
                false
            )
            else -> Triple(
                R.drawable.ic_bad_credit_score_status,
                application.getString(R.string.credit_score_bad, delta),
                false
            )
        }
    }

    /**
     * Leaves only the terms footer, so the screen shows no stale or placeholder rows after a
     * failure.
     */
    private fun resetItems() {
        loadingState.value = false
        items.clear()
        addFooter(items)
        getSubmitting().value = true
    }

    /**
     * Points at the third row from the end; for example, 12 rows give position 9. Lists of two or
     * fewer rows leave the position unchanged.
     */
    fun updateScrollPosition() {
        if (items.size > 2) {
            scrollPositionState.value = items.size - 3
        }
    }
}
