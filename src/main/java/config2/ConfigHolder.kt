/*
 * Wraps a single CardConfig and exposes it unchanged as configs.
 */
package config2

class ConfigHolder(
    configs: CardConfig
) {
    val configs: CardConfig = configs
}
