package testing

import ru.telvolin.paysdk.PaySdk

/** Lets the next payment start: the SDK ignores a start within a second of the last, and each test's clock starts anew. */
fun allowPayStart() = PaySdk::class.java.getDeclaredField("lastCallTime").run {
    isAccessible = true
    // The field is static, so the receiver is null. Zero puts the last start far in the past.
    setLong(null, 0L)
}
