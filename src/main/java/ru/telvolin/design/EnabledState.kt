/*
 * Two-value enabled flag; fromOrdinal yields ENABLED only for 1, else DISABLED.
 */
package ru.telvolin.design

/** Enabled state */
public enum class EnabledState {
    DISABLED, ENABLED;

    public companion object {
        public infix fun fromOrdinal(value: Int): EnabledState = if (value == ENABLED.ordinal) ENABLED else DISABLED
    }
}
