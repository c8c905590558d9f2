/*
 * Carries install referrer data, with every timestamp and flag kept as a string; only the country
 * code may be omitted.
 */
package install

data class Installation (
    val installReferrer: String,
    val refClickTsSec: String,
    val refClickTsServerSec:String,
    val installBeginTsSec: String,
    val installBeginTsServerSec: String,
    val installVersion: String,
    val googlePlayInstant: String,
    val hmsGrsCountryCode: String = "",
)
