/*
 * Exception that carries the rejected msisdn string with a fixed message.
 */
package auth

class MsisdnValidationException(val msisdn: String) : Exception("validator result failure")
