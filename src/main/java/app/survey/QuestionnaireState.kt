/*
 * Models whether a questionnaire was selected or failed; each state keeps its id, and the failure
 * also keeps its cause.
 */
package app.survey

internal sealed class QuestionnaireState(private val questionnaireId: String) {
    /* Анкета выбрана*/
    internal class QuestionnaireSelected(questionnaireId: String) : QuestionnaireState(questionnaireId)

    /* Не удалось выбрать анкету*/
    internal class QuestionnaireFailed(questionnaireId: String, private val reason: Throwable) : QuestionnaireState(questionnaireId)
}
