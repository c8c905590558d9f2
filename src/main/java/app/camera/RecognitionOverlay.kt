/*
 * Overlay contract that maps an image size to a nullable recognition rectangle and toggles
 * recognition.
 */
package app.camera

import com.garretec.common.Rectangle

interface RecognitionOverlay {
    fun calculateRect(imageWidth: Int, imageHeight: Int): Rectangle?
    fun setRecognitionEnabled(isStartRecognition: Boolean)
    fun invalidate()
}
