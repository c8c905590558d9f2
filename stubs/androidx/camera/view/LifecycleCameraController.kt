// Stand-in for CameraX's LifecycleCameraController: no camera device here; a frame put before the camera (show) reaches the analyzer of each controller whose owner is resumed.
package androidx.camera.view

import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor

class LifecycleCameraController(context: Context) {
    private var owner: LifecycleOwner? = null
    private var executor: Executor? = null
    private var analyzer: ImageAnalysis.Analyzer? = null

    var isTorchOn = false
        private set

    fun setImageAnalysisAnalyzer(executor: Executor, analyzer: ImageAnalysis.Analyzer) {
        this.executor = executor
        this.analyzer = analyzer
    }

    fun bindToLifecycle(owner: LifecycleOwner) {
        this.owner = owner
        bound.add(this)
    }

    fun unbind() {
        owner = null
        bound.remove(this)
    }

    fun enableTorch(on: Boolean) {
        isTorchOn = on
    }

    companion object {
        private val bound = mutableListOf<LifecycleCameraController>()

        @JvmStatic
        fun show(frame: ImageProxy) {
            for (c in bound.toList()) {
                if (c.owner?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) != true) continue
                val analyzer = c.analyzer ?: continue
                c.executor?.execute { analyzer.analyze(frame) }
            }
        }
    }
}
