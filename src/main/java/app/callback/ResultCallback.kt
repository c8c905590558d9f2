/*
 * Callback contract reporting success, with an optional result model, or failure with an
 * exception.
 */
package app.callback

interface ResultCallback {
    fun onSuccess(model: Any?=null)
    fun onFailure(ex: Exception)
}
