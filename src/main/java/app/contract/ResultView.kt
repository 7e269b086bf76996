package app.contract

interface ResultView {
    /**
     * emojiCode, title and subtitle may all be null.
     */
    fun showResult(isSuccess: Boolean, emojiCode: Int?, title: String?, subtitle: String?)
}
