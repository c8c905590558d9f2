/*
 * Confirmation input carrying an amount string, serialized by Gson under "amount".
 */
package app.payment.confirm

import com.google.gson.annotations.SerializedName

class AmountInput(@SerializedName("amount") private val amount: String) : ConfirmInput()
