package topup.ui

import androidx.lifecycle.LiveData
import app.payment.PayResult
import payment7.ErrorDomainModel

/**
 * View model для экрана проведения статусной оплаты пополнения лицевого счета.
 */
interface TopUpStatusViewModel {
	val paymentResult: LiveData<PayResult>
	val loadingState: LiveData<Boolean>
	val message: LiveData<ErrorDomainModel>

	fun onStart()
	fun onBackPressed()
	fun onClosePressed()
}
