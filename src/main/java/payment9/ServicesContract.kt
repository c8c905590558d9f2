/*
 * Declares service-payment operations: storing and clearing the service list, bill and phone,
 * validating a bill, fetching simple services, and starting a payment by bill or by phone.
 */
package payment9

import app.model.service.ServiceList
import app.model.service.SimpleServiceParams
import payment6.ServiceDescriptionInfo
import io.reactivex.rxjava3.core.Single

interface ServicesContract {
     fun getServices(): ServiceList
     fun setServices(services: ServiceList)
     fun getBill(): String
     fun setBill(bill: String)
     fun clearServices()
     fun getSessionId(): String

     fun isBillValid(bill: String?): Boolean

     /**
      * sessionId defaults to null so callers may omit it; the service list arrives through an
      * RxJava Single rather than being returned directly.
      */
     fun getSimpleServices(servicesParams: Map<String, String>, sessionId: String? = null): Single<ServiceList>
     fun payServiceBill(
          servicesParams: SimpleServiceParams,
          bill: String,
          refillServiceDescriptionInfo: ServiceDescriptionInfo,
          backToInputFragment: Boolean
     )
     fun payServicePhone(
          servicesParams: SimpleServiceParams,
          phone: String,
          refillServiceDescriptionInfo: ServiceDescriptionInfo,
          backToInputFragment: Boolean
     )
     fun setPhone(phone: String)
}
