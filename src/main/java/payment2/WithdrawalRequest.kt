package payment2

class WithdrawalRequest(
    @json.JsonKey("amount")
    private val amount: String? = null,
    @json.JsonKey("isNextWithdrawalEnable")
    private val isNextWithdrawalEnable: Boolean = true
)
