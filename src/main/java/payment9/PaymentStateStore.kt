/*
 * Declares a payment state store: the current config, bank availability and scenario, plus
 * recording a bank-app open result, applying cashback to a config and starting a bank action.
 */
package payment9

import app.bank.BankUrlInfo
import app.payment.models.ScenarioType
import payment3.BankAppOpenResult
import payment6.PaymentConfig

internal interface PaymentStateStore {
    val config: PaymentConfig

    val isBankEnabled: Boolean

    fun setState(state: BankAppOpenResult)

    fun applyCashBack(
        currentConfig: PaymentConfig,
        cashBackAmount: Int,
        isUseCashBack: Boolean
    ): PaymentConfig

    fun hasCashBack(): Boolean
    fun performBankStart(bankStartAction: BankUrlInfo)

    fun getFlowState(): ScenarioType
}
