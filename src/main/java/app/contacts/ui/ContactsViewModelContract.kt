/*
 * Declares the state a contacts view can observe, as read-only LiveData streams, and the commands
 * it can send back. How each command changes those streams is left to the implementing class. This
 * includes search, selection, permission, refresh and paging of contacts.
 */
package app.contacts.ui

import androidx.lifecycle.LiveData
import app.contacts.Contact
import app.model.service.ServiceList
import app.model.service.SimpleServiceParams
import payment7.ErrorDomainModel

public interface ContactsViewModelContract {
    public val isLoading: LiveData<Boolean>
    public val isLoadingMore: LiveData<Boolean>
    public val contacts: LiveData<List<Contact>>
    public val isError: LiveData<Boolean>
    public val errorMessage: LiveData<String>
    public val isEmpty: LiveData<Boolean>
    public val isBackEnabled: LiveData<Boolean>
    public val isButtonEnabled: LiveData<Boolean>
    public val isSearchVisible: LiveData<Boolean>
    public val searchQuery: LiveData<String>
    public val isRefreshing: LiveData<Boolean>
    /**
     * The services stream carries an ErrorDomainModel, while serviceResult carries the
     * ServiceList.
     */
    public val services: LiveData<ErrorDomainModel>
    public val serviceResult: LiveData<ServiceList>

    public fun onStart()
    public fun loadContacts()
    public fun refreshContacts()
    public fun addContacts(contacts: List<Contact>)
    public fun openServices(servicesParams: SimpleServiceParams)
    public fun setPermissionGranted(isGranted: Boolean)
    public fun requestPermission()
    public fun selectContact(contact: Contact)
    public fun clearSelection()
    public fun search(text: String)
    public fun dismiss()
}
