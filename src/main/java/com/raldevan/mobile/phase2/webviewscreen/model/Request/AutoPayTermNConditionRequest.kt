package com.raldevan.mobile.phase2.webviewscreen.model.Request

import hn.c_2

/**
 * The default makes a no-argument instance request the autopay terms document, so callers rarely
 * pass documentId.
 */
data class AutoPayTermNConditionRequest(
    @c_2("DocumentId")
    private val documentId: String = "AUTOPAY_TERMS_AND_CONDITIONS"
)
