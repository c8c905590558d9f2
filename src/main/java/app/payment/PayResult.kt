/*
 * Serializable payment outcome where only resultType is required and the rest default to null or
 * NOTHING.
 */
package app.payment

import java.io.Serializable
import payment7.ErrorDomainModel

class PayResult(@Suppress("MemberVisibilityCanBePrivate") val resultType: PayResultType,
                val paymentId: String? = null,
                private val sessionId: String? = null,
                val action: PostPayAction = PostPayAction.NOTHING,
                val error: ErrorDomainModel? = null) : Serializable
