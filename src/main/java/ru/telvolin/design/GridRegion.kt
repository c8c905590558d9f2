package ru.telvolin.design

/**
 * Region — один из 15 регионов сетки 3×5.
 *
 * @param xStart - Левая граница по X (0..1)
 * @param yStart - Верхняя граница по Y (0..1)
 * @param xEnd - Правая граница по X (0..1)
 * @param yEnd - Нижняя граница по Y (0..1)
 * @property TOP_LEFT - Верхний левый регион
 * @property TOP_CENTER - Верхний центральный регион
 * @property TOP_RIGHT - Верхний правый регион
 * @property MIDDLE_TOP_LEFT - Средний верхний левый регион
 * @property MIDDLE_TOP_CENTER - Средний верхний центральный регион
 * @property MIDDLE_TOP_RIGHT - Средний верхний правый регион
 * @property MIDDLE_MIDDLE_LEFT - Средний средний левый регион
 * @property MIDDLE_MIDDLE_CENTER - Средний средний центральный регион
 * @property MIDDLE_MIDDLE_RIGHT - Средний средний правый регион
 * @property MIDDLE_BOTTOM_LEFT - Средний нижний левый регион
 * @property MIDDLE_BOTTOM_CENTER - Средний нижний центральный регион
 * @property MIDDLE_BOTTOM_RIGHT - Средний нижний правый регион
 * @property BOTTOM_LEFT - Нижний левый регион
 * @property BOTTOM_CENTER - Нижний центральный регион
 * @property BOTTOM_RIGHT - Нижний правый регион
 */
enum class GridRegion(val xStart: Float, val yStart: Float, val xEnd: Float, val yEnd: Float) {
    // Верхняя зона
    TOP_LEFT(0.0f, 0.0f, 0.33f, 0.33f),
    TOP_CENTER(0.33f, 0.0f, 0.66f, 0.33f),
    TOP_RIGHT(0.66f, 0.0f, 1.0f, 0.33f),

    // Средняя зона (верхняя часть)
    MIDDLE_TOP_LEFT(0.0f, 0.33f, 0.33f, 0.44f),
    MIDDLE_TOP_CENTER(0.33f, 0.33f, 0.66f, 0.44f),
    MIDDLE_TOP_RIGHT(0.66f, 0.33f, 1.0f, 0.44f),

    // Средняя зона (центральная часть)
    MIDDLE_MIDDLE_LEFT(0.0f, 0.44f, 0.33f, 0.55f),
    MIDDLE_MIDDLE_CENTER(0.33f, 0.44f, 0.66f, 0.55f),
    MIDDLE_MIDDLE_RIGHT(0.66f, 0.44f, 1.0f, 0.55f),

    // Средняя зона (нижняя часть)
    MIDDLE_BOTTOM_LEFT(0.0f, 0.55f, 0.33f, 0.66f),
    MIDDLE_BOTTOM_CENTER(0.33f, 0.55f, 0.66f, 0.66f),
    MIDDLE_BOTTOM_RIGHT(0.66f, 0.55f, 1.0f, 0.66f),

    // Нижняя зона
    BOTTOM_LEFT(0.0f, 0.66f, 0.33f, 1.0f),
    BOTTOM_CENTER(0.33f, 0.66f, 0.66f, 1.0f),
    BOTTOM_RIGHT(0.66f, 0.66f, 1.0f, 1.0f);

    /**
     * Companion object, содержащий методы для регионов сетки.
     */
    companion object {
        /**
         * Получает регион сетки по нормализованным координатам (0.0..1.0).
         *
         * @param xNorm - Нормализованная координата X (0.0..1.0)
         * @param yNorm - Нормализованная координата Y (0.0..1.0)
         * @return Region - Соответствующий регион сетки
         */
        fun fromNormalizedPoint(xNorm: Float, yNorm: Float): GridRegion {
            return values().first { region ->
                xNorm >= region.xStart && xNorm <= region.xEnd &&
                yNorm >= region.yStart && yNorm <= region.yEnd
            }
        }
    }
}
