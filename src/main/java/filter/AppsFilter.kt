package filter

import android.content.Context
import apps.InstalledApp
import auth.SignWhitelistChecker
import storage.SignStore
import storage.SsoDatabaseHelper

/** Narrows the installed SSO apps down to those that may serve as the master app. */
interface AppsFilter {
    fun filter(apps: List<InstalledApp>): List<InstalledApp>
}

class AllowAllAppsFilter : AppsFilter {
    override fun filter(apps: List<InstalledApp>) = apps
}

/** Keeps the apps whose signature is on the whitelist. */
class SignatureAppsFilter(private val checker: SignatureChecker) : AppsFilter {
    override fun filter(apps: List<InstalledApp>) = apps.filter { checker.isTrusted(it.sign) }
}

class FilterChain(private val filters: List<AppsFilter>) : AppsFilter {
    override fun filter(apps: List<InstalledApp>) = filters.fold(apps) { list, f -> f.filter(list) }
}

class SignatureChecker(context: Context) {
    private val whitelist by lazy { SignWhitelistChecker(context, SignStore(SsoDatabaseHelper(context))) }

    fun isTrusted(sign: String): Boolean = whitelist.contains(sign)
}
