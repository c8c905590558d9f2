/*
 * Defines the contract between the fiscal delivery screen and its view model: LiveData for the
 * selected type, the contact data and the enabled flags goes out, and user events come in as
 * method calls.
 */
package app.fiscal

import androidx.lifecycle.LiveData
import payment3.FiscalData
import payment3.FiscalType

interface FiscalDeliveryViewModel {
    val fiscalState: LiveData<FiscalType>
    val fiscalData: LiveData<FiscalData>

    val isSaveEnabled: LiveData<Boolean>
    val isEmailInputEnabled: LiveData<Boolean>
    val isPhoneInputEnabled: LiveData<Boolean>

    fun onRadioSelected(viewId: Int)
    fun onBackPressed()
    fun onCloseClicked()
    fun onSave()
    fun onEmailChanged(email: String)
    fun onPhoneChanged(phone: String)
    fun onStart()
}
