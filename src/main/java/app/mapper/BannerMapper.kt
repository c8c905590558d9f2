package app.mapper

import app.model.method.Banner
import payment7.ServiceItem

class BannerMapper {
    fun toBanner(bannerResponse: Banner?): ServiceItem? {
        return bannerResponse?.let {
            ServiceItem(
                alias = it.getAlias(),
                name = it.getName(),
                color = it.getColor(),
                title = it.getTitle(),
                subtitle = it.getSubtitle(),
                imageUrl = it.getImageUrl(),
                extSystemUrl = it.getExtSystemUrl(),
            )
        }
    }
}
