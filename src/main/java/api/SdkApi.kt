package api

import app.events.EventListener
import app.model.AppData
import app.model.PollInterval
import app.model.Theme
import app.model.TnpsEvent

/**
 * Calls the host app makes into the SDK: setup, event registration, user and theme changes, and
 * poll observers.
 */
interface SdkApi {
    fun initialize(appData: AppData, config: PollInterval)

    fun registerEvent(event: TnpsEvent, force: Boolean)

    fun changeMsisdnMain(newMsisdnMain: String?)

    fun changeMsisdnSlave(newMsisdnSlave: String?)

    fun changeTheme(theme: Theme)

    fun registerPollObserver(observer: EventListener)

    fun unregisterPollObserver(observer: EventListener)
}
