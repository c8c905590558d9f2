package app.imaging

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.camera.CameraCardReaderCallback
import ru.telvolin.cameracardreader.MTSCameraCardReaderView

/** Drives card recognition on the reader view: recognition follows the owner's lifecycle, the torch is switched here. */
class SmartIdReader : DefaultLifecycleObserver {
    private var callback: CameraCardReaderCallback? = null
    private var view: MTSCameraCardReaderView? = null
    private var torchOn = false

    fun setCallback(callback: CameraCardReaderCallback) {
        this.callback = callback
    }

    fun attach(owner: LifecycleOwner, view: MTSCameraCardReaderView) {
        this.view = view
        owner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        view?.cameraDraw?.setRecognitionEnabled(true)
    }

    override fun onPause(owner: LifecycleOwner) {
        view?.cameraDraw?.setRecognitionEnabled(false)
    }

    override fun onDestroy(owner: LifecycleOwner) = stop()

    fun enableTorch() = setTorch(true)

    fun disableTorch() = setTorch(false)

    private fun setTorch(on: Boolean) {
        if (torchOn != on) {
            torchOn = on
            callback?.onTorchChanged(on)
        }
    }

    fun stop() {
        view?.cameraDraw?.setRecognitionEnabled(false)
        view = null
    }
}
