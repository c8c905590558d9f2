/*
 * Defines what the phone service screen reads and calls: LiveData for services, loading, empty
 * state, phone text and errors, plus methods for user actions and starting on resume.
 */
package app.paysdk.service

import androidx.lifecycle.LiveData
import payment7.ErrorDomainModel
import app.model.service.ServiceList
import app.model.service.SimpleServiceParams

interface ServicePhoneViewModel {

    val services: LiveData<ServiceList>

    val isLoading: LiveData<Boolean>

    fun onServiceSelected(servicesParams: SimpleServiceParams)

    val isEmpty: LiveData<Boolean>

    val emptyText: LiveData<ErrorDomainModel>

    val phone: LiveData<String>

    fun inputPhone(text: String)

    val isPhoneEnabled: LiveData<Boolean>

    val phoneError: LiveData<ErrorDomainModel>

    fun reset()

    fun close()

    fun retry()

    fun onStart()
}
