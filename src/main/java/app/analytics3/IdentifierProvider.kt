/*
 * Collects a user id and a device id from an ExperimentManager through two registered callbacks
 * and lets callers block until they are ready. requestIdentifiers must run before awaitIdentifiers
 * can succeed. Only the user-id listener opens the latch, so the returned device id may still hold
 * its initial value.
 */
package app.analytics3

import app.core.Diagnostics
import app.core.Logger2
import app.experiments.IdentifierCallback
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class IdentifierProvider(analyticAdapter: ExperimentManager) {
    private val adapter = analyticAdapter
    private val tag = "IdentifierProvider"
    // Released once the user id has arrived or failed to arrive
    private val readyLatch = CountDownLatch(1)
    private var userId = ""
    private var deviceId = ""

    /**
     * Returns null if the timeout passes first. After a user-id error, it still returns
     * Identifiers, with userId left at its initial value.
     */
    fun awaitIdentifiers(timeout: Long, timeUnit: TimeUnit): Identifiers? {
        return if (readyLatch.await(timeout, timeUnit)) {
            Identifiers(userId, deviceId)
        } else {
            null
        }
    }

    fun requestIdentifiers() {
        // Both callbacks of the first listener stop this measurement, whether the result is
        // success or error.
        Diagnostics.startMeasure(Diagnostics.TrackingEvent.DEVICE_ID_ACQUIRE_TIME)
        adapter.addUpdateListener(object : IdentifierCallback {
            override fun onIdentifier(identifier: String) {
                Logger2.debug(tag, "received deviceId from adapter - $identifier")
                this@IdentifierProvider.deviceId = identifier
                Diagnostics.stopMeasure(Diagnostics.TrackingEvent.DEVICE_ID_ACQUIRE_TIME)
            }

            override fun onError(error: String) {
                Logger2.error(tag, error)
                Diagnostics.stopMeasure(Diagnostics.TrackingEvent.DEVICE_ID_ACQUIRE_TIME)
            }
        })

        adapter.addUpdateListener(object : IdentifierCallback {
            override fun onIdentifier(identifier: String) {
                Logger2.debug(tag, "received userId from adapter - $identifier")
                this@IdentifierProvider.userId = identifier
                readyLatch.countDown()
            }

            override fun onError(error: String) {
                readyLatch.countDown()
                Logger2.error(tag, error)
            }
        })
    }
}
