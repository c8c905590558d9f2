/*
 * Gson request body holding contact info under the fiscalization key.
 */
package payment2

class FiscalRequest(
    @com.google.gson.annotations.SerializedName("fiscalization")
    private val fiscalization: ContactInfo?
)
