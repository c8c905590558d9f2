package account.storage

import auth.SsoAccount

interface AccountStore {
    fun addAccount(account: SsoAccount)
    fun removeAccount(account: SsoAccount)
    fun getAll(): List<SsoAccount>
}
