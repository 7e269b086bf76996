/*
 * Four evaluation outcomes: NONE, ALLOW, DENY and REVIEW.
 */
package com.raldevan.mobile.phase2.welrovex.model;

public enum EvaluationResultType {

    NONE,


    ALLOW,

    DENY,

    REVIEW
}
