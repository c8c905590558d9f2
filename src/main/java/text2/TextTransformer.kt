package text2

/**
 * Интерфейс для преобразования исходного текста.
 */
interface TextTransformer {
    /**
     * @param rawText Исходный текст.
     * @return Преобразованный текст.
     */
    fun transform(rawText: String?): String
}
