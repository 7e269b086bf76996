/*
 * Immutable values for one priming screen: three Int values and three display strings.
 */
package com.raldevan.base.models

data class PrimingScreenModel(
    val backgroundColor: Int,
    val snapShotImage: Int,
    val snapShotBG: Int,
    val primingScreenTitle: String,
    val primingScreenDesc: String,
    val buttonTitle: String
)
