package ru.telvolin.analytics.sdk.publicapi

import org.junit.Assert.fail
import org.robolectric.shadows.ShadowLooper

/** Waits up to [seconds] for [condition], letting the main looper run meanwhile. */
fun awaitTrue(seconds: Int = 20, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000L
    while (!condition()) {
        // Checked only after a failed condition, so a condition that holds at once never times
        // out.
        if (System.currentTimeMillis() > end) fail("condition not met in $seconds s")
        // Work posted to the main looper runs only when it is idled here. Without this, conditions
        // that depend on it never become true.
        ShadowLooper.idleMainLooper()
        Thread.sleep(50)
    }
}
