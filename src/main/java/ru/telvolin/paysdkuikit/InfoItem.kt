/*
 * Models list rows as a sealed hierarchy: every variant carries main text, a checked flag, an
 * info-icon flag and optional extra text. Two variants add an optional click callback, and the
 * error variant also adds optional error text.
 */
package ru.telvolin.paysdkuikit

sealed class InfoItem(
    val mainText: String,
    val isChecked: Boolean,
    val isShowInfoIcon: Boolean,
    val additionalText: String?,
) {

    class SimpleInfoItem(
        mainText: String,
        isChecked: Boolean,
        isShowInfoIcon: Boolean,
        additionalText: String?,
    ) : InfoItem(mainText, isChecked, isShowInfoIcon, additionalText)

    class InfoItemWithButton(
        mainText: String,
        isChecked: Boolean,
        isShowInfoIcon: Boolean = false,
        additionalText: String? = null,
        val infoButtonClickListener: (() -> Unit)? = null
    ) : InfoItem(mainText, isChecked, isShowInfoIcon, additionalText)

    /**
     * isChecked has no default and comes after defaulted parameters, so it must be passed by name
     * whenever those are skipped.
     */
    class ErrorInfoItem(
        mainText: String,
        additionalText: String? = null,
        val errorText: String? = null,
        isChecked: Boolean,
        isShowInfoIcon: Boolean = false,
        val infoButtonClickListener: (() -> Unit)? = null
    ) : InfoItem(mainText, isChecked, isShowInfoIcon, additionalText)

}
