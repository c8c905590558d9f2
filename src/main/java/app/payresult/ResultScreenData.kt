/*
 * Sealed base holding only the nullable button list; every subclass must sit in this package and
 * module.
 */
package app.payresult

internal sealed class ResultScreenData(val buttons: List<ResultButton>?)
