package app.analytics2

/**
 * Базовый класс для параметров события.
 */
open class BaseParams {
    /**
     * Преобразует параметры в Map.
     */
    open fun toMap(): HashMap<String, String> = hashMapOf()
}
