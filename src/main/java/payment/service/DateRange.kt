/*
 * Serializable pair of optional Calendar bounds, either of which may be null.
 */
package payment.service

import java.io.Serializable
import java.util.Calendar

class DateRange(
    val minDate: Calendar? = null,
    val maxDate: Calendar? = null
) : Serializable
