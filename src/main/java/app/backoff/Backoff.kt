package app.backoff

import kotlin.math.abs
import kotlin.math.min
import kotlin.random.Random

fun composeKey(
    high: Long,
    low: Long,
): Long = high * 1_000 + low

/**
 * With a [previous] value, picks a random delay between 2 and 4 times its magnitude;
 * the result never exceeds [maxDelay].
 */
fun jitteredMin(
    previous: Long?,
    delay: Long,
    maxDelay: Long,
): Long {
    var delay2 = delay
    if (previous != null) {
        val prevAbs = abs(previous)
        delay2 = (0..prevAbs * 2).random(Random.Default) + prevAbs * 2
    }
    return min(delay2, maxDelay)
}
