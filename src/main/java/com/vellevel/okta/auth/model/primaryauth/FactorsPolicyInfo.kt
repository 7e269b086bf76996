/*
 * Declares no fields, so Gson drops every key inside factorsPolicyInfo.
 */
package com.vellevel.okta.auth.model.primaryauth

class FactorsPolicyInfo
