package app.mapper

import app.bank.model.BankList
import app.link.ImageLink

class ConfigConverter {

    fun toConfigs(response: BankList): List<ImageLink> {
        return response.banks.map { bank ->
            ImageLink(
                code = bank.name,
                name = bank.schema,
                url = bank.imageUrl ?: ""
            )
        }
    }
}
