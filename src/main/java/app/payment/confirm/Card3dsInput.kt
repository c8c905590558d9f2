/*
 * Confirmation input carrying a card3ds string, serialized by Gson under "card3ds".
 */
package app.payment.confirm

import com.google.gson.annotations.SerializedName

class Card3dsInput(@SerializedName("card3ds") private val card3ds: String) : ConfirmInput()
