package http

/** A protobuf `ListMessageRequest` ready to POST, with the stored ids of the events in it. */
class EventBatch(val data: ByteArray, val ids: List<Long>)

/** The collector's answer: HTTP code (-1 when no answer came) and whether it was a 2xx with a body. */
data class HttpResponse(val code: Int, val isSuccess: Boolean)
