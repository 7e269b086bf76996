package com.raldevan.mobile.phase3.paybill.viewmodels

/**
 * Which of the three listed amounts the pay-bill details screen highlights (minimum payment, last
 * statement balance, current balance), with the row backgrounds to paint: the selected one and
 * the one the other rows get.
 */
sealed class AmountOption(val selectedColor: Int, val defaultColor: Int) {
    class Standard(selectedColor: Int, defaultColor: Int) : AmountOption(selectedColor, defaultColor)

    class OnPayOne(selectedColor: Int, defaultColor: Int) : AmountOption(selectedColor, defaultColor)

    class BankAccount(selectedColor: Int, defaultColor: Int) : AmountOption(selectedColor, defaultColor)
}
