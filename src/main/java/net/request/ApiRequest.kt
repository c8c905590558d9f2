package net.request

import ru.stream.mtsquestionnaire.data.model.RegisterEventBody

sealed class ApiRequest<T>(
    override val url: String,
    override val method: HttpMethod,
    override val body: T,
) : Request2<T> {
    override val headers: Map<String, String> = emptyMap()

    /** The events of one batch; the answer is the poll they call for, if any. */
    class RegisterEventRequest(baseUrl: String, body: RegisterEventBody) :
        ApiRequest<RegisterEventBody>("$baseUrl/v1/events", HttpMethod.POST, body)
}
