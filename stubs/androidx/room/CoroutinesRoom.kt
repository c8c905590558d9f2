// Stand-in for androidx.room.CoroutinesRoom: suspend DAO calls and Flows re-run on table changes.
package androidx.room

import android.os.CancellationSignal
import java.util.concurrent.Callable
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

object CoroutinesRoom {
    @JvmStatic
    suspend fun <R> execute(db: RoomDatabase, inTransaction: Boolean, callable: Callable<R>): R =
        withContext(db.dispatcher) { callable.call() }

    /**
     * Ignores the signal, which Room cancels when the coroutine is cancelled.
     */
    @JvmStatic
    suspend fun <R> execute(db: RoomDatabase, inTransaction: Boolean, signal: CancellationSignal?, callable: Callable<R>): R =
        withContext(db.dispatcher) { callable.call() }

    @JvmStatic
    fun <R> createFlow(db: RoomDatabase, inTransaction: Boolean, tableNames: Array<String>, callable: Callable<R>): Flow<R> =
        flow {
            val changes = Channel<Unit>(Channel.CONFLATED)
            changes.trySend(Unit)
            val observer = db.invalidationTracker.addObserver(tableNames) { changes.trySend(Unit) }
            try {
                for (change in changes) emit(withContext(db.dispatcher) { callable.call() })
            } finally {
                db.invalidationTracker.removeObserver(observer)
            }
        }
}
