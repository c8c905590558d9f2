/*
 * Public callback contract whose single method receives a PollState event.
 */
package app.events

import app.survey.PollState

interface EventListener {
    fun onEvent(event: PollState)
}
