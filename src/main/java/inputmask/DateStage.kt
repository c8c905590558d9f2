/*
 * Picks the date mask by entered length: one character gives START, two or three give MIDL, and
 * empty or four and more give END.
 */
package inputmask

enum class DateStage constructor(val mask: String) {

    START("##"),

    MIDL("##.##"),

    END("##.##.####");

    companion object {
        fun detect(date: String): DateStage = values().run {

            if (isNullOrEmpty()) return END

            if (date.isEmpty() || date.length > 1) {

                if (date.length in 2..3) {
                    return MIDL
                }

                return END
            }

            return START
        }
    }
}
