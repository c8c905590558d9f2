/*
 * Converts each CameraX analysis frame into one NV21 byte array and hands it, with width, height
 * and rotation, to the listener before closing the frame. toNv21 copies chroma in bulk when
 * isNv21Layout finds the two chroma planes interleaved one byte apart, and otherwise copies every
 * plane sample by sample through copyPlane.
 */
package app.imaging

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import java.nio.ByteBuffer

class NV21Analyzer(
    private val listener: (data: ByteArray, width: Int, height: Int, orientation: Int) -> Unit) : ImageAnalysis.Analyzer
{
    private fun ImageProxy.isNv21Layout(width: Int, height: Int): Boolean {
        val vuBuffer = this.planes[1].buffer
        val uvBuffer = this.planes[2].buffer
        val uvBufferInitialPosition = uvBuffer.position()
        val vuBufferInitialLimit = vuBuffer.limit()
        uvBuffer.position(uvBufferInitialPosition + 1)
        vuBuffer.limit(vuBufferInitialLimit - 1)
        // True only when plane 2, read from its second byte, equals plane 1 without its last byte,
        // so their bytes interleave one apart; a 4x4 frame needs 16*2/4-2 = 6 bytes remaining.
        val found = (uvBuffer.remaining() == width * height * 2 / 4 - 2) && (uvBuffer.compareTo(vuBuffer) == 0)
        // Restoring position and limit matters because toNv21 reads these same buffers next.
        uvBuffer.position(uvBufferInitialPosition)
        vuBuffer.limit(vuBufferInitialLimit)
        return found
    }

    private fun ByteBuffer.toByteArray(): ByteArray {
        rewind()
        val data = ByteArray(remaining())
        get(data)
        return data
    }

    private fun copyPlane(
        plane: ImageProxy.PlaneProxy,
        width: Int,
        height: Int,
        out: ByteArray,
        offset: Int,
        pixelStride: Int) {

        var pos = offset
        val buffer = plane.buffer
        buffer.rewind()
        val numRow     = (buffer.limit() + plane.rowStride - 1) / plane.rowStride
        if (numRow == 0) return
        // Derives samples per row from the row subsampling: a 640x480 frame whose chroma plane has
        // 240 rows gives 640/(480/240) = 320.
        val numCol     = width / (height / numRow)
        var outputPos  = 0
        var rowStart   = 0
        for (row in 0 until numRow) {
            var inputPos = rowStart
            for (col in 0 until numCol) {
                out[pos] = buffer[inputPos]
                pos += pixelStride
                inputPos += plane.pixelStride
            }
            outputPos += plane.rowStride
            rowStart = outputPos
        }
    }

    private fun ImageProxy.toNv21(width: Int, height: Int): ByteBuffer {
        val ySize = width * height
        val nv21 = ByteArray(ySize + ((ySize / 4) * 2))

        if (isNv21Layout(width, height)) {
            planes[0].buffer.get(nv21, 0, ySize)
            val uBuffer = planes[1].buffer
            val vBuffer = planes[2].buffer

            vBuffer.get(nv21, ySize, 1)
            val uvSize = ySize * 2 / 4
            uBuffer.get(nv21, ySize + 1, uvSize - 1)
        } else {
            copyPlane(planes[0], width, height, nv21, 0, 1)
            // Plane 1 fills the odd chroma slots and plane 2 the even ones, so plane 2 leads each
            // pair.
            copyPlane(planes[1], width, height, nv21, ySize + 1, 2)
            copyPlane(planes[2], width, height, nv21, ySize, 2)
        }
        return ByteBuffer.wrap(nv21)
    }

    override fun analyze(image: ImageProxy) {
        val nv21Data = image.toNv21(image.width, image.height)
        listener(nv21Data.toByteArray(), image.width, image.height, image.imageInfo.rotationDegrees)
        image.close()
    }
}
