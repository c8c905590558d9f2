/*
 * Picks the phone mask by entered length: 1 to 5 characters give START, 6 or 7 give MIDL, and
 * empty or 8 and more give END.
 */
package inputmask

enum class PhoneStage(val mask: String) {
    START("### ###"),
    MIDL("### ###-##"),
    END("### ###-##-##");

    companion object {
        fun detect(phone: String): PhoneStage = values().run {

            if (isNullOrEmpty()) return END

            if (phone.length in 1..5) {
                return START
            }

            if (phone.length in 6..7) {
                return MIDL
            }

            return END
        }
    }
}
