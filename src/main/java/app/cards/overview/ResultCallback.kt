/*
 * A generic callback that reports either a typed result or an exception.
 */
package app.cards.overview

interface  ResultCallback<T> {
     fun onSuccess(data:T)

     fun onError(error:Exception)
 }
