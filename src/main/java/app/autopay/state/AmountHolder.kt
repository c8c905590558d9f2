/*
 * Serializable holder for an amount range used by the schedule option.
 */
package app.autopay.state

import java.io.Serializable

class AmountHolder(val amount: Range) : Serializable
