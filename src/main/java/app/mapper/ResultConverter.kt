/*
 * Maps a SessionConfigHolder to a ConfigHolder holding one CardConfig. configs must be present,
 * because the !! throws NullPointerException when it is null.
 */
package app.mapper

import app.session2.SessionConfigHolder
import config2.CardConfig
import config2.ConfigHolder

class ResultConverter() {

    fun toResult(response: SessionConfigHolder): ConfigHolder {
        return ConfigHolder(
            configs = response.configs!!.let { config ->
                CardConfig(
                    cardId = config.cardId,
                    serviceToken = config.serviceToken,
                    balanceTimeout = config.balanceTimeout.toInt()
                )
            }
        )
    }
}
