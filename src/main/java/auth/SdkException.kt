package auth

internal open class SdkException(message: String) : Exception(message)
