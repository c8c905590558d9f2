package converter

import app.analytics.model.EventRecord
import app.mapping.toDomain
import app.mapping.toMessageRequest
import app.mapping.toMessageRequestBuilder

/** Stores an [EventRecord] in its BLOB column as the protobuf `MessageRequest` it is sent as. */
class EventRecordConverter {
    companion object {
        @JvmStatic
        fun fromBytes(bytes: ByteArray?): EventRecord = bytes!!.toMessageRequest().toDomain()

        @JvmStatic
        fun toBytes(record: EventRecord): ByteArray = record.toMessageRequestBuilder().build().toByteArray()
    }
}
