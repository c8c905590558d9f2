/*
 * Filters stored accounts and checks new tokens against SdkConfig switches and a fixed set of
 * known account types. getAvailableNumbers reads every account from a lazily created store and
 * keeps only those passing the type, operator and per-category checks. addNumber builds an account
 * from a token, runs the same checks in a chain that throws on the first failure, and stores it
 * only if all pass. remove deletes without any checks.
 */
package app.account

import account.SdkConfig
import account.storage.AccountStore
import account.storage.CompositeAccountStorage
import auth.MessageValidationException
import auth.SsoAccount
import auth.UnsupportedOperatorException
import sso.storage.KeyValueStore

class NumberTypeRepository(
    private val am: KeyValueStore,
    private val config: SdkConfig
) : AccountUseCase {

    /**
     * Optional restriction on the accounts' mnpOperator values; empty means no restriction.
     */
    private val allowedTypes = if (config.isOnlyMtsAccountAllowed) {
        // When the flag is set, mnpOperator must equal this value exactly; unlike the type check,
        // this comparison is case-sensitive.
        arrayOf("mMTS")
    } else {
        emptyArray()
    }

    /**
     * The store is built from am on first access, so constructing the repository does not touch
     * storage.
     */
    private val accountRepository: AccountStore by lazy {
        CompositeAccountStorage.Factory.create(am)
    }

    /**
     * Types are matched ignoring case, so an account type of "Mobile" matches "mobile"; an account
     * whose type is not listed is dropped when listing and rejected when adding.
     */
    private val allTypes = setOf(
        "fix",
        "lbsv",
        "mgts",
        "virtual",
        "mobile",
        "mrmsk",
        "email",
        "cis",
        "iot",
    )

    override fun getAvailableNumbers(): ArrayList<SsoAccount> {
        val accountsFromRepository = accountRepository.getAll()

        // Each config flag set to false removes accounts whose matching property is true; for
        // example, with isMgtsAllowed false, an account with isMgtsAccount true is excluded even
        // if its type is listed.
        val filteredAccounts = accountsFromRepository
            .filter { allTypes.any { aT -> aT.equals(it.accountType, true) } }
            .filter {
                if (!config.isVirtualNumberAllowed) {
                    !it.isVirtualAccount
                } else {
                    true
                }
            }
            .filter { (allowedTypes.contains(it.mnpOperator) || allowedTypes.isEmpty()) }
            .filter {
                if (!config.isMgtsAllowed) {
                    !it.isMgtsAccount
                } else {
                    true
                }
            }
            .filter {
                if (!config.isLbsvAllowed) {
                    !it.isLbsvAccount
                } else {
                    true
                }
            }
            .filter {
                if (!config.isMrmskAllowed) {
                    !it.isMrmskAccount
                } else {
                    true
                }
            }
            .filter {
                if (!config.isFixedNumbersAllowed) {
                    !it.isFixAccount
                } else {
                    true
                }
            }.filter {
                if (!config.isEmailAllowed) {
                    !it.isEmailAccount
                } else {
                    true
                }
            }.filter {
                // Disallowing CIS excludes accounts whose isMsisdnInSupportedCountry is true.
                if (!config.isCISAllowed) {
                    !it.isMsisdnInSupportedCountry
                } else {
                    true
                }
            }


        return ArrayList(filteredAccounts)
    }

    @Throws(UnsupportedOperatorException::class, MessageValidationException::class)
    override fun addNumber(newToken: String) {
        val account = SsoAccount(newToken)
        // The operator check runs first, so a token with a disallowed operator throws
        // UnsupportedOperatorException even when its type is also unknown.
        if (allowedTypes.isNotEmpty() && !allowedTypes.contains(account.mnpOperator)) {
            throw UnsupportedOperatorException
        } else if (allTypes.none { it.equals(account.accountType, true) }) {
            throw MessageValidationException("Unknown number type '${account.accountType}'")
        } else if (!config.isVirtualNumberAllowed && account.isVirtualAccount) {
            throw MessageValidationException("Number type 'VIRTUAL' is not supported")
        } else if (!config.isFixedNumbersAllowed && account.isFixAccount) {
            throw MessageValidationException("Number type 'FIX' is not supported")
        } else if (!config.isMrmskAllowed && account.isMrmskAccount) {
            throw MessageValidationException("Number type 'MRMSK' is not supported")
        } else if (!config.isMgtsAllowed && account.isMgtsAccount) {
            throw MessageValidationException("Number type 'MGTS' is not supported")
        } else if (!config.isLbsvAllowed && account.isLbsvAccount) {
            throw MessageValidationException("Number type 'LBSV' is not supported")
        } else if (!config.isEmailAllowed && account.isEmailAccount) {
            throw MessageValidationException("Number type 'EMAIL' is not supported")
        } else if (!config.isCISAllowed && account.isMsisdnInSupportedCountry) {
            throw MessageValidationException("Number type 'CIS' is not supported")
        } else {
            // Reached only after every check in the chain has passed.
            accountRepository.addAccount(account)
        }
    }

    override fun remove(token: String) {
        // No type or operator check runs here, so any token is passed straight to the store for
        // removal.
        accountRepository.removeAccount(SsoAccount(token))
    }
}
