/*
 * Builds the extra-action button config from shared session data. The button list depends on the
 * bank start action, and a flag marks Lewis top-ups.
 */
package payment.status

import app.bank.ButtonType
import app.bank.ButtonsConfig
import app.payment.models.ScenarioType
import app.session3.SessionManager

/**
 * Формирование дополнительных действий
 */
class ActionStateProviderImpl(
    private val shareDataRepository: SessionManager
) : ActionStateProvider {

    private fun buildActions(): List<ButtonType> =
        mutableListOf<ButtonType>()
            .apply {
                // With no bank start action the list is empty. Otherwise REPEAT_LAST_ACTION is
                // added, placed after SHOW_SBP_PAY_FRAGMENT when more banks exist.
                shareDataRepository.sharedData.paymentTools.bankStartAction?.let {
                    if (it.hasMoreBanks) {
                        add(ButtonType.SHOW_SBP_PAY_FRAGMENT)
                    }
                    add(ButtonType.REPEAT_LAST_ACTION)
                }
            }

    /**
     * True for the REFILL_LEWIS scenario or whenever a top-up service id is set.
     */
    override fun getActionState(): ButtonsConfig = ButtonsConfig(
        buttons = buildActions(),
        isLewis = shareDataRepository.sharedData.scenarioType == ScenarioType.REFILL_LEWIS || shareDataRepository.sharedData.topUpLewisInfo?.serviceId != null,
    )
}
