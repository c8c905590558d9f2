/*
 * Pairs an id with an ActionType, and although the ActionType is private, data-class equality
 * still compares it.
 */
package app.model

data class QuestionnaireModel(
    val id: String,
    private val actionType: ActionType
)
