// Stand-in for CameraX ImageAnalysis: the analyzer contract frames are handed to.
package androidx.camera.core

class ImageAnalysis {
    fun interface Analyzer {
        fun analyze(image: ImageProxy)
    }
}
