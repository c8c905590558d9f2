package reactive

abstract class BaseObservable<T>
