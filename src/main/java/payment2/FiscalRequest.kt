package payment2

class FiscalRequest(
    @json.JsonKey("fiscalization")
    private val fiscalization: ContactInfo?
)
