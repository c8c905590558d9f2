/*
 * Internal callback contract whose single method receives a QuestionnaireState event.
 */
package app.events

import app.survey.QuestionnaireState

internal interface ErrorEventListener {
    fun onEvent(event: QuestionnaireState)
}
