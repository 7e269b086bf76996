package com.raldevan.base.models.body.yodlee

import hn.c_2

/**
 * All five fields default to null, so callers set only the values they have.
 */
data class YodleeTokenReqest(
    @c_2("AccountNumber")
    var accountNumber : String? = null,
    @c_2("RoutingNumber")
    var routingNumber : String? = null,
    @c_2("AccountType")
    var accountType : Int? = null,
    @c_2("BankAccountId")
    var bankAccountId : Long? = null,
    @c_2("BankName")
    var bankName : String? = null,
)
