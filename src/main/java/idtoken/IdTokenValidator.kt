/*
 * Contract for checking an id token, reporting the outcome as a Result.
 */
package idtoken

import tokeninfo.IdTokenInfo

interface IdTokenValidator {
    fun validate(token: String): Result<IdTokenInfo>
}
