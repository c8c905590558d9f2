/*
 * Serializable service description with title, subtitle, optional image URL, image resource id and
 * balance.
 */
package payment6

import java.io.Serializable
import java.math.BigDecimal

class ServiceDescriptionInfo(
    val title: String,
    val subTitle: String,
    val imageUrl: String? = null,
    val imageUrlResId: Int = 0,
    val balance: BigDecimal? = null
) : Serializable
