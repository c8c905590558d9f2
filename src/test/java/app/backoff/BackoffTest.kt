package app.backoff

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BackoffTest {
    @Test
    fun firstRetryWaitsTheConfiguredTimeoutThenGrowsTwoToFourTimesUpToTheMax() {
        assertEquals(30L, jitteredMin(null, 30, 7200))
        // The growth is random, so twenty draws check that a previous 30 always lands in 60..120.
        repeat(20) { assertTrue(jitteredMin(30, 30, 7200) in 60L..120L) }
        assertEquals(7200L, jitteredMin(5000, 30, 7200))
    }

    @Test
    fun retryTimeIsTheDelayInMillisecondsAfterNow() {
        // 30 s is 30_000 ms past now.
        assertEquals(1_000_030_000L, composeKey(30, 1_000_000_000L))
    }
}
