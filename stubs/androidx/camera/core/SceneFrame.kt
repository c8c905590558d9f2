// Stand-in camera frame: a YUV_420_888 image of a scene whose lines of text stand in its middle luma rows, one character a byte.
package androidx.camera.core

import java.nio.ByteBuffer

class SceneFrame(override val width: Int, override val height: Int, lines: List<String>) : ImageProxy {
    private val luma = ByteArray(width * height).also { y ->
        val top = (height - lines.size) / 2
        lines.forEachIndexed { row, line ->
            val start = (top + row) * width + (width - line.length) / 2
            line.toByteArray(Charsets.US_ASCII).copyInto(y, start)
        }
    }

    private class Plane(bytes: ByteArray, override val rowStride: Int) : ImageProxy.PlaneProxy {
        override val buffer: ByteBuffer = ByteBuffer.wrap(bytes)
        override val pixelStride = 1
    }

    override val planes: Array<ImageProxy.PlaneProxy> = arrayOf(
        Plane(luma, width), Plane(ByteArray(width * height / 4) { -128 }, width / 2), Plane(ByteArray(width * height / 4) { -128 }, width / 2),
    )

    override val imageInfo = object : ImageInfo {
        override val rotationDegrees = 0
    }

    override fun close() = Unit
}
