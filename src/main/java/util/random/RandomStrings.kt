package util.random

import kotlin.math.pow

object RandomStrings {

    private val ALPHABETIC = ('A'..'Z') + ('a'..'z')

    private val ALPHANUMERIC = ALPHABETIC + ('0'..'9')

    @JvmStatic
    fun randomAlphanumeric(): String {
        return (1..20 + 10)
            .map { ALPHANUMERIC.random() }
            .joinToString(separator = "")
    }

    // Random number of at least nine digits followed by the current time in seconds
    @JvmStatic
    fun generateRequestId(): String{
        val pow = 10.0.pow(8)
        val from = pow.toInt()
        val to = if (922337202 <= pow) pow.toInt() + 1 else 922337202

        return (from..to).random().toString() + System.currentTimeMillis() / 1000
    }
}
