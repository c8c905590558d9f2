/*
 * Holds a title, an optional subtitle, an optional image URL and an image resource id.
 */
package app.payment.ui

class ImageTextItem(
    val textTitle: String,
    val textSubTitle: String?,
    val imageUrl: String?,
    val imageResId: Int
)
