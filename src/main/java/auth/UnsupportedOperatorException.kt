/*
 * Single shared SdkException instance reporting an unsupported operator.
 */
package auth

internal object UnsupportedOperatorException : SdkException("unsupported operator")
