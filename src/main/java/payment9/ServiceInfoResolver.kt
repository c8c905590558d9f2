/*
 * Builds the display description for a service identifier from the payer profile held in the
 * session. Matches are tried in order: the profile's own phone, then a linked slave, then generic
 * service params. The balance comes from serviceParams in every case.
 */
package payment9

import app.livedata.resolveIconRes
import app.model.service.SimpleServiceParams
import app.session3.SessionManager
import payment6.ServiceDescriptionInfo
import miretro.R

internal class ServiceInfoResolver(
    private val shareDataRepository: SessionManager
) : ServiceFlowFactory {

    override fun createService(
        service: String,
        serviceParams: SimpleServiceParams,
    ): ServiceDescriptionInfo {
        val profile = shareDataRepository.sharedData.refillInit?.payerData?.profile
        // service is non-null, so a null profile or phone never matches here, and a missing title
        // or subtitle becomes an empty string.
        if (profile?.phone == service) {
            val title = profile?.title ?: ""
            val subTitle = profile?.subTitle ?: ""
            val image = profile?.image
            val balance = serviceParams.balance?.amount
            return ServiceDescriptionInfo(
                title = title,
                subTitle = subTitle,
                imageUrl = image,
                imageUrlResId = R.drawable.ic_service,
                balance = balance
            )
        }
        // The first slave whose bill or phone equals service wins.
        val slave = profile?.slaves?.firstOrNull { it.bill == service || it.phone == service }
        if (slave != null) {
            val title = slave.title
            val subTitle = slave.subTitle
            val image = slave.image
            val balance = serviceParams.balance?.amount
            return ServiceDescriptionInfo(
                title = title,
                subTitle = subTitle,
                imageUrl = image,
                imageUrlResId = R.drawable.ic_service,
                balance = balance
            )
        }
        val appInfo = shareDataRepository.initOptions.ssoTokenId
        val title = serviceParams.name
        val subTitle = service
        // With no profile match, the service name gives both the title and the icon, and service
        // itself is shown as the subtitle.
        val imageId = resolveIconRes(serviceParams.name)

        val balance = serviceParams.balance?.amount

        return ServiceDescriptionInfo(
            title = title,
            subTitle = subTitle,
            imageUrlResId = imageId,
            balance = balance
        )
    }
}
