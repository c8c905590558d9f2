/*
 * Holds a URL, an optional bank image link and a more-banks flag.
 */
package app.bank

import app.link.ImageLink
import java.io.Serializable

class BankUrlInfo(
    val url: String,
    val bankInfo: ImageLink?,
    val hasMoreBanks: Boolean
) : Serializable
