/*
 * Receives card reader events: errors, presence changes, torch state and recognized key-value
 * fields.
 */
package app.camera

interface CameraCardReaderCallback {
    fun onError(exception: Exception)
    fun onPresenceChanged(isPresence: Boolean)
    fun onTorchChanged(isTorchOn: Boolean)
    fun onResult(result: Map<String, String>)
}
