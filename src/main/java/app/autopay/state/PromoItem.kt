/*
 * Serializable promo with a title and an optional linked reference.
 */
package app.autopay.state

import java.io.Serializable

class PromoItem(
    val title: String,
    val reference: TextWithLink?
) : Serializable
