package app.events

import app.survey.QuestionnaireState

interface ErrorEventListener {
    fun onEvent(event: QuestionnaireState)
}
