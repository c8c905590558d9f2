/*
 * Confirmation input whose single value Gson serializes under the key "3ds2".
 */
package app.payment.confirm

import com.google.gson.annotations.SerializedName

class ThreeDsInput(@SerializedName("3ds2") private val threeDS2: String) : ConfirmInput()
