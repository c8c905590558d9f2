/*
 * Declares what the DalriRia status fragment observes (result, error message, button configuration
 * and a bank link to open) and the user and lifecycle events it forwards.
 */
package dalriria

import androidx.lifecycle.LiveData
import app.bank.BankUrlInfo
import app.bank.ButtonsConfig
import app.payment.PayResult
import payment7.ErrorDomainModel

internal interface DalriRiaPayViewModel {
    val result: LiveData<PayResult>
    val message: LiveData<ErrorDomainModel>
    val buttonState: LiveData<ButtonsConfig>
    val action: LiveData<BankUrlInfo>

    fun onStart()

    fun onRepeatOpen()

    fun onReturn()

    fun onBack()

    fun onClose()
}
