/*
 * Declares how a service name and its simple params become a ServiceDescriptionInfo.
 */
package payment9

import app.model.service.SimpleServiceParams
import payment6.ServiceDescriptionInfo

interface ServiceFlowFactory {
    fun createService(service: String, serviceParams: SimpleServiceParams): ServiceDescriptionInfo
}
