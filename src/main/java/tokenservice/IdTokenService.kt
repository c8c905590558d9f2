/*
 * Extends IdTokenSource with clearCache, which drops any held token.
 */
package tokenservice

import tokensource.IdTokenSource

interface IdTokenService : IdTokenSource {

    fun clearCache()
}
