/*
 * Links each fiscal option to the id of its button from Ids.
 */
package payment3

import miretro.Ids

enum class FiscalType(val buttonResId: Int) {
    EMAIL(Ids.emailButton),
    PHONE(Ids.phoneButton),
    NONE(Ids.noneButton)
}
