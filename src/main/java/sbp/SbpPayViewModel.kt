/*
 * Declares a view model that callers drive through start, bank selection, confirm and reset calls,
 * exposing its state as LiveData.
 */
package sbp

import androidx.lifecycle.LiveData
import app.bank.BankUrlInfo
import app.link.ImageLink
import payment3.BankAppOpenResult
import payment7.ErrorDomainModel

interface SbpPayViewModel {
    fun reset()
    fun onStart()
    /**
     * Takes an ImageLink, the same type as the entries emitted by banks.
     */
    fun selectBank(sbpBankInfo: ImageLink)
    fun confirm()
    val screenState: LiveData<BankUrlInfo>
    val isBankListVisible: LiveData<Boolean>
    val isBankProcessing: LiveData<Boolean>
    val isProcessing: LiveData<Boolean>
    val banks: LiveData<List<ImageLink>>
    val paymentResult: LiveData<ErrorDomainModel>
    fun observeSbpState(sbpStateFlow: BankAppOpenResult)
}
