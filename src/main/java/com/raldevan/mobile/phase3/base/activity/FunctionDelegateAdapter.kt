package com.raldevan.mobile.phase3.base.activity

import kotlin.jvm.internal.FunctionAdapter
import navigation.appbar.a_2

class FunctionDelegateAdapter(private val function: fr.a_2) :
    a_2.b_2, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        // Adapters wrapping the same function are equal, and hashCode uses that delegate too, so
        // equal adapters hash alike.
        return other is a_2.b_2 && other is FunctionAdapter && getFunctionDelegate() == (other as FunctionAdapter).getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

}
