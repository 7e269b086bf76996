package app.contract

interface ResultView {
    /**
     * emojiCode may be null, but title and subtitle must not be.
     */
    fun showResult(isSuccess: Boolean, emojiCode: Int?, title: String, subtitle: String)
}
