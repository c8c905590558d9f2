/*
 * Serializable value holding an optional name and schema plus a required image URL.
 */
package app.link

import java.io.Serializable

class ImageLink(val name: String?, val schema: String?, val imageUrl: String) : Serializable
