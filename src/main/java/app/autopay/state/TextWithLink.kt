/*
 * Serializable pairing of display text with an external URL string.
 */
package app.autopay.state

import java.io.Serializable

class TextWithLink(
    val text: String,
    val extUrl: String
) : Serializable
