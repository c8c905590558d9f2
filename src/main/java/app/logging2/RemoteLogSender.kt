/*
 * Drains the event queue into the remote log sender in batches. Each batch is parsed, sent and
 * marked sent one event at a time. This repeats until the queue is empty or a send throws.
 * Afterwards sent events are deleted.
 */
package app.logging2

import app.logging.LogMessage
import app.logging3.LogSender
import analytics.event.Event as Event2
import storage.EventQueue

class RemoteLogSender(
    val dataSource: EventQueue,
    val remoteLogWriter: LogSender
) {

    //Return true when it's all sent
    fun flush(): Boolean {
        var itsAll = true
        while (itsAll) {

            val unsentRecord: List<Event2> =
                dataSource.getUnsentEvents()
            if (unsentRecord.isEmpty()) {
                break
            }
            for (eventRecord in unsentRecord) {
                val record: LogMessage? = eventRecord.parseJson()
                if (record == null) {
                    /**
                     * Unparseable events are marked sent, so they are dropped instead of being
                     * fetched again on every pass.
                     */
                    dataSource.markEventSent(eventRecord.id)
                    continue
                }
                try {
                    remoteLogWriter.send(record)
                } catch (e: Throwable) {
                    // Clearing the flag ends the outer loop too, and the failed event stays unsent
                    // for a later flush.
                    itsAll = false
                    break
                }
                dataSource.markEventSent(eventRecord.id)

            }
        }
        dataSource.deleteSentEvents()
        return itsAll
    }
}
