/*
 * Keeps session state in memory. sharedData and initOptions start as fresh defaults and can be
 * replaced, while errorDomainModel changes only through the save and clear methods.
 */
package app.session3

import payer.data.PayerData
import app.payment.MTSPayInitOptions as InitOptions
import app.payment.MTSPayRefillServiceOptions as RefillServiceOptions
import payment3.SharedData
import payment7.ErrorDomainModel

class SessionManagerImpl : SessionManager {

    override var sharedData: SharedData = SharedData()
        set(value) {
            field = value
            if (value.refillServiceOptions != null) {
                initOptions.refillOptions
            }
        }

    override var errorDomainModel: ErrorDomainModel? = null
        private set

    override var initOptions: InitOptions = InitOptions()

    /**
     * Payer data from paymentInfo wins, and simpleRefillInit's payer data is used only when the
     * first is null.
     */
    override val serviceData: PayerData?
        get() {
            return sharedData.paymentInfo?.payerData
                ?: sharedData.simpleRefillInit?.payerData
        }

    /**
     * Prefers the id from the session options, then the one from simpleRefillInit, and otherwise
     * falls back to an empty string, so it is never null.
     */
    override val sessionId: String
        get() {
            return initOptions.sessionOptions?.sessionId
                ?: sharedData.simpleRefillInit?.sessionId
                ?: ""
        }

    override fun refillService(refillServiceOptions: RefillServiceOptions) {
        // Writes into the current sharedData object, so assigning a new sharedData later drops
        // this value.
        sharedData.refillServiceOptions = refillServiceOptions
        initOptions.refillOptions
    }

    override fun clearErrorDomainModel() {
        errorDomainModel = null
    }

    override fun saveErrorDomainModel(errorDomainModel: ErrorDomainModel) {
        this.errorDomainModel = errorDomainModel
    }
}
