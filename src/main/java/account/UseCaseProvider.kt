package account

object UseCaseProvider : () -> SsoGate {
    override fun invoke(): SsoGate {
        return AccountSsoLocator.getSsoPreferences(AccountSsoLocator.requireContext())
    }
}
