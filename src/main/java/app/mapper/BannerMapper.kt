/*
 * Converts a nullable Banner into a ServiceItem by copying its seven display fields one to one. A
 * null banner yields null.
 */
package app.mapper

import app.model.method.Banner
import payment7.ServiceItem

class BannerMapper {
    fun toBanner(bannerResponse: Banner?): ServiceItem? {
        return bannerResponse?.let {
            ServiceItem(
                alias = it.alias,
                name = it.name,
                color = it.color,
                title = it.title,
                subtitle = it.subtitle,
                imageUrl = it.imageUrl,
                extSystemUrl = it.extSystemUrl,
            )
        }
    }
}
