/*
 * Defines the contract between the 3-D Secure fragment and its view model. The view model
 * publishes LiveData streams that the fragment observes to set visibility, texts, web view actions
 * and the final result. The fragment calls its commands from web view callbacks, lifecycle methods
 * and the title bar buttons.
 */
package sollavia

import androidx.lifecycle.LiveData
import sso.auth.model.ChallengeRequest
import payment.model.PaymentStep
import payment.confirm.PaymentConfirmType
import payment7.ErrorDomainModel
import app.payment.PayResult

internal interface SollaViaViewModel {

    val loading: LiveData<Boolean>

    val showTitle: LiveData<Boolean>

    val showDescription: LiveData<Boolean>

    val errorMessage: LiveData<ErrorDomainModel>

    val result: LiveData<PayResult>

    val confirmationInfo: LiveData<PaymentStep>

    val reloadEvent: LiveData<Boolean>

    val acsParams: LiveData<ChallengeRequest>

    fun setInputType(inputType: PaymentConfirmType)

    fun confirmPayment()

    fun onResume()

    fun submitThreeDS2Params(threeDS2Params: String)

    fun setLoading(isLoading: Boolean)

    fun cancelPayment()

    fun onBackPressedInViewModel()

    fun onAcsUrlSent()
}
