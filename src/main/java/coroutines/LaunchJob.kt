package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches [block] in [scope], started as [start] says. */
fun launchJob(scope: CoroutineScope, start: CoroutineStart, block: suspend CoroutineScope.() -> Unit): Job =
    scope.launch(start = start, block = block)
