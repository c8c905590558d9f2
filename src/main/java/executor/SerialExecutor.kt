package executor

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/** Runs tasks one after another, in order, on the main thread. */
class SerialExecutor : Executor {
    private val handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        handler.post(command)
    }
}
