/*
 * Result payload for a failure; both the buttons and the error default to null.
 */
package app.payresult

import payment7.ErrorDomainModel

internal class ErrorResultData(buttons: List<ResultButton>? = null, val error: ErrorDomainModel? = null) : ResultScreenData(buttons)
