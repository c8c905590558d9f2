/*
 * Supplies the button configuration describing available extra actions.
 */
package payment.status

import app.bank.ButtonsConfig

interface ActionStateProvider {
    fun getActionState(): ButtonsConfig
}
