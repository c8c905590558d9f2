// Stand-in for the Varioqub SDK's flag value: the value as text and the test (0 = none) it comes from.
package config

data class ConfigValue(val value: String, val testId: Long = 0)
