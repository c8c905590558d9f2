package auth

/**
 * Исключение при невалидных данных.
 */
class MessageValidationException(message: String) : SdkException(message)
