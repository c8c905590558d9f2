/*
 * Exposes DesignColor.defaultColor as the package-level defaultValue integer.
 */
package ru.telvolin.design

import palette.DesignColor

public val defaultValue: Int = DesignColor.defaultColor
