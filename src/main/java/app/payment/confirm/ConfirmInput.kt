/*
 * Closed base type for the inputs a ConfirmRequest can carry.
 */
package app.payment.confirm

sealed class ConfirmInput
