package paysdk.status

import androidx.lifecycle.LiveData
import app.payment.PayResult
import payment7.ErrorDomainModel

interface StatusPayViewModel {
    fun getScreenState(): LiveData<ErrorDomainModel>
    fun getResultEvents(): LiveData<PayResult>
    fun onCancel()
    fun onReturn()
    fun onClose()
    fun onStart()
}
