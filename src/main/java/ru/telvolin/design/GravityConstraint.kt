/*
 * Holds a gravity value with maximum width and height limits.
 */
package ru.telvolin.design

internal data class GravityConstraint(val gravity: Int, val maxWidth: Int, val maxHeight: Int)
