/*
 * Contract for session-wide state: shared payment data, init options and a single saved error that
 * can be stored and cleared. The session id and the payer data are exposed read-only.
 */
package app.session3

import payer.data.PayerData
import app.payment.MTSPayInitOptions as InitOptions
import app.payment.MTSPayRefillServiceOptions as RefillServiceOptions
import payment3.SharedData
import payment7.ErrorDomainModel

interface SessionManager {

    fun refillService(refillServiceOptions: RefillServiceOptions)

    fun clearErrorDomainModel()

    fun saveErrorDomainModel(errorDomainModel: ErrorDomainModel)

    var sharedData: SharedData
    val errorDomainModel: ErrorDomainModel?
    var initOptions: InitOptions

    val sessionId: String

    val serviceData: PayerData?
}
