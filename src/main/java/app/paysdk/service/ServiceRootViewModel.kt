/*
 * Contract the services screen observes: loading flag, errors and accounts as LiveData, plus
 * start, account selection and close actions.
 */
package app.paysdk.service

import androidx.lifecycle.LiveData
import app.model.account.PaymentToolItem
import payment7.ErrorDomainModel

interface ServiceRootViewModel {

    val inProgress: LiveData<Boolean>

    val message: LiveData<ErrorDomainModel>

    val accounts: LiveData<List<PaymentToolItem>>

    fun onStart()

    fun selectAccount(item: PaymentToolItem)

    fun close()
}
