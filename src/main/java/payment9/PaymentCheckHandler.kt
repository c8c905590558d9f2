/*
 * Contract for choosing how the fiscal receipt is delivered and reading the resulting data.
 */
package payment9

import payment3.FiscalData
import payment3.FiscalType

interface PaymentCheckHandler {

    fun checkByType(checkType: FiscalType)
    fun checkPhone(phone: String)
    fun checkEmail(email: String)
    fun getFiscalData(): FiscalData
}
