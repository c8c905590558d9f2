/*
 * Declares the contract for classifying and filtering service banners.
 */
package payment9

import payment7.ServiceItem

interface BannerFilter {
    fun isLewisBanner(banner: ServiceItem): Boolean
    fun filterBanner(banner: ServiceItem?): ServiceItem?
}
