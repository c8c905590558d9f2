/*
 * Wraps a camera preview and a recognition overlay in one ConstraintLayout inflated from a layout
 * resource. Both children are exposed inside the module with private setters, so code outside this
 * class cannot swap them.
 */
package ru.telvolin.cameracardreader

import android.content.Context
import android.util.AttributeSet

import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout

import app.camera.IdRes
import app.camera.LayoutRes
import app.camera.RecognitionOverlay

class MTSCameraCardReaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    internal var cameraPreview: PreviewView
        private set
    internal var cameraDraw: RecognitionOverlay
        private set

	/**
	 * Inflation has to come first, because both findViewById lookups only find views that the
	 * layout added to this container.
	 */
	init {
        inflate(context, LayoutRes.cameraCardReaderView, this)
        cameraPreview = findViewById(IdRes.mtsCameraCardReaderView)
        cameraDraw = findViewById(IdRes.mtsCameraCardReaderSmartDraw)
    }
}
