/*
 * Describes a serializable service entry; the subtitle, image URL and external system URL may be
 * null.
 */
package payment7

import java.io.Serializable

class ServiceItem (
    val alias: String,
    private val name: String,
    val color: String,
    val title: String,
    val subtitle: String?,
    val imageUrl: String?,
    val extSystemUrl: String?
): Serializable
