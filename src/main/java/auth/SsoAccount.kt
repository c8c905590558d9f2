/*
 * Exposes claims read from a token's decoded payload as account properties. The payload is decoded
 * once, on first use, and every property getter reads from that one result. When the payload or a
 * claim is missing, most properties return null or a default, but msisdn throws. Two accounts are
 * equal exactly when their token strings are equal.
 */
package auth

import app.util.JwtParser

class SsoAccount(val token: String) {
    
    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads decode the token only once.
     */
    private val payloadLazy = lazy { JwtParser.decodePayload(token) }
    private val json get() = payloadLazy.value

    val avatarUrl get() = json?.let(JwtParser::getProfilePicture)
    
    val guid get() = json?.let(JwtParser::getGloballyUniqueIdentifier)
    
    /**
     * The value is parsed as a Long, and a missing or non-numeric claim gives 0L.
     */
    val expiration get() = json?.let(JwtParser::getIat)?.toLongOrNull() ?: 0L
    
    /**
     * Throws instead of returning null, so isMsisdnInSupportedCountry throws too when the claim is
     * absent.
     */
    val msisdn: String get() = json?.let(JwtParser::getSub) ?: throw Exception("failed to get msisdn for $token")
    
    val accountOwner get()= json?.let(JwtParser::getProfileDescription)
    
    val mnpOperator get()= json?.let(JwtParser::getMnpOperator)
    
    val realm get()= json?.let(JwtParser::getRealm)
    
    /**
     * A missing type counts as "mobile", so all the is…Account checks below are false.
     */
    val accountType get() = json?.let(JwtParser::getType) ?: "mobile"

    /**
     * Regex.matches needs the whole string to match, so "374" plus 8 digits passes while "374"
     * plus 9 digits fails.
     */
    val isMsisdnInSupportedCountry: Boolean get() = countryPhoneRegexes.any { it.matches(msisdn) }

    val isEmailAccount: Boolean get() = accountType.equals("email", ignoreCase = true)

    val isFixAccount: Boolean get() = accountType.equals("fix", ignoreCase = true)

    val isLbsvAccount: Boolean get() = accountType.equals("lbsv", ignoreCase = true)

    val isMgtsAccount: Boolean get() = accountType.equals("mgts", ignoreCase = true)

    val isMrmskAccount: Boolean get() = accountType.equals("mrmsk", ignoreCase = true)

    val isVirtualAccount: Boolean get() = accountType.equals("virtual", ignoreCase = true)

    /**
     * Only the token is compared, so the decoded claims play no part in equality or hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SsoAccount) return false
        if (token != other.token) return false
        return true
    }

    override fun hashCode(): Int {
        return token.hashCode()
    }

    override fun toString(): String {
        return "SSOAccount(token=$token)"
    }

    companion object {

        private val countryPhoneRegexes = listOf(
            """994\d{9}""".toRegex(),   // Азербайджан
            """374\d{8}""".toRegex(),   // Армения
            """375\d{9}""".toRegex(),   // Беларусь
            """995\d{9}""".toRegex(),   // Грузия
            """996\d{9}""".toRegex(),   // Кыргызстан
            """992\d{9}""".toRegex(),   // Таджикистан
            """380\d{9}""".toRegex(),   // Украина
            """998\d{9}""".toRegex(),   // Узбекистан
            """373\d{8}""".toRegex(),   // Молдова
            """993\d{8}""".toRegex(),   // Туркменистан
        )
    }
}
