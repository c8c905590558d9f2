package functions

interface ResultConsumer<T> {
    fun accept(value: T)
}
