/*
 * Gson request body: optional amount string, next-withdrawal flag defaulting true.
 */
package payment2

class WithdrawalRequest(
    @com.google.gson.annotations.SerializedName("amount")
    private val amount: String? = null,
    @com.google.gson.annotations.SerializedName("isNextWithdrawalEnable")
    private val isNextWithdrawalEnable: Boolean = true
)
