package idtoken

import tokeninfo.IdTokenInfo

internal interface IdTokenValidator {
    fun validate(token: String): Result<IdTokenInfo>
}
