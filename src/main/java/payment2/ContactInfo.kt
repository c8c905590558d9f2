/*
 * Gson model carrying optional phone and email contact details.
 */
package payment2

class ContactInfo(
    @com.google.gson.annotations.SerializedName("phone")
    private val phone: String?,
    @com.google.gson.annotations.SerializedName("email")
    private val email: String?
)
