/*
 * Reports refill as available when the scenario is REFILL or REFILL_LEWIS, or when the init
 * options still hold refill options under any scenario.
 */
package payment9

import app.payment.models.ScenarioType
import app.session3.SessionManager

class RefillCheckerImpl(
    private val shareDataRepository: SessionManager,
) : RefillChecker {

    override fun isRefillAvailable(): Boolean =
        shareDataRepository.sharedData.scenarioType == ScenarioType.REFILL || shareDataRepository.sharedData.scenarioType == ScenarioType.REFILL_LEWIS || shareDataRepository.initOptions.refillOptions != null
}
