/*
 * Bundles a typed message text with an optional hyperlink, serializable.
 */
package payment7

import java.io.Serializable

class ResultMessage(
    val type: MessageType,
    val text: String,
    val reference: Hyperlink?
) : Serializable
