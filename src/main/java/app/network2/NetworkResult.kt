/*
 * The outcomes a send can produce: a body, unchanged, an HTTP status, or an exception.
 */
package app.network2

sealed class NetworkResult {

    class Success(val body: ByteArray) : NetworkResult()

    object NotModified : NetworkResult()

    class HttpError(val code: Int) : NetworkResult()

    class Failure(val exception: Throwable) : NetworkResult()

}
