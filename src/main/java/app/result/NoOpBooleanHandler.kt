package app.result

/**
 * Пустой обработчик логического значения. Не содержит никакой логики
 */
internal object NoOpBooleanHandler : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
