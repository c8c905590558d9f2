/*
 * Checks banners by alias and by external link.
 */
package payment9

import payment7.ServiceItem

class LewisBannerFilter : BannerFilter {

    override fun isLewisBanner(banner: ServiceItem): Boolean {
        return banner.alias.contains("LewisOpenCard")
    }

    override fun filterBanner(banner: ServiceItem?): ServiceItem? {
        // A non-Lewis banner still passes when it has a non-empty extSystemUrl. Otherwise the
        // result is null.
        return banner?.takeIf {
            it.alias.contains("LewisOpenCard")
                    || !it.extSystemUrl.isNullOrEmpty()
        }
    }
}
