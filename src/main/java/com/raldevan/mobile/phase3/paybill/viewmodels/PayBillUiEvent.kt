/*
 * User-interface events as singleton objects, so a when over PayBillUiEvent can be exhaustive
 * without an else branch.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

sealed interface PayBillUiEvent {
  object Load : PayBillUiEvent
  object Cancel : PayBillUiEvent
  object Back : PayBillUiEvent
  object Confirm : PayBillUiEvent
  object Submit : PayBillUiEvent
  object Retry : PayBillUiEvent
  object Refresh : PayBillUiEvent
  object Dismiss : PayBillUiEvent
}
