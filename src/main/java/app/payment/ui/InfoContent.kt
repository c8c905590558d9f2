/*
 * Holds a title, an optional description, a top and an optional bottom button text, and an image
 * resource that defaults to DrawableRes.iconDefault.
 */
package app.payment.ui

class InfoContent(
    val textTitle: String,
    val textDescription: String? = null,
    val buttonTextTop: String,
    val buttonTextBottom: String? = null,
    val imageResId: Int = DrawableRes.iconDefault
)
