package payment9

import app.payment.MTSPayInitOptions as InitOptions
import app.session3.SessionManager
import payment3.SharedData
import payment7.ErrorDomainModel

// The accessor forms the repositories call on the session.
internal fun SessionManager.getSharedData(): SharedData = sharedData
internal fun SessionManager.getSessionId(): String = sessionId
internal fun SessionManager.getInitOptions(): InitOptions = initOptions
internal fun SessionManager.getErrorDomainModel(): ErrorDomainModel? = errorDomainModel
internal fun SessionManager.getServiceData() = serviceData
internal fun SessionManager.setErrorDomainModel(error: ErrorDomainModel) = saveErrorDomainModel(error)
