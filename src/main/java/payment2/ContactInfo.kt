package payment2

class ContactInfo(
    @json.JsonKey("phone")
    private val phone: String?,
    @json.JsonKey("email")
    private val email: String?
)
