/*
 * Serializable wrapper for a single checkbox selected flag.
 */
package app.autopay.state

import java.io.Serializable

class CheckboxState(val checkboxIsSelected: Boolean) : Serializable
