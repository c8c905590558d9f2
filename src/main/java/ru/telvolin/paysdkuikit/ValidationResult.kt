/*
 * Three outcomes of checking input: nothing entered, accepted, or rejected with an optional
 * message.
 */
package ru.telvolin.paysdkuikit

sealed class ValidationResult {
    object Empty : ValidationResult()
    object Valid : ValidationResult()
    class Invalid(val errorText: String?) : ValidationResult()
}
