/*
 * Pairs a link's display text with its external URL, serializable.
 */
package payment7

import java.io.Serializable

class Hyperlink(val text: String, val extUrl: String) : Serializable
