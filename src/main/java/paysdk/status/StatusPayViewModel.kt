/*
 * Contract for the payment status screen: error state, result events and user action callbacks.
 */
package paysdk.status

import androidx.lifecycle.LiveData
import app.payment.PayResult
import payment7.ErrorDomainModel

interface StatusPayViewModel {
    val screenState: LiveData<ErrorDomainModel>
    val resultEvents: LiveData<PayResult>
    fun onCancel()
    fun onReturn()
    fun onClose()
    fun onStart()
}
