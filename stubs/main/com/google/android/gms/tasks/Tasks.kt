// Stand-in for Google Play services' tasks API (com.google.android.gms.tasks), which no registry here
// serves: only the members LocationHelper calls. A task here is already complete when it is handed out,
// so each listener runs at once.
package com.google.android.gms.tasks

class Task<TResult> private constructor(private val result: TResult?, private val exception: Exception?) {

    /**
     * Runs the listener on the calling thread before returning; Play services posts it to the main
     * thread.
     */
    fun addOnSuccessListener(listener: OnSuccessListener<TResult>): Task<TResult> {
        @Suppress("UNCHECKED_CAST")
        if (exception == null) listener.onSuccess(result as TResult)
        return this
    }

    fun addOnFailureListener(listener: OnFailureListener): Task<TResult> {
        if (exception != null) listener.onFailure(exception)
        return this
    }

    companion object {
        fun <T> success(result: T): Task<T> = Task(result, null)
        fun <T> failure(exception: Exception): Task<T> = Task(null, exception)
    }
}

fun interface OnSuccessListener<TResult> {
    fun onSuccess(result: TResult)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

class CancellationToken internal constructor()

class CancellationTokenSource {
    val token: CancellationToken = CancellationToken()

    /** Tasks here are complete when handed out: nothing is left to cancel. */
    fun cancel() {}
}
