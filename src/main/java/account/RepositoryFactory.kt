package account

import auth.SsoAppScanner

object RepositoryFactory : () -> SsoAppScanner {
    override fun invoke(): SsoAppScanner {
        return SsoAppScanner(AccountSsoLocator.requireContext())
    }
}
