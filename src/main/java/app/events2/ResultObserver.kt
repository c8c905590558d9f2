/*
 * Callback pair that receives either a typed result or a failure Throwable.
 */
package app.events2

interface ResultObserver<T> {
    fun onSuccess(result: T)
    fun onFailure(reason: Throwable)
}
