/*
 * Mutable description, bold and fee texts plus a hide flag, defaulting to empty or false.
 */
package com.raldevan.mobile.ui.home.model

data class CLIDataModel(
    var description: String = "",
    var boldString: String = "",
    var shouldHideView: Boolean = false,
    var feeText: String = ""
)
