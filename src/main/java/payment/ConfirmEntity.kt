/*
 * Confirmation block of a payment response, pairing an entity string with its AuthorizationData.
 */
package payment

import com.google.gson.annotations.SerializedName

class ConfirmEntity {

    @SerializedName("entity")
    lateinit var entity: String
        private set

    @SerializedName("tool")
    lateinit var tool: AuthorizationData
        private set
}
