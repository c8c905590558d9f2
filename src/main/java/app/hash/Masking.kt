package app.hash

/** Hides all but the last four characters, for logs. */
fun String.maskLeadingChars(): String = if (length <= 4) this else "*".repeat(length - 4) + takeLast(4)
