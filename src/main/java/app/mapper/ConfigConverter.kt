/*
 * Turns a BankList response into one ImageLink per bank, in the same order; a missing imageUrl
 * becomes an empty string.
 */
package app.mapper

import app.bank.model.BankList
import app.link.ImageLink

class ConfigConverter {

    fun toConfigs(response: BankList): List<ImageLink> {
        return response.banks.map { bank ->
            ImageLink(
                name = bank.name,
                schema = bank.schema,
                imageUrl = bank.imageUrl ?: ""
            )
        }
    }
}
