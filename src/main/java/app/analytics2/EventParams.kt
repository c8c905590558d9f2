/*
 * Defines a sealed family of analytics event parameter holders, each subclass choosing which of
 * twelve optional string fields it fills. Subclasses turn their constructor arguments into strings
 * and pass them to the base constructor. Booleans become "on"/"off" or "true"/"false", and labels
 * pass through transliterateToLatin. toMap starts from the map produced by BaseParams and adds
 * only the non-null fields under fixed keys, so an event built with no arguments adds nothing
 * beyond the base entries. The fields are private vals set only at construction, so each instance
 * always contributes the same entries.
 */
package app.analytics2

import payment.ui.utils.transliterateToLatin

/**
 * Базовый класс для параметров события.
 * Содержит различные поля, которые могут быть использованы для передачи данных в аналитику.
 */
sealed class EventParams(
    private val message: String? = null, // Сообщение события
    private val stackTrace: String? = null, // Стек вызовов
    private val valid: String? = null, // Валидация
    private val serviceToken: String? = null, // Токен сервиса
    private val host: String? = null, // Хост
    private val isAuthUser: String? = null, // Авторизованный пользователь
    private val errorCode: String? = null, // Код ошибки
    private val isFatal: String? = null, // Флаг фатальной ошибки
    private val value: String? = null, // Значение
    private val complexType: String? = null, // Тип сложного значения
    private val screen: String? = null, // Экран
    private val btnEditAvailable: String? = null // Доступность кнопки редактирования
) : BaseParams() {

    /**
     * Преобразует параметры события в Map.
     * Добавляет все поля, отличные от null, в Map.
     */
    override fun toMap(): HashMap<String, String> {
        // The base entries are taken first, so an event field whose key matches a base entry
        // overwrites that entry during putAll.
        val result = super.toMap()

        // Pairs are built with nullable values and mapNotNull drops every null one. For example,
        // ErrorEvent("E1", "true") adds only errorCode=E1 and isFatal=true. Empty strings are
        // kept, because only null is filtered.
        mapOf(
            "message" to message,
            "stackTrace" to stackTrace,
            "valid" to valid,
            "serviceToken" to serviceToken,
            "host" to host,
            "isAuthUser" to isAuthUser,
            "errorCode" to errorCode,
            "isFatal" to isFatal,
            "value" to value,
            "complexType" to complexType,
            "screen" to screen,
            "btnEditAvailable" to btnEditAvailable
        )
            .mapNotNull { (k, v) -> v?.let { k to it } } // Добавляем только не null значения
            .toMap()
            .let(result::putAll) // Добавляем все не null ключи и значения в Map

        // This is the same HashMap instance that super.toMap returned, now extended with the event
        // fields.
        return result
    }

    companion object 

    class ValueEvent(value: String) : EventParams(value = value)
    class BlankEvent : EventParams()
    class TextEvent(value: String) : EventParams(value = value)
    class AmountEvent(value: String) : EventParams(value = value)
    class EmptyEvent : EventParams()
    /**
     * true is stored as "on" and false as "off", both under the "value" key.
     */
    class ToggleEvent(isOn: Boolean) : EventParams(value = isOn.let { if (it) "on" else "off" })
    class ResetEvent : EventParams()
    /**
     * Both arguments are non-null, so the errorCode and isFatal keys always appear in the map.
     */
    class ErrorEvent(errorCode: String, isFatal: String) :
        EventParams(errorCode = errorCode, isFatal = isFatal)
    class InputTypeEvent(inputType: String) : EventParams(value = inputType)
    class ClearEvent : EventParams()
    class ValueOnlyEvent(value: String) : EventParams(value = value)
    class DestinationEvent(destination: String) : EventParams(value = destination)
    class ExceptionEvent(message: String, stackTrace: String) :
        EventParams(message = message, stackTrace = stackTrace)
    /**
     * ValidEvent, ValidityEvent, CheckEvent and ValidFlagEvent all fill "valid" the same way. For
     * example, ValidEvent(false) adds valid=false.
     */
    class ValidEvent(isValid: Boolean) : EventParams(valid = isValid.let { if (it) "true" else "false" })
    class ValidityEvent(isValid: Boolean) : EventParams(valid = isValid.let { if (it) "true" else "false" })
    class CheckEvent(isValid: Boolean) : EventParams(valid = isValid.let { if (it) "true" else "false" })

    /**
     * The bank name is stored under "value" after it passes through transliterateToLatin.
     */
    class BankEvent(bankName: String) : EventParams(value = bankName.transliterateToLatin())
    class PaymentToolEvent(paymentToolLabel: String) :
        EventParams(complexType = paymentToolLabel.transliterateToLatin())

    class PlainEvent : EventParams()
    class StartEvent : EventParams()

    // Событие просмотра всех элементов
    class ViewAllEvent : EventParams(value = "posmotret_vse")

    class WarmupEvent : EventParams()
    class ResumeEvent : EventParams()
    class PauseEvent : EventParams()

    class PaymentLabelEvent(paymentToolLabel: String) :
        EventParams(complexType = paymentToolLabel.transliterateToLatin())

    class SkipEvent : EventParams()
    class PreparedEvent(preparedType: String) : EventParams(value = preparedType)
    class SetTypeEvent(setType: String) : EventParams(value = setType)

    /**
     * isAuthUser may be null, and then its key is left out. complexType and btnEditAvailable are
     * always present.
     */
    class PaymentAuthEvent(isAuthUser: String?, paymentTool: String, btnEditAvailable: String) :
        EventParams(
            isAuthUser = isAuthUser,
            complexType = paymentTool.transliterateToLatin(),
            btnEditAvailable = btnEditAvailable
        )

    // Событие уничтожения
    class DestroyEvent : EventParams(value = "destroy")

    // Событие инициализации
    class InitEvent(serviceToken: String?, host: String?) :
        EventParams(serviceToken = serviceToken, host = host, value = "init")

    /**
     * Every argument is nullable. A null paymentTool skips transliteration through the safe call,
     * and a null btnEditAvailable leaves its key out. A non-null Boolean becomes "true" or "false"
     * through toString.
     */
    class PaymentFlagEvent(
        isAuthUser: String?,
        paymentTool: String?,
        btnEditAvailable: Boolean?
    ) : EventParams(
        isAuthUser = isAuthUser,
        complexType = paymentTool?.transliterateToLatin(),
        btnEditAvailable = btnEditAvailable?.toString()
    )

    class ValidFlagEvent(isValid: Boolean) : EventParams(valid = isValid.let { if (it) "true" else "false" })
    class ServiceSelectEvent(selectedService: String) : EventParams(value = selectedService)
    class ServiceEvent(serviceId: String) : EventParams(value = serviceId)
    class NoneEvent : EventParams()
    class IdleEvent : EventParams()
    /**
     * Only the screen field is filled, and it appears under the "screen" key.
     */
    class ScreenEvent(screen: String) : EventParams(screen = screen)
}
