/*
 * The two actions, CLOSE and OPEN, that ResultScreenState carries next to a PayResult.
 */
package app.payresult

internal enum class ResultScreenActionType { CLOSE, OPEN }
