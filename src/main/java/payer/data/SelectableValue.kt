package payer.data

import java.io.Serializable

/**
 * Значение с отметкой о выборе
 * */
class SelectableValue(val value: String?, val isSelected: Boolean): Serializable
