/*
 * Formats a digit string as a phone number by choosing a placeholder mask and filling its
 * underscores with the digits in order; a number with no matching prefix is returned unchanged.
 */
package app.util

object PhoneFormatter {
    val phoneMasks: Map<String, String> = mapOf(
        "" to "+7 ___ ___-__-__",
        "7" to "+_ ___ ___-__-__",
        "994" to "+___ __ ___-__-__",
        "374" to "+___ __ __-__-__",
        "375" to "+___ __ ___-__-__",
        "995" to "+___ __ ___-__-__",
        "996" to "+___ __ ___-__-__",
        "992" to "+___ __ ___-__-__",
        "380" to "+___ __ ___-__-__",
        "998" to "+___ __ ___-__-__",
        "373" to "+___ __ __-__-__",
        "993" to "+___ ___ ___-__"
    )

    fun format(number: String): String {
        var mask: String? = null

        // A 10-digit number is treated as having no country code, so 9161234567 gives +7 916
        // 123-45-67.
        if (number.length == 10) {
            mask = "+7 ___ ___-__-__"
        } else {
            var builder = StringBuilder()

            // take the mask of the shortest matching country code prefix
            for (ch in number) {
                builder.append(ch)

                // Prefixes grow one digit at a time, so 37491234567 stops at 374 and becomes +374
                // 91 23-45-67, and any number starting with 7 stops at 7.
                if (phoneMasks[builder.toString()] != null) {
                    mask = phoneMasks[builder.toString()]

                    break
                }
            }
        }

        if (mask != null) {
            return applyMask(number, mask)
        }

        return number
    }

    fun applyMask(number: String, mask: String): String {
        val result = StringBuilder()

        var i = 0

        for (ch in mask) {
            if (ch != '_') {
                result.append(ch)
                continue
            }

            result.append(number[i])

            // Stops right after the last digit, so 3749 with the 374 mask yields +374 9; digits
            // beyond the mask's placeholders are dropped.
            if (++i >= number.length) {
                break
            }
        }

        return result.toString()
    }
}
