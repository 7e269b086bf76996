/*
 * Holds whether a document was viewed, its last view position and a viewed time, as one value with
 * data-class equality.
 */
package com.raldevan.mobile.utils

data class DocumentViewState(
    val isDocumentViewed: Boolean,
    val lastViewPosition: Int,
    val viewedDate: Long
)
