/*
 * Serializable UI state holding a fiscal check type, EMAIL by default.
 */
package payment3

import java.io.Serializable

data class UserUIState (
    val fragmentCheckType: FiscalType = FiscalType.EMAIL
) : Serializable
