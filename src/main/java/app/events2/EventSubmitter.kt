/*
 * Sends TnpsEvent lists and reports a nullable PollModel through a ResultObserver.
 */
package app.events2

import app.model.PollModel
import app.model.TnpsEvent

interface EventSubmitter {
    fun submitEvents(events: List<TnpsEvent>, observer: ResultObserver<PollModel?>)
}
