/*
 * Callbacks for a logout outcome: the parsed data, or an exception that may be null.
 */
package app.response

interface LogoutListener {
    fun onSuccess(logout: LogoutData)
    fun onFailure(ex: Exception?)
}
