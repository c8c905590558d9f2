/*
 * Defines the contract between the bill screen and its view model: LiveData getters expose state
 * for observation, and the remaining methods carry user actions back.
 */
package app.paysdk.service

import androidx.lifecycle.LiveData
import app.model.service.ServiceList
import app.model.service.SimpleServiceParams
import payment7.ErrorDomainModel

interface ServiceBillViewModel {

    /**
     * A true value makes the screen hide the service list and show progress on the bill input.
     */
    fun readIsEditEnabled(): LiveData<Boolean>

    fun isEmptyVisible(): LiveData<Boolean>

    fun readEmptyTitle(): LiveData<ErrorDomainModel>

    fun readBillError(): LiveData<ErrorDomainModel>

    fun isClearVisible(): LiveData<Boolean>

    fun readBill(): LiveData<String>

    fun readServices(): LiveData<ServiceList>

    fun onStart()

    fun onRetry()

    fun onBillChanged(text: String)

    fun onServiceSelected(servicesParams: SimpleServiceParams)

    fun close()

    fun clear()
}
