package account

internal interface UseCaseFactory {
    fun create(): AccountRepository
}
