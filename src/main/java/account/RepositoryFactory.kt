/*
 * Builds an SsoAppScanner over the context stored in AccountSsoLocator.
 */
package account

import auth.SsoAppScanner

internal object RepositoryFactory : () -> SsoAppScanner {
    override fun invoke(): SsoAppScanner {
        return SsoAppScanner(AccountSsoLocator.requireContext())
    }
}
