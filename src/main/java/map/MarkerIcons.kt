/*
 * Holds three marker icon images: big off, big on and small.
 */
package map

import com.yandex.runtime.image.ImageProvider

class MarkerIcons(
    val bigOff: ImageProvider,
    val bigOn: ImageProvider,
    val small: ImageProvider,
)
