/*
 * Keeps the fiscal receipt settings (phone, email and delivery type) in the session's shared data,
 * and builds them from the service data's fiscal tools the first time they are read. Each check
 * method reads the current value through getFiscalData, copies it with one field changed and
 * writes it back with saveFiscalData, so every update starts from a stored or freshly built value.
 */
package payment9

import payment3.FiscalData
import payment3.FiscalType
import app.session3.SessionManager

class FiscalDataController(
    private val shareDataRepository: SessionManager
) : PaymentCheckHandler {

    override fun checkByType(checkType: FiscalType) {
        saveFiscalData(
            getFiscalData().copy(
                fiscalType = checkType
            )
        )
    }

    override fun checkPhone(phone: String) {
        saveFiscalData(
            getFiscalData().copy(
                phone = phone
            )
        )
    }

    override fun checkEmail(email: String) {
        saveFiscalData(
            getFiscalData().copy(
                email = email
            )
        )
    }

    fun saveFiscalData(fiscalData: FiscalData) {
        shareDataRepository.getSharedData().setFiscalData(fiscalData)
    }

    // Falls back to the fiscal tools of the service data and caches the result
    override fun getFiscalData(): FiscalData = with(shareDataRepository) {

        // Once a value has been stored this branch is skipped, so later changes to the service
        // data's fiscal tools are not read again.
        getSharedData().getFiscalData() ?: run {
            val phoneTool = getServiceData()?.fiscalTools?.phone
            val emailTool = getServiceData()?.fiscalTools?.email
            FiscalData(
                phone = phoneTool?.run {
                    value ?: ""
                },
                email = emailTool?.run {
                    value ?: ""
                },
                fiscalType = when {
                    phoneTool?.isSelected == true -> FiscalType.PHONE
                    emailTool?.isSelected == true -> FiscalType.EMAIL
                    phoneTool == null && emailTool == null -> null
                    else -> FiscalType.NONE
                }
            ).also { fiscalData ->
                getSharedData().setFiscalData(fiscalData)
            }
        }
    }
}
