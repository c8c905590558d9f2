/*
 * Thin wrapper that owns one SmartIdReader and forwards calls to it. The start method must be
 * called first: it sets the callback before attaching the reader to the lifecycle owner and view,
 * so the callback is in place when attach runs.
 */
package app.camera

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.LifecycleOwner
import app.imaging.SmartIdReader
import ru.telvolin.cameracardreader.MTSCameraCardReaderView

class CameraCardReaderHolder {
    private val presenter = SmartIdReader()

    fun start(
        lifecycleOwner: LifecycleOwner,
        cameraCardReaderCallback: CameraCardReaderCallback,
        mtsCameraCardReaderView: MTSCameraCardReaderView
    ) {
        presenter.setCallback(cameraCardReaderCallback)
        presenter.attach(lifecycleOwner, mtsCameraCardReaderView)
    }

    fun stop() {
        presenter.stop()
    }

    /**
     * Only turns the torch off; resume only turns it back on.
     */
    fun pause() {
        presenter.disableTorch()
    }

    fun resume() {
        presenter.enableTorch()
    }

    companion object {
        @JvmStatic
        fun hasCameraFeature(context: Context): Boolean {
            val pm = context.packageManager
            // True when the package manager reports any camera, front or back.
            return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        }
    }
}
