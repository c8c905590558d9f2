package callbacks

import app.events2.ResultObserver
import app.model.PollModel
import ru.stream.mtsquestionnaire.data.model.PollResponse
import app.observer.ResultObserver as ResponseObserver

/** Turns the survey server's answer into the SDK's poll model: no body or no poll id means no poll. */
internal class CallbackAdapter(private val observer: ResultObserver<PollModel?>) : ResponseObserver<PollResponse> {

    override fun onSuccess(result: PollResponse?) {
        val poll = result?.takeIf { it.configId != null && it.url != null }?.let {
            PollModel(
                id = it.configId!!,
                url = it.url!!,
                displayDelay = it.displayDelay ?: 0L,
                expirationTimeout = it.expirationTimeout ?: 0L,
                eventId = it.eventId.orEmpty(),
                questionnaireToken = it.tempToken.orEmpty(),
            )
        }
        observer.onSuccess(poll)
    }

    override fun onError(error: Throwable) {
        observer.onFailure(error)
    }
}
