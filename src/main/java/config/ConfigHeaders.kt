package config

/** Headers a push request carries, by name. */
class ConfigHeaders : HashMap<String, Any>()
