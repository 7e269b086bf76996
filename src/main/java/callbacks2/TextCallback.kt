package callbacks2

/**
 * Single-method callback that receives a nullable text value when called.
 */
interface TextCallback {
    fun onTextChanged(text: String?)
}
