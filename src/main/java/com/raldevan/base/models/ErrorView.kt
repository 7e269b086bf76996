/*
 * Sealed family of error cases, each a data class holding one mutable message string.
 */
package com.raldevan.base.models

/**
 * Every case extends ErrorView<Any>, so T is always Any for these cases.
 */
sealed class ErrorView<T> {
    /**
     * Because message is var, equals and hashCode change if it is reassigned.
     */
    data class CvvError(var message: String) : ErrorView<Any>()
    data class GoodThruError(var message: String) : ErrorView<Any>()
    data class CardNumberError(var message: String) : ErrorView<Any>()
    data class NameError(var message: String) : ErrorView<Any>()
    data class UsernameError(var message: String) : ErrorView<Any>()
    data class EmailError(var message: String) : ErrorView<Any>()
    data class SsnError(var message: String) : ErrorView<Any>()
    data class PasswordError(var message: String) : ErrorView<Any>()
    data class ShowSnackBar(var message: String) : ErrorView<Any>()
    data class ShowAccountAlreadySetupDialog(var message: String) : ErrorView<Any>()
    data class ShowCardInfoErrorDialog(var message: String) : ErrorView<Any>()
}
