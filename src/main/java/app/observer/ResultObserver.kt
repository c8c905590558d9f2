package app.observer

interface ResultObserver<T> {
    fun onSuccess(result: T?)
    fun onError(error: Throwable)
}
