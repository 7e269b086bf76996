/*
 * Contract letting a component show and hide a loading indicator.
 */
package com.raldevan.mobile.phase2.base

interface LoadingListener {
    fun showLoading()
    fun hideLoading()
}
