/*
 * Turns a list of poll events into one register-event network request and reports the outcome to
 * the given observer. submitEvents reads the current app data from the holder and fails the
 * observer at once if none is available. Otherwise it maps each event to EventData in order,
 * converts the app info through toAppData, and sends the request for a PollResponse through a
 * CallbackAdapter that wraps the observer.
 */
package questionnaire

import app.model.AppData as AppInfo
import app.model.BaseUrl
import app.model.PollModel
import app.model.Theme
import app.model.TnpsEvent
import appdata.AppDataHolder
import callbacks.CallbackAdapter
import app.events2.EventSubmitter
import app.events2.ResultObserver
import net.garrobex.RequestSender
import net.request.ApiRequest
import ru.stream.mtsquestionnaire.data.model.AppData
import ru.stream.mtsquestionnaire.data.model.EventData
import ru.stream.mtsquestionnaire.data.model.PollResponse
import ru.stream.mtsquestionnaire.data.model.RegisterEventBody

internal class PollEventSender(
    private val networkService: RequestSender,
    private val environment: BaseUrl,
    private val appDataProvider: AppDataHolder
) : EventSubmitter {

    /**
     * Copies the app info field by field; darkMode is true only for Theme.DARK, and any other
     * theme gives false.
     */
    private fun AppInfo.toAppData(): AppData {
        return AppData(
            applicationId = applicationId,
            token = token,
            msisdnMain = msisdnMain,
            msisdnSlave = msisdnSlave,
            operationSystem = operationSystem,
            operationSystemVersion = operationSystemVersion,
            releaseVersion = releaseVersion,
            darkMode = theme == Theme.DARK
        )
    }

    override fun submitEvents(events: List<TnpsEvent>, observer: ResultObserver<PollModel?>) {
        val url = environment.toUrl()

        val costumeCallbackAdapter = CallbackAdapter(observer)

        val appData = appDataProvider.getAppData()
        // When app data is missing, no request is sent and the observer receives an
        // IllegalStateException instead.
        if (appData == null) {
            val exception = IllegalStateException("appData is null")
            observer.onFailure(exception)
            return
        }

        val eventData = ArrayList<EventData>(events.size)
        for (event in events) {
            eventData.add(EventData(event.id, event.params))
        }

        val request =
            ApiRequest.RegisterEventRequest(url, RegisterEventBody(appData.toAppData(), eventData))
        networkService.send(request, PollResponse::class.java, costumeCallbackAdapter)
    }
}
