/*
 * Supplies an ID token string wrapped in a Result; the call may block and be interrupted.
 */
package tokenservice

interface IdTokenProvider {

    @Throws(InterruptedException::class)
    fun getIdToken() : Result<String>
}
