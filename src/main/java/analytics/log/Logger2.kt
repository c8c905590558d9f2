/*
 * Declares a logging contract with one call for errors and one for plain messages.
 */
package analytics.log

interface Logger2 {

    fun reportError(cause: Throwable)

    fun log(msg: String)

}
