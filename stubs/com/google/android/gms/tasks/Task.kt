// Stand-in for Play services' Task: an already finished result.
package com.google.android.gms.tasks

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

fun interface OnCanceledListener {
    fun onCanceled()
}

class Task<T> internal constructor(private val result: T) {
    /**
     * Calls back at once; Play services posts to the main thread.
     */
    fun addOnSuccessListener(listener: OnSuccessListener<T>): Task<T> {
        listener.onSuccess(result)
        return this
    }

    // A finished task has neither failed nor been cancelled.
    fun addOnFailureListener(listener: OnFailureListener): Task<T> = this

    fun addOnCanceledListener(listener: OnCanceledListener): Task<T> = this

    companion object {
        fun <T> done(result: T) = Task(result)
    }
}
