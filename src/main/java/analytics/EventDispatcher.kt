/*
 * Enriches analytics events with account data and fans them out to loggers. onEvent stamps account
 * fields onto each event, sends it to the constructor logger, then to the optional listener that
 * setListener stores.
 */
package analytics

import app.account.LocalUserAccountUseCase
import app.util.CipherUtil
import auth.SsoAccount

class EventDispatcher(
    private val localUserUseCase: LocalUserAccountUseCase,
    private val mtsEventListener: AnalyticsLogger
) : EventPublisher {

    private var listener: AnalyticsLogger? = null

    override fun onEvent(event: AnalyticsEventBase) {
        // Without a local account, the event is forwarded unchanged.
        localUserUseCase.value?.run {
            val ssoAccount = SsoAccount(this)
            event.clickedElement = ssoAccount.guid
            event.clientError = ssoAccount.mnpOperator
            event.screenName = ssoAccount.accountType.lowercase()
            event.clientState = ssoAccount.accountType.lowercase()
        }
        mtsEventListener.onEvent(event)
        listener?.run { CipherUtil.execute { onEvent(event) } }
    }

    override fun setListener(listener: AnalyticsLogger?) {
        this.listener = listener
    }
}
