/*
 * Serializable bundle of setup options in which every field has a default, so callers set only
 * what they need.
 */
package app.payment

import java.io.Serializable

/**
 * Each nested options type is itself Serializable, so Java serialization of the whole object does
 * not fail on them.
 */
data class MTSPayInitOptions(val ssoTokenId: String? = null,
                             val nightMode: Int? = null,
                             val isSupportAvailable: Boolean = false,
                             val showsSuccessScreen: Boolean = false,
                             val refillOptions: RefillOptions? = null,
                             val sessionOptions: SessionOptions? = null,
                             val lewisOptions: LewisOptions? = null) : Serializable
