package app.imaging

import androidx.camera.view.LifecycleCameraController
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.camera.CameraCardReaderCallback
import card.CardNumberFormatter
import com.garretec.engine.TextEngine
import ru.telvolin.cameracardreader.MTSCameraCardReaderView

/**
 * Drives card recognition on the reader view: camera frames go to the recognition engine while recognition
 * is on (it follows the owner's lifecycle); a card number and expiry found are handed to the callback.
 */
class SmartIdReader : DefaultLifecycleObserver {
    private var callback: CameraCardReaderCallback? = null
    private var view: MTSCameraCardReaderView? = null
    private var controller: LifecycleCameraController? = null
    private var torchOn = false
    private var recognizing = false
    private var cardPresent = false

    fun setCallback(callback: CameraCardReaderCallback) {
        this.callback = callback
    }

    fun attach(owner: LifecycleOwner, view: MTSCameraCardReaderView) {
        this.view = view
        controller = LifecycleCameraController(view.context).also {
            it.setImageAnalysisAnalyzer(view.context.mainExecutor, NV21Analyzer(::onFrame))
            view.cameraPreview.controller = it
            it.bindToLifecycle(owner)
        }
        owner.lifecycle.addObserver(this)
    }

    private fun onFrame(data: ByteArray, width: Int, height: Int, orientation: Int) {
        if (!recognizing) return
        val lines = try {
            TextEngine.recognize(data, width, height)
        } catch (e: Exception) {
            callback?.onError(e)
            return
        }
        if (cardPresent != lines.isNotEmpty()) {
            cardPresent = lines.isNotEmpty()
            callback?.onPresenceChanged(cardPresent)
        }
        cardFields(lines)?.let { callback?.onResult(it) }
    }

    override fun onResume(owner: LifecycleOwner) = setRecognizing(true)

    override fun onPause(owner: LifecycleOwner) = setRecognizing(false)

    override fun onDestroy(owner: LifecycleOwner) = stop()

    private fun setRecognizing(on: Boolean) {
        recognizing = on && view != null
        view?.cameraDraw?.setRecognitionEnabled(recognizing)
        view?.cameraDraw?.invalidate()
    }

    fun enableTorch() = setTorch(true)

    fun disableTorch() = setTorch(false)

    private fun setTorch(on: Boolean) {
        if (torchOn != on) {
            torchOn = on
            controller?.enableTorch(on)
            callback?.onTorchChanged(on)
        }
    }

    fun stop() {
        setRecognizing(false)
        controller?.unbind()
        controller = null
        view = null
    }

    companion object {
        private val expiryPattern = Regex("""\b(0[1-9]|1[0-2])\s?/\s?(\d{2})\b""")

        /** "number" (grouped by four) and "expiry_date" (MM/YY) once both are read from the card's lines, else null. */
        @JvmStatic
        fun cardFields(lines: List<String>): Map<String, String>? {
            val number = lines.map { line -> line.filter(Char::isDigit).takeIf { line.none(Char::isLetter) && line.all { it.isDigit() || it == ' ' } } }
                .firstOrNull { it != null && it.length in 13..19 && isLuhnValid(it) } ?: return null
            val expiry = lines.firstNotNullOfOrNull { expiryPattern.find(it) } ?: return null
            return mapOf(
                "number" to CardNumberFormatter.formatCardNumber(number, null),
                "expiry_date" to "${expiry.groupValues[1]}/${expiry.groupValues[2]}",
            )
        }

        @JvmStatic
        fun isLuhnValid(digits: String): Boolean = digits.reversed().mapIndexed { i, c ->
            val d = c - '0'
            if (i % 2 == 1) (d * 2).let { if (it > 9) it - 9 else it } else d
        }.sum() % 10 == 0
    }
}
