/*
 * Request body wrapping exactly one ConfirmInput under the key "confirmInput".
 */
package app.payment.confirm

import com.google.gson.annotations.SerializedName

class ConfirmRequest(@SerializedName("confirmInput") private val confirmInput: ConfirmInput)
