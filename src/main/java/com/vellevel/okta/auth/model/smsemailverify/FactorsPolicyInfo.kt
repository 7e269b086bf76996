/*
 * Declares no fields, so Gson drops all content of the factorsPolicyInfo object.
 */
package com.vellevel.okta.auth.model.smsemailverify

class FactorsPolicyInfo
